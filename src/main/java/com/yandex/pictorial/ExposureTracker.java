/*
 * Tracks which adapter positions of a RecyclerView have been more than half visible, reporting
 * each position once right away and then again as part of a batch when scrolling stops. The
 * listeners registered in the constructor drive it: a global layout pass triggers the first scan,
 * scroll movement triggers later scans, and the idle state flushes the batch. If items are marked
 * for removal in the adapter, the idle state removes them instead of flushing. All state is kept
 * in fields that the listeners and public methods share.
 */
package com.yandex.pictorial;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelin.pictorial.http.discover.NegativeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ExposureTracker {

    public final Rect visibleRect;
    public final RecyclerView recyclerView;
    public final NegativeAdapter picListAdapter;
    public final ExposureCallback exposureCallback;
    /**
     * Every position already reported. Nothing in this class removes entries, so each position is
     * reported at most once.
     */
    public final List<Integer> exposedPositions;
    /**
     * Positions waiting for a batch report. They are kept until the callback accepts them.
     */
    public final List<Integer> pendingExposures;
    public boolean enabled = true;
    public boolean pendingInitialLayout = true;
    /**
     * Mirrors the last state from the scroll listener. The flush waits until it is idle.
     */
    public int scrollState;

    public interface ExposureCallback {
        void onItemExposed(int position);
        boolean onBatchExposed(List<Integer> positions);
    }

    public ExposureTracker(RecyclerView mRecyclerView, NegativeAdapter mPicListAdapter, ExposureCallback callback) {
        recyclerView = mRecyclerView;
        picListAdapter = mPicListAdapter;
        exposureCallback = callback;
        exposedPositions = new ArrayList<>();
        pendingExposures = new ArrayList<>();
        visibleRect = new Rect();

        // Report the items visible after the first layout pass only once
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The listener stays registered, but after the first layout with children the flag
            // makes it do nothing.
            if (recyclerView.getChildCount() != 0 && pendingInitialLayout) {
                exposeVisibleItems();
                flushPendingExposures();
                pendingInitialLayout = false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (!picListAdapter.removedAdPositions.isEmpty()) {
                            // Drop the items marked for deletion once scrolling has stopped
                            List<NegativeItem> list = new ArrayList<>(picListAdapter.getData());
                            List<Integer> removed = new ArrayList<>((Set<Integer>) picListAdapter.getRemovedAdsCopy());
                            // Removing from the highest index down keeps the lower indices valid.
                            // For marked positions {3, 7}, removing 3 first would shift the old 7
                            // to 6.
                            Collections.sort(removed, Collections.reverseOrder());
                            for (Integer i : removed) {
                                if (list.get(i).dataType == 2 ||
                                        list.get(i).dataType == 14) {
                                    // intValue() selects remove(int index) rather than
                                    // remove(Object).
                                    list.remove(i.intValue());
                                    picListAdapter.notifyItemRemoved(i);
                                }
                            }
                            picListAdapter.setData(list);
                            picListAdapter.removedAdPositions.clear();
                            // Returning skips the flush, so pending exposures wait for the next
                            // idle state.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                flushPendingExposures();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!enabled) return;
                // Skips scans during fast settling, where one scroll step moves more than 50
                // pixels.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING &&
                        Math.abs(dy) > 50) return;
                exposeVisibleItems();
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void exposeVisibleItems() {
        if (!enabled) {
            return;
        }

        final int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            child.getLocalVisibleRect(visibleRect);
            // The rect is in the child's own coordinates. A child 300 pixels tall needs more than
            // 150 pixels showing.
            if (visibleRect.height() > (child.getHeight() / 2) && visibleRect.top < recyclerView.getBottom()) {
                exposeItem(child);
            }
        }
    }

    public boolean exposeItem(View view) {
        final int position = recyclerView.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position, for example while it is
        // being removed.
        if (position < 0 || exposedPositions.contains(position)) {
            return false;
        }
        exposedPositions.add(position);
        pendingExposures.add(position);

        if (exposureCallback != null) {
            exposureCallback.onItemExposed(position);
        }
        return true;
    }

    public void flushPendingExposures() {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingExposures.size() > 0) {
            // If the callback returns false, the positions stay pending and are offered again at
            // the next flush.
            if (exposureCallback != null && exposureCallback.onBatchExposed(pendingExposures)) {
                pendingExposures.clear();
            }
        }
    }
}
