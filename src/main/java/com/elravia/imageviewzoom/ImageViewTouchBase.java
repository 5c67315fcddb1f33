/*
 * Draws a bitmap through the product of two matrices and keeps it on screen. updateBaseMatrix
 * rebuilds the base placement whenever the bitmap, display type or view size changes, while zoomTo
 * and panBy change only the supplementary matrix. Every change ends in keepInBounds, which shifts
 * the supplementary matrix so the bitmap is centred or gap-free and then installs base followed by
 * supplement as the image matrix. getScale reads the supplementary zoom alone, so the zoom bounds
 * apply on top of the fitted size.
 */
package com.elravia.imageviewzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elravia.imageviewzoom.utils.MyOnZoomListener;

/**
 * An ImageView that shows its bitmap through two matrices: the base one places the bitmap as the
 * display type says, the other one holds the user's zoom and pan on top of it.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The bitmap at its own size. */
        NONE,
        /** Scaled down to fit the view when it is larger than the view. */
        FIT_IF_BIGGER
    }

    /**
     * Bounds on the user's zoom relative to the base placement: 1 is the base size, 4 is four
     * times it.
     */
    protected static final float DEFAULT_MIN_ZOOM = 1f;
    protected static final float DEFAULT_MAX_ZOOM = 4f;

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    /**
     * Reused on each getDisplayMatrix call, so a returned matrix is overwritten by the next call
     * and must not be kept.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, shared by both scale reads.
     */
    private final float[] mMatrixValues = new float[9];
    protected DisplayType mDisplayType = DisplayType.NONE;
    protected float mMinZoom = DEFAULT_MIN_ZOOM;
    protected float mMaxZoom = DEFAULT_MAX_ZOOM;
    protected MyOnZoomListener mZoomListener;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type ImageView draws through setImageMatrix, which every placement
        // here depends on.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        updateBaseMatrix();
    }

    public void setZoomListener(MyOnZoomListener listener) {
        mZoomListener = listener;
    }

    /**
     * Shows the bitmap with the given zoom matrix (null for none). A zoom bound of -1 takes the
     * default bound.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        super.setImageBitmap(bitmap);
        // Only -1 selects the default; any other value, including 0 or a negative one, is used as
        // given.
        mMinZoom = minZoom == -1 ? DEFAULT_MIN_ZOOM : minZoom;
        mMaxZoom = maxZoom == -1 ? DEFAULT_MAX_ZOOM : maxZoom;
        // The caller's matrix is copied, so its later changes do not move the image.
        mSuppMatrix = matrix == null ? new Matrix() : new Matrix(matrix);
        // Runs last because it needs the new drawable's size, and its keepInBounds also settles
        // the restored zoom.
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a size or position change rebuilds; before the first real layout the width and
        // height are 0 and FIT_IF_BIGGER cannot compute a scale.
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        if (getDrawable() != null && mDisplayType == DisplayType.FIT_IF_BIGGER && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio makes both sides fit: a 2000x1000 bitmap in a 1000x800 view gives
            // min(0.5, 0.8) = 0.5.
            float scale = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(),
                    (float) getHeight() / getDrawable().getIntrinsicHeight());
            // Never scaled up: a ratio of 1 or more leaves the identity, so a small bitmap keeps
            // its own size.
            if (scale < 1f) {
                mBaseMatrix.setScale(scale, scale);
            }
        }
        // A new base can leave the current zoom and pan off-screen, so the bounds are applied
        // again.
        keepInBounds();
    }

    /** The user's zoom on top of the base placement; 1 is no zoom. */
    protected float getScale() {
        return scaleOf(mSuppMatrix);
    }

    private float getBaseScale() {
        return scaleOf(mBaseMatrix);
    }

    private float scaleOf(Matrix matrix) {
        matrix.getValues(mMatrixValues);
        // Only the x scale is read; every scale set here is uniform, so y would give the same
        // value.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /** Zooms about the point (centerX, centerY), within the zoom bounds. */
    public void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(mMinZoom, Math.min(mMaxZoom, scale));
        // Turns the absolute target into a step on the current matrix: current 2 and target 3 give
        // postScale 1.5 about the focus point.
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        keepInBounds();
        if (mZoomListener != null) {
            // The first value is the total scale on screen, base times user zoom; the second is
            // the base scale alone.
            mZoomListener.onZoom(getScale() * getBaseScale(), getBaseScale());
        }
    }

    /** Moves the bitmap by (dx, dy), as far as its edges allow. */
    public void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        keepInBounds();
    }

    /** The bitmap's edges in view coordinates. */
    private RectF getBitmapRect() {
        if (getDrawable() == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // Maps the intrinsic rectangle through both matrices, giving the bitmap's on-screen edges.
        getDisplayMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDisplayMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /**
     * A bitmap smaller than the view is centred on that axis; a larger one may not leave a gap at
     * either edge.
     */
    private void keepInBounds() {
        RectF rect = getBitmapRect();
        // The correction goes into the user matrix, leaving the base untouched, before the
        // combined matrix is shown.
        mSuppMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(getDisplayMatrix());
    }

    private static float shift(float start, float end, int size) {
        // Fits on this axis, so it is centred: 600 wide in 1000 starting at 50 gives (1000 - 600)
        // / 2 - 50 = 150.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view: a gap before the start is closed by moving back by start, e.g.
        // start 100 gives -100; a gap after the end is closed by moving forward.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
