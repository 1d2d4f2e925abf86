/*
 * Lists the parcels the user has in storage as pages with pull-to-refresh and load-more. loadData
 * picks offset 0 or the current size from the refresh flag, then parses the JSON page into
 * InPutStorage items. For offset 0 it replaces the list, for a later offset it appends, and it
 * compares total_count with the size to set the footer. Loads come from view creation, a swipe,
 * load-more at the end, or a local broadcast. A row tap opens the detail screen with the tapped
 * record passed as an extra.
 */
package com.renritix.post.controllers.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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
import com.renritix.post.controllers.storage.StorageDetailMainActivity;
import com.renritix.post.models.InPutStorage;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineStoreFragment extends YCBaseFragment {
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * 0 on a refresh, otherwise storages.size(); each request's onSuccess checks its own copy to
     * choose between replace and append.
     */
    int offset;
    /**
     * Set by each trigger just before loadData, where true forces offset 0; it starts false, and
     * the first load still gets offset 0 because storages is empty then.
     */
    private boolean refresh;
    /**
     * Total reported by the server on the last parsed page, and it decides between the load-more
     * and no-more-data footers.
     */
    private int totalCount;
    /**
     * Read by position in the adapter and in row clicks; request callbacks clear or extend it and
     * then notify the adapter.
     */
    private List<InPutStorage> storages = new ArrayList<>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.about, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_store,container,false);
        // Binding precedes initViews and loadData, because both use the bound fields.
        ButterKnife.bind(this, view);
        initViews();
        loadData();
        return view;
    }

    /**
     * A local broadcast with action MINE.STORAGE.LIST.REFRESH reloads from offset 0 and replaces
     * the list.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh = true;
            loadData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered per view, as it is registered per view creation.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
    }


    @Override
    public void setArguments(Bundle args) {
        args.getString("");
        super.setArguments(args);
    }

    private void initViews() {
        // Registered on every view creation, so that each registration is paired with the
        // unregister in onDestroyView.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, new IntentFilter("MINE.STORAGE.LIST.REFRESH"));
        recyclerView.setAdapter(new UUAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                // Scrolling is locked while the refresh spinner shows, and it resumes when a
                // callback calls setRefreshing(false).
                return !swipeRefreshLayout.isRefreshing() ;
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,false,true,(int) getResources().getDimension(R.dimen.space_0_5)));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler(){
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The 500 ms delay is posted on the view's queue, and refresh is set inside the
                // runnable, so it matches the loadData it starts.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh=false;
                        loadData();
                    }
                }, 500);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh=true;
                        loadData();
                    }
                }, 500);
            }
        });
    }

    private void loadData() {
        // A blocking spinner shows only while the list is empty; later loads leave progress null
        // and use the swipe or footer indicators.
        final ProgressDialog progress = storages.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);
        // Example: with 20 items held, a load-more requests offset 20 and a refresh requests
        // offset 0.
        offset = refresh ? 0 : storages.size();
        final int requestOffset = offset;
        APIStoreRequest.fetchMineStore(mContext, requestOffset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object message) {
                // On failure both indicators are dismissed and the error dialog is shown, while
                // the held list stays unchanged.
                SystemUtil.closeDialog(mContext,progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext,message);
            }

            @Override
            public void onSuccess(Object statusCode, Object message) {
                SystemUtil.closeDialog(mContext,progress);
                swipeRefreshLayout.setRefreshing(false);
                // An empty first page clears the list and shows the empty label.
                if (message == null && requestOffset == 0) {
                    storages.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // An empty later page keeps the held items and only redraws, without touching the
                // footer.
                if (message == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) message;
                // optInt returns 0 for a missing total_count, so the check below then reports no
                // more data.
                totalCount = jsonObject.optInt("total_count");
                JSONArray jsonArray = jsonObject.optJSONArray("records");
                // The anonymous TypeToken subclass keeps the List<InPutStorage> type, so Gson
                // builds typed elements.
                List<InPutStorage> lists = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<InPutStorage>>() {}.getType());
                if (requestOffset == 0) storages.clear();
                storages.addAll(lists);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Example: with total_count 25, 20 items held means load-more stays on, and the
                // next page of 5 reaches 25 and shows no-more-data.
                if (storages.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }
        });
    }
    public class UUAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return storages.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder temp = (ItemViewHolder) holder;
                InPutStorage itemData = storages.get(position);
                temp.ivImg.setImageURI(Uri.parse(itemData.getCompany_logo()));
                temp.tvExpressCode.setText(itemData.getCompany() + "："+itemData.getTracking_id());
                // The shelf label combines the rack name, a space and the rack's grid point,
                // followed by a unit suffix.
                temp.tvShelves.setText(String.format("储存货架：%s", itemData.getRack().getName())+" "+itemData.getRack().getGrid_point()+"格");
                temp.tvTime.setText(String.format("入库时间：%s", itemData.getArrival_time()));
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
            // attachToRoot is false, so parent only supplies layout params and RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mine_store, parent, false);
            return new ItemViewHolder(view);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivImg)
            SimpleDraweeView ivImg;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvShelves)
            TextView tvShelves;
            @Bind(R.id.tvExpressCode)
            TextView tvExpressCode;
            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Is -1 while the adapter is updating; the tap is ignored then.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        InPutStorage itemData = storages.get(position);
                        Intent intent = new Intent(mContext, StorageDetailMainActivity.class);
                        // The whole record goes to the detail screen as one extra, and request
                        // code 1004 tags its result for this fragment.
                        intent.putExtra("InPutStorage", itemData);
                        startActivityForResult(intent, 1004);
                    }
                });
            }
        }
    }
}
