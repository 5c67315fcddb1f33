/*
 * Callback ImageViewTouch calls on a double tap, passing back the view registered with it.
 */
package com.elravia.ZoomImageView;

import android.view.MotionEvent;
import android.view.View;

/**
 * A double tap on the page, with the page's layout.
 */
public interface OnDoubleClick {
    void onDoubleClick(MotionEvent event, View mParentView);
}
