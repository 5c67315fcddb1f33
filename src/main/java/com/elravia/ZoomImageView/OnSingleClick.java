/*
 * Callback ImageViewTouch calls on a confirmed single tap while tap-to-highlight is on, passing
 * back the registered view.
 */
package com.elravia.ZoomImageView;

import android.view.MotionEvent;
import android.view.View;

/**
 * A single tap on the page, with the page's layout that the tap is drawn into.
 */
public interface OnSingleClick {
    void onSingleClick(MotionEvent event, View mParentView);
}
