/*
 * A ViewPager whose page-change listener can be replaced at any time. setOnPageChangeListener
 * stores the caller's listener in a field and registers a wrapper with the superclass. The wrapper
 * forwards each callback to whatever the field holds when the callback fires. Assigning the field
 * directly swaps the listener without registering again, and a null field makes the callbacks do
 * nothing.
 */
package com.mivorio.dev660614.app666141;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The content screens' pager of photos. Its page changes go to the listener held in
 * {@link #pageChangeListener}.
 */
public class PhotoViewPager extends ViewPager {
    ViewPager.OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        // The wrapper reads the field at each event instead of capturing the listener, which is
        // what lets the field be reassigned later.
        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
