/*
 * Shows a paged, pull-to-refresh list of columns for one column id, each row a cover image and a
 * title. onCreateView binds the views, sets up the recycler view and starts the first load.
 * Refresh and load-more wait half a second, set isRefresh, then call loadColumns. loadColumns
 * requests a page at an offset and either replaces or appends rows in the shared columns list,
 * which the inner adapter reads for its count and binding. The total_count of each response
 * decides whether load-more or no-more-data is shown.
 */
package com.renritix.post.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.base.view.decoration.DividerItemDecoration;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.QualityColumn;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIQualityRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSimpleFragment extends YCBaseFragment {

    /**
     * Read from the "column_id" argument in setArguments and sent with every page request.
     */
    private String columnId;

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.empty_view)
    TextView emptyView;


    /**
     * Rows shown by UUAdapter, in response order; it is cleared only when a response for offset 0
     * arrives, so old rows stay visible while a refresh is in flight.
     */
    private List<QualityColumn> columns = new ArrayList<>();
    /**
     * Taken from the "share" object of the most recent response that contained columns.
     */
    private JSONObject shareInfo;

    /**
     * Builds an intent for MainActivity that carries categoryId under "column_id". With a
     * requestCode, context must be an Activity because it is cast to one to start for a result;
     * otherwise plain startActivity is used.
     */
    public static void startInstanceFromAc(Context context, String categoryId, Integer requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("column_id", categoryId);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.about, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_quality_columns, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        initRecyclerView();
        // Loading comes after initRecyclerView because the callbacks notify the adapter and stop
        // the refresh spinner that are set up there.
        loadColumns();
        return rootView;
    }

    @Override
    public void setArguments(Bundle args) {
        // Caches the id for loadColumns before handing the bundle to the base class; args must not
        // be null.
        columnId = args.getString("column_id");
        super.setArguments(args);
    }

    private void initRecyclerView() {
        recyclerView.setAdapter(new UUAdapter());
        // Vertical scrolling is blocked while the refresh spinner runs, so rows about to be
        // replaced can't be scrolled.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Load-more waits 500 ms, then loads with isRefresh false, so loadColumns uses
                // columns.size() as the offset and appends the next page.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = false;
                        loadColumns();
                    }
                }, 500);

            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh waits 500 ms and reloads from offset 0; that response clears the old
                // rows before adding the new ones.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        loadColumns();
                    }
                }, 500);

            }
        });
    }

    /**
     * Offset of the latest request. Each request's callback reads its own copy, so a second request
     * started before the first returns does not change what the first one sees.
     */
    int startOffset;
    /**
     * total_count from the latest response with data; compared with columns.size() to choose
     * between load-more and no-more-data.
     */
    private int totalCount;
    /**
     * Picks the offset in loadColumns: true gives 0, false gives columns.size(). It starts false,
     * so the first load from onCreateView uses the current size, which is 0 on a new fragment.
     */
    private boolean isRefresh;

    private void loadColumns() {
        // only show the progress dialog when nothing is loaded yet
        final ProgressDialog loadingDialog = columns.size() == 0 ? SystemUtil.showCircleProgress(mContext) : null;
        startOffset = isRefresh ? 0 : columns.size();
        final int requestOffset = startOffset;

        APIQualityRequest.fetchSecondColumnsList(mContext, startOffset, columnId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                // A null payload for the first page means there are no rows: the list is emptied
                // and the empty view is shown. For a later page, a null payload only refreshes the
                // adapter and keeps the rows.
                if ((data == null && requestOffset == 0)) {
                    columns.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                if (data == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) data;
                totalCount = jsonObject.optInt("total_count");
                JSONArray jsonArray = jsonObject.optJSONArray("columns");
                // An empty or missing "columns" array shows the empty view; on the first page it
                // also drops the rows held, and totalCount has already been updated at this point.
                if (jsonArray == null || jsonArray.length() == 0) {
                    if (requestOffset == 0) columns.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                shareInfo = jsonObject.optJSONObject("share");
                // The shared ICGson instance turns the array into QualityColumn objects; the
                // anonymous TypeToken carries the generic List type to Gson.
                List<QualityColumn> newList = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<QualityColumn>>() {
                }.getType());
                // Offset 0 means a new first page, so earlier rows are replaced instead of
                // appended to.
                if (requestOffset == 0) {
                    columns.clear();
                }
                columns.addAll(newList);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Example: with 20 rows held and total_count 25, load-more sends offset 20; a
                // reply of 5 rows gives 25 >= 25 and shows no-more-data, while a reply of 3 rows
                // gives 23 and keeps load-more.
                if (columns.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }

            }

            @Override
            public void onFailure(Object code, Object msg) {
                // On failure the dialog and spinner are stopped and the message is shown; the rows
                // and the load-more state stay as they were.
                SystemUtil.closeDialog(mContext, loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, msg);
            }
        });
    }


    /**
     * Reads the fragment's columns list directly for its count and rows, so it shows whatever
     * loadColumns last stored once notified; every row uses view type 0.
     */
    public class UUAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share, parent, false);
            // Sets the cover height from a 400:200 ratio through SystemUtil.getHeightPxByRatio, so
            // every row's image has the same height before any picture loads.
            View coverIv = rootView.findViewById(R.id.imageView);
            ViewGroup.LayoutParams lp = coverIv.getLayoutParams();
            lp.height = SystemUtil.getHeightPxByRatio(mContext, 400, 200);
            coverIv.setLayoutParams(lp);
            return new ItemViewHolder(rootView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Any holder that is not an ItemViewHolder is left untouched; for item holders,
            // position indexes columns directly.
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                QualityColumn column = columns.get(position);
                holder.imageView.setImageURI(Uri.parse(column.getPic()));
                holder.tvTitle.setText(column.getTitle());
            }
        }

        @Override
        public int getBasicItemCount() {
            return columns.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.imageView)
            SimpleDraweeView imageView;
            @Bind(R.id.tvTitle)
            TextView tvTitle;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition can be NO_POSITION (-1) while the layout is pending;
                        // such a tap is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        v.setEnabled(false);
                        QualityColumn column = columns.get(position);
                        v.setEnabled(true);

                    }
                });
            }
        }
    }
}
