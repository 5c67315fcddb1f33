/*
 * Turns touches on a page image into zoom, pan and tap actions. Every event goes first to a
 * ScaleGestureDetector, whose pinch steps call zoomTo in the base class. Only when no pinch is in
 * progress does the event also reach a GestureDetector, which turns drags into panBy, a confirmed
 * single tap into a page turn or highlight callback, and a double tap into the double-click
 * callback. The setters hold the state those paths read, so a change takes effect on the next
 * gesture. Page turns find the enclosing MyViewPager by walking up the view parents.
 */
package com.elravia.imageviewzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.elravia.ZoomImageView.OnDoubleClick;
import com.elravia.ZoomImageView.OnSingleClick;

/**
 * The page view: pinch zooms, a drag pans, and taps act as the reader's settings say.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /**
     * Master switch for both tap kinds; drags and pinches still work with it off.
     */
    private boolean mEnableTap = true;
    /**
     * Checked before highlighting, so with both settings on a single tap only turns the page.
     */
    private boolean mTapToTurnPages;
    private boolean mTapToHighlight;
    private OnSingleClick mOnSingleClick;
    private OnDoubleClick mOnDoubleClick;
    /**
     * Handed back as is to the listener; this class does not use it otherwise.
     */
    private View mSingleClickParent;
    private View mDoubleClickParent;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the last step, so it multiplies the current
                // zoom: zoom 2 and factor 1.1 ask for 2.2, which zoomTo then clamps, and the focus
                // point stays under the fingers.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // A double tap is the reader's own gesture, so it does not start a one-finger zoom.
        mScaleDetector.setQuickScaleEnabled(false);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mEnableTap && mOnDoubleClick != null) {
                    mOnDoubleClick.onDoubleClick(e, mDoubleClickParent);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Routes to the view's public onScroll, so an override of that method replaces
                // panning.
                return ImageViewTouch.this.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public void setEnableTap(boolean enableTap) {
        mEnableTap = enableTap;
    }

    /** With this on, a tap turns the page: the left half to the next page, the right half back. */
    public void setTapToTurnPages(boolean tapToTurnPages) {
        mTapToTurnPages = tapToTurnPages;
    }

    public void setTapToHighlight(boolean tapToHighlight) {
        mTapToHighlight = tapToHighlight;
    }

    public void setOnSingleClickListener(OnSingleClick onSingleClick, View parent) {
        mOnSingleClick = onSingleClick;
        mSingleClickParent = parent;
    }

    public void setOnDoubleClickListener(OnDoubleClick onDoubleClick, View parent) {
        mOnDoubleClick = onDoubleClick;
        mDoubleClickParent = parent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pinch is the page's own: the pager must not take it for a swipe.
        if (event.getPointerCount() > 1) {
            // The parent honours this for the rest of the gesture, so a two-finger move zooms
            // instead of turning the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector sees every event so it can track pointers; while a pinch runs, the
        // gesture detector gets nothing, so finger movement then is not read as a scroll or tap.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consumed, so this view receives the rest of each gesture.
        return true;
    }

    /** Pans the page against the scroll distance, as far as its edges allow. */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the old position minus the new one, so it is negated: a finger moving 30 px
        // right gives distanceX -30 and a pan of +30.
        panBy(-distanceX, -distanceY);
        return true;
    }

    private void onSingleTap(MotionEvent e) {
        if (!mEnableTap) {
            return;
        }
        if (mTapToTurnPages) {
            MyViewPager pager = findPager();
            if (pager != null) {
                // Left of centre subtracts one from the pager item, at or right of centre adds
                // one; item 5 on a 1080 px wide view tapped at x 300 gives 300 < 540, so item 4.
                int item = pager.getCurrentItem() + (e.getX() < getWidth() / 2f ? -1 : 1);
                // An item outside the adapter's range, such as -1 on the first page, makes the tap
                // do nothing.
                if (item >= 0 && item < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(item, true);
                }
            }
        } else if (mTapToHighlight && mOnSingleClick != null) {
            mOnSingleClick.onSingleClick(e, mSingleClickParent);
        }
    }

    private MyViewPager findPager() {
        ViewParent parent = getParent();
        // Walks every ancestor, so any nesting between page and pager works; with no MyViewPager
        // above, null is returned and the tap does nothing.
        while (parent != null && !(parent instanceof MyViewPager)) {
            parent = parent.getParent();
        }
        return (MyViewPager) parent;
    }
}
