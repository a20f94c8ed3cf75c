/*
 * Platform Dialog that shows a progress bar and caption from the custom_progress_dialog layout on
 * a transparent window. The views are looked up in onCreate, which runs when the dialog is first
 * created or shown, so progressBar and progressText stay null until then.
 */
package com.yandex.pictorial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blackview.artorial.client.R;

public class ProgressDialog extends Dialog {
    public ProgressBar progressBar;
    public TextView progressText;

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Does nothing until onCreate has bound progressText, so text set before the dialog is first
     * shown is lost.
     */
    public void setProgressText(String text) {
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.custom_progress_dialog, null);
        setContentView(view);

        // 设置透明背景，隐藏默认的边框
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.progressText);
    }
}
