package com.mivorio.dev660614.app666141;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The content screens' pager of photos.
 */
public class PhotoViewPager extends ViewPager {
    ViewPager.OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
