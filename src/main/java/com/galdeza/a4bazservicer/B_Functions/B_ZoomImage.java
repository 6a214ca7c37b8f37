/*
 * An image view that handles zoom and pan through its own matrix. onTouchEvent passes every event
 * to a ScaleGestureDetector for the pinch and to a GestureDetector for drag and double tap. Both
 * detectors update one shared matrix and the scale field. On the first pinch the view switches to
 * MATRIX scale type, starting from the matrix the layout had produced. ResetZoom goes back to
 * scale 1 and to the scale type recorded at construction.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with two fingers (up to 4x), moves the zoomed image with one finger
 * and returns to its normal size on a double tap or a new image.
 */
public class B_ZoomImage extends AppCompatImageView {

    Matrix matrix = new Matrix();
    /**
     * Total zoom relative to the starting size, kept between 1 and 4 by onScale.
     */
    float scale = 1f;
    ScaleType defaultScaleType;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    public B_ZoomImage(Context context) {
        super(context);
        init(context);
    }

    public B_ZoomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Read once at construction, from XML attributes or the default. ResetZoom restores this
        // value.
        defaultScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running total, not the step. For example, at scale 3 a pinch factor
                // of 1.5 would give 4.5, which is clamped to 4.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                // The step actually applied: in that example 4/3, about 1.33, which brings the
                // total to exactly 4.
                float factor = newScale / scale;
                scale = newScale;
                if (getScaleType() != ScaleType.MATRIX) {
                    // Starts from the matrix the current scale type produced, for example
                    // fit-center, so switching to MATRIX does not make the image jump.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scaling is around the pinch focus point, so the spot between the fingers stays
                // in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored at scale 1. While zoomed, the translation has no bounds, so
                // the image can be moved off screen.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ResetZoom();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the super constructor too, before init has run.
        if (defaultScaleType != null) {
            ResetZoom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // super.onTouchEvent is never called and every event is consumed, so the view's own click
        // handling does not run.
        return true;
    }

    private void ResetZoom() {
        scale = 1f;
        matrix.reset();
        // Restoring the original scale type makes the view lay the image out again. The next pinch
        // copies that fresh matrix, because the type is no longer MATRIX.
        setScaleType(defaultScaleType);
    }
}
