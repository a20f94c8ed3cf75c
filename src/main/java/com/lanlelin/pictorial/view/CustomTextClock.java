package com.lanlelin.pictorial.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The lock-screen clock: a TextClock whose time is drawn in two text appearances, the first for
 * the hours (the text before the first ':') and the second for the rest.
 */
public class CustomTextClock extends TextClock {
    private int beginAppearance;
    private int endAppearance;

    public CustomTextClock(Context context) {
        super(context);
    }

    public CustomTextClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the two text appearance styles and redraws the current time with them.
     */
    public void setAppearances(int beginStyle, int endStyle) {
        beginAppearance = beginStyle;
        endAppearance = endStyle;
        setText(getText().toString());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor calls this before the fields are set; both are 0 then.
        if (beginAppearance == 0 || endAppearance == 0 || text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        String time = text.toString();
        int split = time.indexOf(':');
        if (split < 0) {
            split = time.length() / 2;
        }
        SpannableString styled = new SpannableString(time);
        styled.setSpan(new TextAppearanceSpan(getContext(), beginAppearance), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new TextAppearanceSpan(getContext(), endAppearance), split, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(styled, BufferType.SPANNABLE);
    }
}
