/*
 * Shows a paged, pull-to-refresh list of racks fetched from the server and hands the tapped rack
 * back to the caller as the activity result. onCreate binds the views, configures the recycler
 * view and loads the first page. The refresh and load-more callbacks set the refreshing flag and
 * call loadRacks after 500 ms. loadRacks picks its offset from that flag and the current list
 * size, and its callback replaces or extends rackList. The inner adapter reads that same list to
 * count and bind rows, and tapping a row returns its RackBean with RESULT_OK.
 */
package com.renritix.post.controllers.storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.base.view.decoration.DividerItemDecoration;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.RackBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RackListActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Rows shown by the adapter; its size is also the offset of the next page, so it must only
     * grow by whole pages.
     */
    private List<RackBean> rackList = new ArrayList<>();

    /**
     * True when the pending load comes from pull-to-refresh, which forces offset 0 so the list is
     * replaced. Load-more sets it false so the next page is appended.
     */
    private boolean refreshing;
    /**
     * Server-reported total from the last parsed page; once rackList reaches it, the list switches
     * to its no-more-data state.
     */
    private int totalCount;


    /**
     * With a non-null requestCode, context must be an Activity, since it is cast to start for a
     * result. That is the only way the caller receives the picked rack.
     */
    public static void startInstanceFromAc(Context context, String columnId, Integer requestCode) {
        Intent intent = new Intent(context, RackListActivity.class);
        intent.putExtra("column_id", columnId);

        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rack_list);
        ButterKnife.bind(this);

        // Views must be bound before initViews dereferences them. The first loadRacks runs with
        // refreshing false and an empty list, so it requests offset 0.
        initViews();
        loadRacks();
    }

    private void initViews() {
        setSupportActionBar(toolbar);

        recyclerView.setAdapter(new UUListAdapter());
        // Vertical scrolling is blocked while a refresh is running, so the list cannot be scrolled
        // while its contents are about to be replaced.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true)); // 分割线
        recyclerView.setEmptyView(emptyView); // 空列表界面
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout); // 手动刷新
        recyclerView.setEnableLoadMore(true); // 加载更多
        // Both actions wait 500 ms before loading, and each sets refreshing first because
        // loadRacks reads it to choose the offset.
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        loadRacks();
                    }
                }, 500);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadRacks();
                    }
                }, 500);
            }
        });
    }

    /**
     * Offset of the latest request. Each request's callbacks read their own copy of it, so a later
     * loadRacks call does not change what an earlier response sees.
     */
    int offset;

    private void loadRacks() {
        // The blocking dialog appears only when no rows are loaded yet. Later pages and refreshes
        // rely on the swipe or load-more indicators, and dialogs stays null for them.
        final ProgressDialog dialogs = rackList.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);

        // Example: with 20 racks loaded, load-more requests offset 20, while a refresh requests 0.
        offset = refreshing ? 0 : rackList.size(); // offset
        final int requestOffset = offset;

        APIUserRequest.fetchShelvesList(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                // Both loading indicators are cleared so the screen is not left spinning. rackList
                // keeps its rows.
                SystemUtil.closeDialog(RackListActivity.this, dialogs);
                swipeRefreshLayout.setRefreshing(false);

                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(RackListActivity.this, dialogs);

                swipeRefreshLayout.setRefreshing(false);

                // 服务返回空 如果是首次加载则提示空界面
                if (content == null && requestOffset == 0) {
                    // A null first page also clears rows left over from before a refresh, so the
                    // empty view is not shown over stale data.
                    rackList.clear();
                    recyclerView.showEmptyView(true); // 显示空列表
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // 服务返回空
                if (content == null) {
                    // A null later page leaves the list and the load-more state as they were.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject jsonObject = (JSONObject) content;

                // optInt gives 0 when total_count is absent, which makes any loaded list count as
                // complete below.
                totalCount = jsonObject.optInt("total_count"); // 返回总数

                JSONArray jsonArray = jsonObject.optJSONArray("racks");

                //  Gson 解析
                List<RackBean> loadBeans = ICGson.getInstance().fromJson(jsonArray.toString(),
                        new TypeToken<List<RackBean>>() {
                        }.getType());

                // The clear happens only after parsing succeeds, so a refresh replaces the old
                // rows instead of duplicating them.
                if (requestOffset == 0) {
                    rackList.clear();
                }

                rackList.addAll(loadBeans); // 添加加载的新的数据
                recyclerView.getAdapter().notifyDataSetChanged(); // 刷新列表

                // 管理加载更多的状态
                if (rackList.size() >= totalCount) {
                    // Reached when the list holds at least total_count rows, e.g. 45 of 45. With
                    // 40 of 45, the else branch keeps load-more active.
                    recyclerView.showNoMoreData(); // 没有更多数据
                } else {
                    recyclerView.showLoadMore(); // 隐藏没有更多数据
                }
            }
        });
    }

    /**
     * Counts and binds directly from rackList, so the list must already be updated before
     * notifyDataSetChanged is called. As an inner class, it also reaches the activity's setResult
     * and finish.
     */
    public class UUListAdapter extends ICRecyclerAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_single_text, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // Other holder types are left unbound; for rack rows, position is used directly as a
            // rackList index.
            if (viewHolder instanceof ItemViewHolder) {

                ItemViewHolder holder = (ItemViewHolder) viewHolder;

                RackBean rackBean = rackList.get(position);
                holder.tvTitle.setText(rackBean.getName());
            }
        }

        @Override
        public int getBasicItemCount() {
            return rackList.size();
        }

        /**
         * Every rack row uses the same view type.
         */
        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        /**
         * Holds a row's title view and makes the whole row selectable.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout
                        // is pending; such a tap is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;

                        RackBean rackBean = rackList.get(position);

                        Intent intent = new Intent();
                        // The tapped rack travels back in the result intent under "rackBean".
                        // Passing it to putExtra requires RackBean to be Serializable or
                        // Parcelable.
                        intent.putExtra("rackBean", rackBean);
                        // The caller sees this result only if it started the activity for a
                        // result, which means a non-null requestCode.
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });
            }
        }
    }
}
