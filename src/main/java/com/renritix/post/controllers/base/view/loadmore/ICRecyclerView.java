/*
 * RecyclerView that works with ICRecyclerAdapter to add scroll-triggered paging, an empty-state
 * view and pull-to-refresh wiring. showLoadMore, showNoMoreData, showBlank and hideLoadMore set
 * the adapter's footer state and turn paging on or off. While paging is on, LoadMoreListener calls
 * the RecyclerActionHandler's onLoadMore as the user nears the end of the list. A data observer
 * installed by setAdapter switches between the list and the empty view, or the blank footer, after
 * each notifyDataSetChanged. setAdapter(ICRecyclerAdapter) must run before any method that goes
 * through getAdapter.
 */
package com.renritix.post.controllers.base.view.loadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.renritix.post.R;

/**
 * @description 加载更多的RecyclerView
 */
public class ICRecyclerView extends RecyclerView {

    /**
     * Stays null until setAdapter(ICRecyclerAdapter) runs; getAdapter returns this field.
     */
    private ICRecyclerAdapter adapter;
    private LoadMoreListener loadMoreListener;
    /**
     * Receives onLoadMore and onRefresh; both calls are skipped while it is null.
     */
    private RecyclerActionHandler actionHandler;
    /**
     * Read by LoadMoreListener on every scroll; false stops it from calling onLoadMore, even
     * though the listener stays registered.
     */
    private boolean enableLoadMore;
    private int visibleThreshold = 1; // The minimum amount of items below the first visible one before loading more
    /**
     * Optional view shown in place of this list when there are no data rows; without it, the blank
     * footer is used instead.
     */
    private View emptyView;

    public ICRecyclerView(Context context) {
        super(context);
        initListener();
    }

    public ICRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public ICRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    private void initListener() {
        // A single instance is kept so that setEnableLoadMore can remove and re-add the same
        // object.
        loadMoreListener = new LoadMoreListener();
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    public void hideLoadMore() {
        // The footer change shows only after the next adapter notify, because setFooterState does
        // not refresh anything.
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_HIDDEN);
        setEnableLoadMore(false);
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setActionHandler(RecyclerActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setAdapter(final ICRecyclerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
        // Only onChanged is overridden, so this reacts to notifyDataSetChanged but not to
        // item-range notifications.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Counts only data rows, so a visible footer does not make the list count as
                // non-empty.
                if (adapter.getBasicItemCount() == 0) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        setVisibility(View.GONE);
                    } else {
                        showBlank();
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        if (enableLoadMore) {
            // Removing first keeps the listener from being added twice when paging is enabled
            // repeatedly; disabling leaves it attached and relies on the enableLoadMore flag.
            removeOnScrollListener(loadMoreListener);
            addOnScrollListener(loadMoreListener);
        }
    }

    /**
     * Passes through to the adapter, so setAdapter must come first; the callback must also be set
     * before the footer holder is created for its click listener to be attached.
     */
    public void setLoadMoreClick(final LoadMoreClick loadMoreClick) {
        getAdapter().setLoadMoreClick(loadMoreClick);
    }

    /**
     * A colour of 0 keeps the layout's own colour for the no-more-data text.
     */
    public void setNoMoreText(String noMoreText, int textColor) {
        getAdapter().setMoreText(noMoreText, textColor);
    }

    /**
     * refreshLayout is dereferenced directly by the colour call below, so it must not be null
     * here.
     */
    public void setSwipeRefreshLayout(final SwipeRefreshLayout refreshLayout) {
        setSwipeRefreshLayoutColorScheme(refreshLayout);
        // Listen for scrolling events, if the scroll position is top of list view,
        // enable onPull-Refresh lay out
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topOfList = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // Top edge of the first attached child. Example: a top of -40 means the child
                    // is partly scrolled off, so refresh is disabled; a top of 0 enables it. An
                    // empty list leaves topOfList at 0, which keeps refresh enabled.
                    topOfList = recyclerView.getChildAt(0).getTop();
                }
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(topOfList >= 0);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (actionHandler != null) {
                    actionHandler.onRefresh();
                }
            }
        });
    }

    public void setSwipeRefreshLayoutColorScheme(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.google_color_blue, R.color
                .google_color_red, R.color.google_color_yellow, R.color.google_color_green);
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void showBlank() {
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_BLANK);
        setEnableLoadMore(false);
    }

    /**
     * Same branching as the data observer, for callers that decide emptiness themselves.
     */
    public void showEmptyView(boolean show) {
        if (show) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                showBlank();
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }
    }

    public void showLoadMore() {
        // Re-enables paging so that the listener can fire the next onLoadMore.
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_REFRESHING);
        setEnableLoadMore(true);
    }

    public void showNoMoreData() {
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_NO_MORE_DATA);
        setEnableLoadMore(false);
    }

    @Override
    public ICRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * While loading is true, no new request fires until the layout manager's item count differs
     * from previousTotal.
     */
    public class LoadMoreListener extends RecyclerView.OnScrollListener {
        int visibleItemCount;
        int totalItemCount;
        int firstVisibleItem;
        private int previousTotal = 0; // The total number of items in the dataset after the last
                                       // load
        private boolean loading = false; // True if we are still waiting for the last set of data to
                                         // load.

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = recyclerView.getChildCount();
            // Includes the footer row when it is visible, since the layout manager counts adapter
            // items.
            totalItemCount = getLayoutManager().getItemCount();
            // Requires a LinearLayoutManager or a subclass of it; any other layout manager makes
            // this cast throw.
            firstVisibleItem = ((LinearLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
            if (loading) {
                // Any change in the item count, up or down, is taken to mean the previous load has
                // finished.
                if (totalItemCount != previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example: 20 items, 8 visible, first visible 11, threshold 1 gives 20 - 8 = 12 and 11
            // + 1 = 12; since 12 <= 12, loading triggers, while a first visible item of 10 does
            // not. The total > visible check stops a list that fits on one screen from triggering.
            if (!loading && totalItemCount > visibleItemCount && totalItemCount - visibleItemCount
                    <= firstVisibleItem + visibleThreshold) {
                //  End has been reached
                if (enableLoadMore && actionHandler != null) {
                    previousTotal = totalItemCount;
                    actionHandler.onLoadMore();
                }
                // Set even when paging is disabled or no handler exists, so no further trigger
                // happens until the item count changes.
                loading = true;
            }
        }
    }

    /**
     * The callback does nothing by default; callers override onClick.
     */
    public static abstract class LoadMoreClick {
        public void onClick() {}
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the ones it needs.
     */
    public static abstract class RecyclerActionHandler {
        public void onLoadMore() {}

        public void onRefresh() {}
    }
}
