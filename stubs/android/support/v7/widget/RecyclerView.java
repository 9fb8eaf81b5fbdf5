package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's RecyclerView, which no registry serves: the framework's own
 * copy in com.android.internal.widget under the support name. Adapter, ViewHolder, LayoutManager
 * and ItemDecoration are its inherited member types.
 */
public class RecyclerView extends com.android.internal.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
