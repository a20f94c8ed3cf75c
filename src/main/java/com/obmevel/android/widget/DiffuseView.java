package com.obmevel.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.soldarel.android.p1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A core circle with rings spreading out from it and fading, behind an ad's call-to-action.
 * Attributes (all optional): diffuse_color (ring colour), diffuse_coreColor, diffuse_coreImage
 * (drawn inside the core), diffuse_coreRadius, diffuse_maxWidth (how far the rings travel beyond
 * the core) and diffuse_width (the gap between two rings) as dimensions, and diffuse_speed (the
 * pixels a ring travels per frame).
 */
public class DiffuseView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far each ring has travelled beyond the core, oldest first.
     */
    private final List<Float> mRings = new ArrayList<>();
    private int mColor = Color.WHITE;
    private int mCoreColor = Color.WHITE;
    private Drawable mCoreImage;
    private float mCoreRadius;
    private float mMaxWidth;
    private float mRingGap;
    private int mSpeed = 2;
    private boolean mRunning = false;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mCoreRadius = 20 * density;
        mMaxWidth = 30 * density;
        mRingGap = 10 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiffuseView, defStyleAttr, 0);
            try {
                mColor = a.getColor(R.styleable.DiffuseView_diffuse_color, mColor);
                mCoreColor = a.getColor(R.styleable.DiffuseView_diffuse_coreColor, mCoreColor);
                mCoreImage = a.getDrawable(R.styleable.DiffuseView_diffuse_coreImage);
                mCoreRadius = a.getDimension(R.styleable.DiffuseView_diffuse_coreRadius, mCoreRadius);
                mMaxWidth = a.getDimension(R.styleable.DiffuseView_diffuse_maxWidth, mMaxWidth);
                mRingGap = a.getDimension(R.styleable.DiffuseView_diffuse_width, mRingGap);
                mSpeed = Math.max(1, a.getInt(R.styleable.DiffuseView_diffuse_speed, mSpeed));
            } finally {
                a.recycle();
            }
        }
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mRings.clear();
            mRings.add(0f);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Removes the rings and leaves the core.
     */
    public void stop() {
        mRunning = false;
        mRings.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (Float offset : mRings) {
            float fade = mMaxWidth > 0 ? 1f - offset / mMaxWidth : 0f;
            mPaint.setColor(mColor);
            mPaint.setAlpha((int) (Color.alpha(mColor) * Math.max(0f, fade)));
            canvas.drawCircle(cx, cy, mCoreRadius + offset, mPaint);
        }
        mPaint.setColor(mCoreColor);
        canvas.drawCircle(cx, cy, mCoreRadius, mPaint);
        if (mCoreImage != null) {
            int half = (int) mCoreRadius;
            mCoreImage.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            mCoreImage.draw(canvas);
        }
        if (mRunning) {
            step();
            postInvalidateOnAnimation();
        }
    }

    /**
     * Moves every ring out by mSpeed, drops the ones past mMaxWidth and starts a new one once the
     * newest has moved mRingGap away from the core.
     */
    private void step() {
        for (int i = mRings.size() - 1; i >= 0; i--) {
            float offset = mRings.get(i) + mSpeed;
            if (offset > mMaxWidth) {
                mRings.remove(i);
            } else {
                mRings.set(i, offset);
            }
        }
        if (mRings.isEmpty() || mRings.get(mRings.size() - 1) >= mRingGap) {
            mRings.add(0f);
        }
    }
}
