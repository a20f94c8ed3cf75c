/*
 * Shows a short text tip near the bottom of a container. showTip first removes any earlier tip,
 * then inflates the tip layout and sets its message. It picks ConstraintLayout or FrameLayout
 * params to match the parent and fades the tip in over 200 ms. After 2000 ms, fadeOutAndRemove
 * fades it out and calls removeView once the animation ends.
 */
package com.yandex.pictorial;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blackview.artorial.client.R;

public class TipUtils {
    public static void removeView(ViewGroup group, View view) {
        group.removeView(view);
    }

    /**
     * The view is removed in the end action, so it stays attached until the 200 ms fade-out has
     * finished.
     */
    public static void fadeOutAndRemove(View view, ViewGroup group) {
        view.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(() -> removeView(group, view))
                .start();
    }

    public static void showTip(ViewGroup group, String message) {
        if (group == null) return;

        // A view with the tip container id is removed first, so repeated calls replace the tip
        // instead of stacking them.
        View existing = group.findViewById(R.id.tip_container);
        if (existing != null) group.removeView(existing);

        View tipView = LayoutInflater.from(group.getContext()).inflate(R.layout.toast_tip, group, false);
        ((TextView) tipView.findViewById(R.id.tip_msg)).setText(message);

        // Converts 24 dp to pixels for the side margins; at density 2.0 this gives 48 px.
        int margin = (int) (24 * group.getContext().getResources().getDisplayMetrics().density);

        ViewGroup.MarginLayoutParams params;

        // ConstraintLayout uses constraints rather than gravity, so the tip is tied to both parent
        // sides with a 0.5 bias to center it and to the parent bottom. Any other parent gets
        // FrameLayout params with bottom-center gravity.
        if (group instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams constraintParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            params = constraintParams;
            constraintParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintParams.horizontalBias = .5f;
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            constraintParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // The bottom offset is 160 dp, which is 320 px at density 2.0.
            params.bottomMargin = (int) (160 * group.getContext().getResources().getDisplayMetrics().density);
        } else {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params = frameParams;
            frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            frameParams.bottomMargin = (int) (160 * group.getContext().getResources().getDisplayMetrics().density);
            frameParams.leftMargin = margin;
            frameParams.rightMargin = margin;
        }

        group.addView(tipView, params);

        // Starting from alpha 0 turns the 200 ms animation into a fade-in.
        tipView.setAlpha(0f);
        tipView.animate().alpha(1f).setDuration(200).start();

        // The fade-out is scheduled on the tip view itself, 2000 ms after it is shown.
        tipView.postDelayed(
                () -> fadeOutAndRemove(tipView, group),
                2000
        );
    }
}
