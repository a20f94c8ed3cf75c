/*
 * Watches activity windows until one draws a frame, then reports that frame to ImgController.
 * onActivity attaches a draw listener to the decor view of each newly seen activity. When that
 * listener's onDraw runs, it posts a task through Util.post, and the task notifies ImgController,
 * sets drawn, removes that listener and empties the set of tracked activities. Once drawn is true,
 * later onActivity calls return at once.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class FirstDrawWatcher implements ActivityCallback {

    /**
     * Volatile so that a write from the posted task is seen by the next onActivity check.
     */
    public volatile boolean drawn;
    /**
     * Backed by a WeakHashMap, so an activity that is garbage collected leaves the set without
     * explicit removal.
     */
    public final Set attachedWindows = Collections.newSetFromMap(new WeakHashMap());

    public static void removeDrawListener(
            final View decorView,
            final ViewTreeObserver.OnDrawListener listener
    ) {
        decorView.getViewTreeObserver().removeOnDrawListener(listener);
    }

    @Override
    public void onActivity(final Activity activity) {
        if (this.drawn) {
            return;
        }

        // add returns false for an activity already present, so a repeat call for the same
        // activity does not stack a second listener.
        if (!this.attachedWindows.add(activity)) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // Keeps a reference to this listener so the posted task removes exactly it from
                // the decor view.
                final ViewTreeObserver.OnDrawListener self = this;

                Util.post(new Runnable() {
                    @Override
                    public void run() {
                        ImgController.getInstance().onFirstFrameDrawn();
                        FirstDrawWatcher.this.drawn = true;
                        removeDrawListener(decorView, self);
                        // Only this activity's listener was removed above; clearing the set drops
                        // the references to the others, and the drawn flag stops new ones from
                        // being added.
                        FirstDrawWatcher.this.attachedWindows.clear();
                    }
                });
            }
        });
    }
}
