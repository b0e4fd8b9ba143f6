package com.mivorio.dev637672.app695491;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that changes the number of columns used to display the grid
 * based on the available width. The given span count is the starting value; on tablets
 * the number of columns is adjusted upwards from it so that the column width stays close
 * to the one a phone would show. On phones the given span count is used as is.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /**
     * Last count passed to setSpanCount, including computed ones.
     */
    protected int spanCount;
    /** The count given to the constructor; each recompute starts from it, not from its own result. */
    protected final int startSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.startSpanCount = spanCount;
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // Elect and set a new span count when the view gets attached
        setSpanCount(computeSpanCount(startSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    protected final int computeSpanCount(int startSpanCount) {
        // Weak reference so the layout manager does not keep the view alive; it is null after
        // detach, and then the start count is returned unchanged.
        RecyclerView view = recyclerViewRef.get();
        if (view == null) {
            return startSpanCount;
        }
        if (view.getWidth() == 0) {
            // The view is not layed out yet so our width is not available
            // Use a layout listener and we will re-fire after we get a width
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(view));
            return startSpanCount;
        }

        Context context = view.getContext();
        if (DeviceUtils.isTablet(context)) {
            // On tablets we want to scale the number of columns to make a
            // display that looks nice. We use the column width that we would get on
            // the phone to determine the best number of columns
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int viewWidth = view.getWidth();
            // startSpanCount must be at least 1 or this division throws. Example: screenWidth
            // 1000, start 2 gives a target width of 500.
            int columnWidth = screenWidth / startSpanCount;
            // Tries at most nine counts, startSpanCount through startSpanCount + 8.
            int length = 9;
            int bestDiff = Integer.MAX_VALUE;
            int prevDiff = Integer.MAX_VALUE;
            int newSpanCount = startSpanCount;
            // Example: target 500, viewWidth 1600. Span 2 gives 800 (diff 300), span 3 gives 533
            // (diff 33), span 4 gives 400 (diff 100). The diff grew, so the loop stops and returns
            // 3.
            for (int i = 0; i < length; i++) {
                int spanCount = startSpanCount + i;
                int newColWidth = viewWidth / spanCount;
                int diff = Math.abs(newColWidth - columnWidth);
                // Strict comparison, so on a tie the smaller span count is kept.
                if (diff < bestDiff) {
                    // This is the most closely matched column width
                    newSpanCount = spanCount;
                    bestDiff = diff;
                } else if (diff > prevDiff) {
                    // The column width is getting worse than our previous best
                    // no sense going any farther
                    break;
                }
                // Compared against the previous step, not the best so far, so the loop stops at
                // the first step where the match worsens.
                prevDiff = diff;
            }
            return newSpanCount;
        } else {
            // Use the same number of columns on phones
            return startSpanCount;
        }
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView view) {
            this.recyclerView = view;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Removes itself first so it fires only once. The removeGlobalOnLayoutListener name is
            // the one used below API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Assumes the view's layout manager is a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // If the width is still 0, computeSpanCount registers a fresh listener.
            int newSpanCount = computeSpanCount(startSpanCount);
            layoutManager.setSpanCount(newSpanCount);
        }
    }
}
