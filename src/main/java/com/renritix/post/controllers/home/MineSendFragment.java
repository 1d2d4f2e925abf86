/*
 * Shows the user's sent-parcel records as a paged list with pull-to-refresh and load-more. Every
 * fetch goes through loadData: the refresh flag picks offset 0 or the current list size, the JSON
 * page is parsed into SendBean items, and the list is then replaced or extended before total_count
 * decides which footer shows. Loads start from view creation, a swipe, load-more at the list end,
 * or a local broadcast. Views are bound in onCreateView before initViews and the first load,
 * because both use the bound fields.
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
import android.text.TextUtils;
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
import com.renritix.post.controllers.send.SendDetailMainActivity;
import com.renritix.post.models.SendBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APISendRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineSendFragment extends YCBaseFragment {
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Server offset of the latest request: 0 for a refresh, otherwise the count already held.
     * Each request's callbacks read their own copy of it to decide whether to clear the list.
     */
    int offset;
    /**
     * Set by each trigger just before loadData, and true makes that request start at offset 0; it
     * starts false, and the first load still gets offset 0 because the list is empty then.
     */
    private boolean refresh;
    /**
     * Server-reported total from the last parsed page. It is compared with the list size to choose
     * between the load-more footer and the no-more-data footer.
     */
    private int totalCount;
    /**
     * The adapter and row clicks read this list by position. Request callbacks clear it or extend
     * it and then notify the adapter.
     */
    private List<SendBean> sends = new ArrayList<>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.about, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_send,container,false);
        // Binding must come first, because initViews and loadData both use the bound fields.
        ButterKnife.bind(this, view);
        initViews();
        loadData();
        return view;
    }

    /**
     * A local broadcast with action MINE.SEND.LIST.REFRESH reloads from offset 0, so the list is
     * replaced by the first page.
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
        // Unregistered with the views it was registered with in initViews.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
    }


    @Override
    public void setArguments(Bundle args) {
        args.getString("");
        super.setArguments(args);
    }

    private void initViews() {
        // Registered on every onCreateView and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, new IntentFilter("MINE.SEND.LIST.REFRESH"));
        recyclerView.setAdapter(new UUAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is locked while the swipe container reports a refresh, and it
                // resumes once a request callback calls setRefreshing(false).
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
                // Both handlers wait 500 ms on the view's queue and set refresh just before
                // loadData, so the flag matches the request it starts.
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
        // The blocking spinner appears only while the list is empty; later loads rely on the swipe
        // or footer indicators and leave progress null.
        final ProgressDialog progress = sends.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);
        // Example: with 30 items held, a load-more asks for offset 30 and a refresh asks for
        // offset 0.
        offset = refresh ? 0 : sends.size();
        final int requestOffset = offset;
        APISendRequest.fetchMineSends(mContext, requestOffset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object message) {
                // On failure both indicators are dismissed and the error is shown, but the held
                // items stay untouched.
                SystemUtil.closeDialog(mContext,progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext,message);
            }

            @Override
            public void onSuccess(Object statusCode, Object message) {
                SystemUtil.closeDialog(mContext,progress);
                swipeRefreshLayout.setRefreshing(false);
                // A null body on the first page means there are no records, so the list is emptied
                // and the empty label is shown.
                if (message == null && requestOffset == 0) {
                    sends.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // A null body on a later page keeps the held items and only redraws, and the
                // footer state is left unchanged.
                if (message == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) message;
                // optInt gives 0 when total_count is absent, and the size check below then shows
                // no more data.
                totalCount = jsonObject.optInt("total_count");
                JSONArray jsonArray = jsonObject.optJSONArray("records");
                // The TypeToken carries the List<SendBean> element type for Gson, which a plain
                // class literal cannot express.
                List<SendBean> lists = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<SendBean>>() {}.getType());
                if (requestOffset == 0) sends.clear();
                sends.addAll(lists);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Example: with total_count 45 and 40 items held, load-more stays on; after a
                // further page of 5 the size reaches 45 and no-more-data shows.
                if (sends.size() >= totalCount) {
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
            return sends.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder temp = (ItemViewHolder) holder;
                SendBean itemData = sends.get(position);
                temp.ivImg.setImageURI(Uri.parse(itemData.getCompany_logo()));
                temp.tvExpressCode.setText(itemData.getCompany() + "："+itemData.getTracking_id());
                // Province, city and area names are joined by spaces, and an empty string stands
                // in for a missing city or area, so names A, null and C give "A  C" with two
                // spaces.
                String address = TextUtils.join(" ", new String[]{itemData.getProvince().getRegion_name(), itemData.getCity() != null ? itemData.getCity().getRegion_name() : "", itemData.getArea()!=null?itemData.getArea().getRegion_name():""});
                // The street address is appended directly after the region text, with no
                // separator.
                temp.tvAddress.setText(String.format("%s%s", address, itemData.getAddress()));
                temp.tvTime.setText(String.format("添加时间：%s", itemData.getAdd_time()));
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
            // attachToRoot is false, so the row takes its layout params from parent while
            // RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mine_send, parent, false);
            return new ItemViewHolder(view);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivImg)
            SimpleDraweeView ivImg;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvAddress)
            TextView tvAddress;
            @Bind(R.id.tvExpressCode)
            TextView tvExpressCode;
            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition() is NO_POSITION (-1) during a layout change; the tap is
                        // ignored then.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        SendBean itemData = sends.get(position);
                        Intent intent = new Intent(mContext, SendDetailMainActivity.class);
                        // The detail screen gets the record's status and record_id as extras, and
                        // request code 1015 tags its result for this fragment.
                        intent.putExtra("status", itemData.getStatus());
                        intent.putExtra("record_id", itemData.getRecord_id());
                        startActivityForResult(intent, 1015);
                    }
                });
            }
        }
    }

}
