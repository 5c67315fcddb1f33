/*
 * Lets code turn page swiping off and on without touching the adapter. While swiping is disabled,
 * both the intercept and the touch handler report false, so touches go to the children and the
 * pager never drags. setCurrentItem still works, and ImageViewTouch's tap paging relies on it.
 */
package com.elravia.imageviewzoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, so that a drag pans a zoomed page instead.
 */
public class MyViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // && short-circuits, so while swiping is disabled the pager's own handler is not called at
        // all and builds no drag state.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(event);
    }
}
