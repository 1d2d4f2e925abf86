/*
 * Wraps a subclass's list rows with one optional trailing footer row that shows loading progress,
 * a no-more-data message or a blank hint. Subclasses supply the row count, view types, holders and
 * binding through the four abstract methods. The wrapper adds the footer slot at index
 * getBasicItemCount() whenever the footer is visible. setFooterState decides both whether that
 * slot exists and how onBindViewHolder draws it. The hint setters and setMoreText only change the
 * text and colour used at the next bind, and nothing here notifies the adapter, so callers must
 * trigger a refresh for any change to show.
 */
package com.renritix.post.controllers.base.view.loadmore;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renritix.post.R;

/**
 * @description 增加加载更多脚布局,适配器
 */
public abstract class ICRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView
        .Adapter {
    /**
     * Integer.MIN_VALUE marks the footer row; a subclass must not return this value from
     * getBasicItemViewType for its own rows.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * Null until setFooterState is first called; a footer holder can only be created and bound
     * after that call, because only it makes footerVisible true.
     */
    private FooterState footerState;
    /**
     * String resource ids for each footer state, replaced through setHintForState; a null
     * blankHint hides the text in the blank state, while refreshingHint and noMoreDataHint are
     * passed to setText without a null check.
     */
    private Integer refreshingHint = R.string.load_more_refreshing_default;
    private Integer noMoreDataHint = R.string.load_more_no_more_data_default;
    private Integer blankHint = R.string.load_more_blank_default;
    /**
     * Zero means keep the layout's own text colour in the no-more-data state.
     */
    private int moreTextColor;
    /**
     * Adds one to getItemCount when true; setFooterState keeps it in step with footerState.
     */
    private boolean footerVisible;
    private ICRecyclerView.LoadMoreClick loadMoreClick;
    /**
     * When non-empty, replaces noMoreDataHint as the text of the no-more-data footer.
     */
    private String moreText;

    /**
     * Number of data rows, not counting the footer; the footer's position equals this value.
     */
    public abstract int getBasicItemCount();

    public abstract void onBindItemViewHolder(VH holder, final int position);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract int getBasicItemViewType(int position);

    @Override
    public int getItemCount() {
        // Example: 5 data rows with the footer visible gives 6 items, and the footer sits at
        // position 5.
        return getBasicItemCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getBasicItemCount() && footerVisible) {
            return TYPE_FOOTER;
        }
        return getBasicItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    public boolean isLoading() {
        // True only in the refreshing state; HIDDEN, NO_MORE_DATA and BLANK all return false.
        return footerState == FooterState.FOOTER_STATE_REFRESHING;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders come only from the TYPE_FOOTER branch of onCreateViewHolder; every other
        // holder is cast to VH, so onCreateItemViewHolder must return that type.
        if (holder instanceof ICRecyclerAdapter.LoadMoreViewHolder) {
            LoadMoreViewHolder vh = (LoadMoreViewHolder) holder;
            switch (footerState) {
                case FOOTER_STATE_HIDDEN:
                    vh.itemView.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_REFRESHING:
                    vh.progressBar.setVisibility(View.VISIBLE);
                    vh.loadMoreText.setVisibility(View.VISIBLE);
                    vh.loadMoreText.setText(refreshingHint);
                    break;
                case FOOTER_STATE_NO_MORE_DATA:
                    vh.progressBar.setVisibility(View.GONE);
                    vh.loadMoreText.setVisibility(View.VISIBLE);
                    // TextUtils.isEmpty treats both null and "" as unset, which falls back to the
                    // resource hint.
                    if (TextUtils.isEmpty(moreText)) {
                        vh.loadMoreText.setText(noMoreDataHint);
                    } else {
                        vh.loadMoreText.setText(moreText);
                    }
                    if (moreTextColor != 0) {
                        vh.loadMoreText.setTextColor(moreTextColor);
                    }
                    break;
                case FOOTER_STATE_BLANK:
                    vh.progressBar.setVisibility(View.GONE);
                    if (blankHint == null) {
                        vh.loadMoreText.setVisibility(View.GONE);
                    } else {
                        vh.loadMoreText.setVisibility(View.VISIBLE);
                        vh.loadMoreText.setText(blankHint);
                    }
                    break;
                default:
                    break;
            }
        } else {
            onBindItemViewHolder((VH) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer type inflates the shared progress layout; every other type is delegated to
        // the subclass.
        if (viewType == TYPE_FOOTER) {
            //底部view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .custom_bottom_progressbar, parent, false);
            return new LoadMoreViewHolder(view);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * HIDDEN removes the footer slot, and the other three states add it. No notify happens here,
     * so the slot appears or vanishes only after the caller refreshes the adapter.
     */
    protected void setFooterState(FooterState footerState) {
        this.footerState = footerState;
        switch (footerState) {
            case FOOTER_STATE_HIDDEN:
                footerVisible = false;
                break;
            case FOOTER_STATE_REFRESHING:
            case FOOTER_STATE_BLANK:
            case FOOTER_STATE_NO_MORE_DATA:
                footerVisible = true;
                break;
            default:
                break;
        }
    }

    /**
     * HIDDEN has no hint, so passing it changes nothing.
     */
    public void setHintForState(Integer hintResId, FooterState footerState) {
        switch (footerState) {
            case FOOTER_STATE_REFRESHING:
                refreshingHint = hintResId;
                break;
            case FOOTER_STATE_NO_MORE_DATA:
                noMoreDataHint = hintResId;
                break;
            case FOOTER_STATE_BLANK:
                blankHint = hintResId;
                break;
            default:
                break;
        }
    }

    public void setLoadMoreClick(ICRecyclerView.LoadMoreClick loadMoreClick) {
        this.loadMoreClick = loadMoreClick;
    }

    /**
     * Used only by the no-more-data footer at its next bind.
     */
    public void setMoreText(String moreText, int moreTextColor) {
        this.moreText = moreText;
        this.moreTextColor = moreTextColor;
    }

    public enum FooterState {
        FOOTER_STATE_HIDDEN, FOOTER_STATE_REFRESHING, FOOTER_STATE_NO_MORE_DATA,
        FOOTER_STATE_BLANK
    }

    /**
     * Non-static inner class, so it can read the adapter's loadMoreClick field.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ProgressBar progressBar;
        public TextView loadMoreText;

        public LoadMoreViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.bottom_progress_bar);
            loadMoreText = (TextView) itemView.findViewById(R.id.tvLoadMore);
            // The click listener is attached only if a callback is already set when this holder is
            // created; after that, onClick reads the adapter's current callback field.
            if (loadMoreClick != null) {
                loadMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreClick.onClick();
                    }
                });
            }

        }
    }
}
