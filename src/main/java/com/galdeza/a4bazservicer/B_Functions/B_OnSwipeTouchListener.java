/*
 * Turns touches on a view into four swipe callbacks. onTouch passes each event to a
 * GestureDetector whose listener finds a fling's dominant axis and calls one of the empty onSwipe
 * methods, which callers override in a subclass.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class B_OnSwipeTouchListener implements View.OnTouchListener {


    private final GestureDetector gestureDetector;

    public B_OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }


    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distances are in pixels and speeds in pixels per second; a fling must exceed both limits
         * to count.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the rest of the gesture reach the detector; returning
            // false could stop the view from passing on later events, so onFling would not fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger axis wins. For example, diffX 150, diffY 40 and velocityX 300 is a
                // right swipe, while diffX 80 is ignored because it is under 100.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            result = true;
                            onSwipeRight();
                        } else {
                            result = true;
                            onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        result = true;
                        onSwipeBottom();
                    } else {
                        result = true;
                        onSwipeTop();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
