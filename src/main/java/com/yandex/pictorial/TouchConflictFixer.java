/*
 * Installs a touch listener on a view so that the direction of each drag decides whether the view
 * or its parent handles scrolling. On down, the parent is told not to intercept. Once movement
 * passes the touch slop, a mostly horizontal drag releases the parent and a vertical one keeps it
 * blocked. Up or cancel releases the parent again. The listener never consumes events.
 */
package com.yandex.pictorial;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class TouchConflictFixer {
    @SuppressLint("ClickableViewAccessibility")
    public static void attachViewPager2ConflictFix(View target) {
        if (target == null) return;
        target.setOnTouchListener(new View.OnTouchListener() {
            // The gesture state lives in this anonymous listener, so each view it is attached to
            // tracks its own gesture.
            private final int touchSlop = ViewConfiguration.get(target.getContext()).getScaledTouchSlop();
            private float downX;
            private float downY;
            private boolean isDragging = false;
            private boolean isHorizontal = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent parent = v.getParent();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        isDragging = false;
                        isHorizontal = false;
                        // Blocking interception at down stops the parent from taking the gesture
                        // before its direction is known.
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        float adx = Math.abs(dx);
                        float ady = Math.abs(dy);
                        // The direction is decided once per gesture, because isDragging stays true
                        // until up or cancel; for example, with slop 8, dx 30 and dy 10 mark the
                        // drag horizontal.
                        if (!isDragging && (adx > touchSlop || ady > touchSlop)) {
                            // A tie such as adx 12 and ady 12 counts as vertical, so the parent
                            // stays blocked.
                            isHorizontal = adx > ady;
                            if (isHorizontal) {
                                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                            } else {
                                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                            }
                            isDragging = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isDragging = false;
                        // The parent is released at the end of the gesture so it can intercept
                        // normally in the next one.
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false; // allow future handlers to process!
            }
        });
    }
}
