/*
 * Callback ImageViewTouchBase calls after each zoomTo; zoom is the total on-screen scale.
 */
package com.elravia.imageviewzoom.utils;

/**
 * Told the page's zoom after each change, with the zoom at which the page first fits.
 */
public interface MyOnZoomListener {
    void onZoom(float zoom, float zoomLevel);
}
