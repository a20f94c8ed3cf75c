// Stand-in for com.zhpan.bannerview (BannerViewPager library, not served here): a ViewPager2 with a
// row of page indicators drawn over its bottom edge, configured through fluent setters.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final IndicatorView indicatorView;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorView, indicatorParams);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrent(position);
            }
        });
    }

    /** Kept for the callers' configuration; every style is drawn as rounded bars. */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    /** Kept for the callers' configuration; the selected indicator moves without sliding. */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorView.barHeight = height;
        indicatorView.requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        indicatorView.normalWidth = normalWidth;
        indicatorView.checkedWidth = checkedWidth;
        indicatorView.requestLayout();
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    /** Attaches the adapter to the pager; call after the setters. */
    public void create() {
        if (adapter == null) {
            throw new IllegalStateException("setAdapter must be called before create");
        }
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
    }

    public void refreshData(List<? extends T> list) {
        if (adapter == null) {
            return;
        }
        adapter.setData(list);
        int count = adapter.getItemCount();
        indicatorView.setCount(count);
        indicatorView.setCurrent(count == 0 ? 0 : Math.min(viewPager.getCurrentItem(), count - 1));
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /** Detaches the pages; the view is not used afterwards. */
    public void onDestroy() {
        viewPager.setAdapter(null);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bar = new RectF();
        int normalWidth = dp(4);
        int checkedWidth = dp(10);
        int barHeight = dp(4);
        private int count;
        private int current;

        IndicatorView(Context context) {
            super(context);
        }

        void setCount(int count) {
            this.count = count;
            requestLayout();
            invalidate();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        private int gap() {
            return Math.max(normalWidth, barHeight);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A single page needs no indicator.
            int width = count > 1 ? checkedWidth + (count - 1) * (normalWidth + gap()) : 0;
            int height = count > 1 ? barHeight : 0;
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) {
                return;
            }
            float radius = barHeight / 2f;
            float left = 0;
            for (int i = 0; i < count; i++) {
                int width = i == current ? checkedWidth : normalWidth;
                paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
                bar.set(left, 0, left + width, barHeight);
                canvas.drawRoundRect(bar, radius, radius, paint);
                left += width + gap();
            }
        }
    }
}
