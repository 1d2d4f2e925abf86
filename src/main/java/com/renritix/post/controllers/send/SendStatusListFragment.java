/*
 * Shows a paged list of send records filtered by a status and optional search parameters, with
 * actions on each row. setArguments fills status and searchParams; onCreateView binds the views,
 * sets up the list and starts the first load. loadSendList is the single loader: refreshRequested
 * picks between restarting at offset 0 and appending after the rows held in sendList, which
 * UUAdapter reads directly. Pull-to-refresh, load-more, the local refresh broadcast, a 1016
 * activity result and a confirmed payment all set that flag and then call it. The send-out action
 * reloads only through the broadcast it sends.
 */
package com.renritix.post.controllers.send;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.base.view.decoration.DividerItemDecoration;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.controllers.home.ExpressDetailActivity;
import com.renritix.post.controllers.home.SendActivity;
import com.renritix.post.models.SendBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIPayRequest;
import com.renritix.post.service.APISendRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sendList is shared by the loader, the adapter and every row click handler, and each change to it
 * here is followed by notifyDataSetChanged so the rows drawn match the list indexed by clicks.
 */
public class SendStatusListFragment extends YCBaseFragment {


    /**
     * Set by ButterKnife.bind in onCreateView; emptyView and emptyViewSearch are alternatives, and
     * only one is handed to the list as its empty view.
     */
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    @Bind(R.id.empty_view_search)
    TextView emptyViewSearch;

    /**
     * Rows in load order; its size is the offset of the next load-more request and the index space
     * that every row click reads from.
     */
    private List<SendBean> sendList = new ArrayList<>();
    /**
     * Read once by loadSendList when it builds a request: true restarts at offset 0, false appends
     * after the held rows. Most callers set it just before the call, but onCreateView does not, so
     * it uses the value left over; on a first load sendList is empty and the offset is 0 either
     * way.
     */
    private boolean refreshRequested;

    /**
     * listOffset is the start index of the last request sent (each callback reads its own
     * request's copy); totalCount is the server's total, used to decide when load-more stops.
     */
    private int listOffset, totalCount;

    /**
     * Stays -1 when no arguments were set or the "status" key is missing; passed unchanged to
     * fetchSendStatusList as the filter.
     */
    private int status = -1;
    /**
     * Null unless a non-empty "searchParams" string parsed as JSON; a non-null value also makes
     * emptyViewSearch the list's empty view.
     */
    private JSONObject searchParams;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1016, which showPayQrcode uses to start QrCodeActivity, triggers a reload;
        // resultCode and data are not checked, so a cancelled return reloads too.
        switch (requestCode) {
            case 1016:
                refreshRequested = true;
                loadSendList();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_status,container,false);
        ButterKnife.bind(this,view);
        // Must run before loadSendList, since the load's callbacks use the adapter and swipe
        // layout that initRecyclerView installs.
        initRecyclerView();
        loadSendList();
        return view;
    }

    /**
     * Reloads from offset 0 whenever MINE.SEND.LIST.REFRESH is broadcast locally, including by
     * this fragment's own sendOut on success.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRequested = true;
            loadSendList();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in initRecyclerView on each onCreateView, so it is dropped with the view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void setArguments(Bundle args) {
        // Reads args without a null check, so it must be given a Bundle. It runs before
        // onCreateView, so searchParams is known when the empty view is picked. Kept as the
        // fragment's arguments, so a fragment restored from saved state gets them again.
        super.setArguments(args);
        status = args.getInt("status", -1);
        String searchParamsStr = args.getString("searchParams");
        try {
            // A null or empty string leaves searchParams as it was, and invalid JSON is printed
            // and also leaves it unchanged, so a later call cannot clear an earlier value.
            if (!TextUtils.isEmpty(searchParamsStr)) {
                searchParams = new JSONObject(searchParamsStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver,new IntentFilter("MINE.SEND.LIST.REFRESH"));
        UUAdapter adapter = new UUAdapter();
        recyclerView.setAdapter(adapter);
        // Blocks vertical scrolling whenever the swipe layout is refreshing; scrolling returns
        // once a load callback calls setRefreshing(false).
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        //分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true, (int) getResources().getDimension(R.dimen.margin_8dp)));
        // Chosen once per view creation, so a later change to searchParams does not swap which
        // empty view is shown.
        if (searchParams != null) {
            recyclerView.setEmptyView(emptyViewSearch);
        } else {
            recyclerView.setEmptyView(emptyView);
        }
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set inside the 500 ms delayed Runnable, not at the gesture,
                        // so it is set immediately before loadSendList reads it.
                        refreshRequested = false;
                        loadSendList();
                    }
                }, 500);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRequested = true;
                        loadSendList();
                    }
                }, 500);
            }
        });
    }


    /**
     * 寄出
     */
    private void sendOut(int sendId) {
        // The progress dialog is closed on both outcomes; success does not reload directly but
        // sends the broadcast that refreshReceiver turns into a reload from offset 0.
        final ProgressDialog showCircleProgress = SystemUtil.showCircleProgress(mContext);
        APISendRequest.sendOut(mContext,sendId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object successContent) {
                SystemUtil.closeDialog(mContext, showCircleProgress);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.SEND.LIST.REFRESH"));
                SystemUtil.showToast(mContext,"寄出成功");
            }

            @Override
            public void onFailure(Object statusCode, Object failureContent) {
                SystemUtil.closeDialog(mContext, showCircleProgress);
                SystemUtil.showFailureDialog(mContext, failureContent);
            }
        });
    }

    private void loadSendList() {
        ProgressDialog progress = null;
        // The blocking dialog appears only while no rows are held, as on the first load; with 20
        // rows held, progress stays null and null is what the callbacks pass to closeDialog.
        if (sendList.size() == 0) {
            progress = SystemUtil.showCircleProgress(mContext);
        }
        // Example: with 20 rows held, a load-more requests offset 20 while a refresh requests
        // offset 0.
        listOffset = refreshRequested ? 0 : sendList.size();
        final int requestOffset = listOffset;
        final ProgressDialog finalProgress = progress;
        APISendRequest.fetchSendStatusList(mContext, requestOffset, status, searchParams, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object successContent) {
                SystemUtil.closeDialog(mContext, finalProgress);
                // Cleared on success as in onFailure, so canScrollVertically lets the list scroll
                // again.
                swipeRefreshLayout.setRefreshing(false);
                // A null body on the first page drops the held rows and shows the empty view. On
                // later pages it only redraws, and the load-more footer state is left as it was.
                if (successContent == null) {
                    if (requestOffset == 0) {
                        sendList.clear();
                        recyclerView.showEmptyView(true);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                }
                if (successContent == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // optInt gives 0 when total_count is absent, which makes the size check below
                // always take the no-more-data branch.
                JSONObject object = (JSONObject) successContent;
                totalCount = object.optInt("total_count");
                JSONArray orderArray = object.optJSONArray("records");
                // A TypeToken carries the List<SendBean> element type to Gson, which a plain List
                // class would lose.
                List<SendBean> orderBeans = ICGson.getInstance().fromJson(orderArray.toString(), new TypeToken<List<SendBean>>() {
                }.getType());
                // Clearing only after the new page has parsed keeps the old rows on screen during
                // a refresh; offset 0 replaces them, any other offset appends.
                if (requestOffset == 0) {
                    sendList.clear();
                }
                sendList.addAll(orderBeans);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Example: total_count 45 with 40 rows held shows load-more; the next page
                // bringing the count to 45 or more shows no-more-data.
                if (sendList.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object statusCode, Object failureContent) {
                SystemUtil.closeDialog(mContext, finalProgress);
                swipeRefreshLayout.setRefreshing(false);
                // A failed load keeps the held rows and does not change the load-more state.
                SystemUtil.showFailureDialog(mContext, failureContent);
            }
        });
    }


    /**
     * 弹出支付二维码
     */
    private void showPayQrcode(final SendBean sendBean) {
        final MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
        // Opens QrCodeActivity with the code string, the amount and the tracking id under request
        // 1016, so returning from it reloads the list; a null body only closes the dialog.
        APIPayRequest.fetchPayQrcode(mContext,sendBean.getTracking_id(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object successContent) {
                SystemUtil.closeDialog(mContext,dialog);
                if (successContent==null){
                    return;
                }
                JSONObject result = (JSONObject) successContent;
                String qrcode = result.optString("qrcode_str");
                // optDouble yields NaN when amount is absent, and that NaN is passed on as the
                // freight extra.
                double freight = result.optDouble("amount");
                Intent intent = new Intent(mContext,QrCodeActivity.class);
                intent.putExtra("qrcode",qrcode);
                intent.putExtra("freight",freight);
                intent.putExtra("tracking_id",sendBean.getTracking_id());
                startActivityForResult(intent,1016);
            }

            @Override
            public void onFailure(Object statusCode, Object failureContent) {
                SystemUtil.closeDialog(mContext,dialog);
                SystemUtil.showFailureDialog(mContext,failureContent);
            }
        });
    }

    /**
     * 确认收款
     */
    private void confirmGetPay(int sendId) {
        // Only the success path reloads; a failure shows the server's message.
        final MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
        APISendRequest.confirmGetPay(mContext,sendId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object successContent) {
                SystemUtil.closeDialog(mContext, dialog);
                // Reloads from offset 0, so every held row is fetched again, not just the
                // confirmed one.
                refreshRequested = true;
                loadSendList();
            }

            @Override
            public void onFailure(Object statusCode, Object failureContent) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, failureContent);
            }
        });
    }

    /**
     * 打开寄件详情
     */
    private void openSendDetail(int sendId) {
        final ProgressDialog progress = SystemUtil.showCircleProgress(mContext);
        // Fetches the record fresh by id instead of reusing the row's bean, parses its "record"
        // object and passes it to SendActivity; that start asks for no result, so returning does
        // not reload here.
        APISendRequest.fetchSendDetail(mContext, sendId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object successContent) {
                SystemUtil.closeDialog(mContext, progress);
                JSONObject result = (JSONObject) successContent;
                JSONObject record = result.optJSONObject("record");
                // putExtra with a SendBean compiles only if SendBean is Serializable or
                // Parcelable.
                SendBean sendBean = ICGson.getInstance().fromJson(record.toString(), SendBean.class);
                Intent intent = new Intent(mContext,SendActivity.class);
                intent.putExtra("sendBean",sendBean);
                startActivity(intent);

            }

            @Override
            public void onFailure(Object statusCode, Object failureContent) {
                SystemUtil.closeDialog(mContext, progress);
                SystemUtil.showFailureDialog(mContext, failureContent);
            }
        });
    }

    /**
     * Reads sendList live rather than a copy, so each change to that list must be followed by a
     * notify, as loadSendList does.
     */
    public class UUAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return sendList.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
            // Only ItemViewHolder rows are filled here; any other holder passed in is left
            // untouched.
            if (pHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) pHolder;
                SendBean sendBean = sendList.get(pPosition);
                // getPay and getSender are dereferenced with no check, so every record must carry
                // both.
                int payMethod = sendBean.getPay().getPay_method();
                int payType = sendBean.getPay().getPay_type();
                int payStatus = sendBean.getPay().getPay_status();
                int sendStatus = sendBean.getStatus();
                holder.ivImg.setImageURI(Uri.parse(sendBean.getCompany_logo()));
                holder.tvExpressCode.setText(sendBean.getCompany() + "：" + sendBean.getTracking_id());
                // Pay status 1 takes the first text and the secondary colour; every other value
                // takes the second text and the deep red colour.
                holder.tvPayStatus.setText(payStatus == 1 ? "已收款" : "未收款");
                holder.tvPayStatus.setTextColor(ContextCompat.getColor(mContext,payStatus == 1 ? R.color.text_color_secondary : R.color.color_deep_red_primary));
                holder.tvSender.setText(String.format("寄件人：%s", sendBean.getSender().getName()));
                holder.tvSenderMobile.setText(String.format("寄件人手机号：%s", sendBean.getSender().getMobile()));
                holder.tvAddTime.setText(String.format("添加时间：%s", sendBean.getAdd_time()));


                // All three buttons are reset to visible first because holders are reused; without
                // this a button hidden for one record would stay hidden when the holder shows
                // another.
                holder.btnSendOut.setVisibility(View.VISIBLE);
                holder.btnGetPay.setVisibility(View.VISIBLE);
                holder.btnConfirmGetPay.setVisibility(View.VISIBLE);
                // Cases: status 0 with pay type 2 and pay status 0 hides btnSendOut and keeps
                // btnGetPay; any other status-0 row hides btnGetPay. Status 1 keeps
                // btnConfirmGetPay only when pay method is 5 and pay status is not 1. Other
                // statuses keep all three, though both containers below are then hidden.
                if (sendStatus == 0) {
                    if (payType == 2 && payStatus == 0) {
                        holder.btnSendOut.setVisibility(View.GONE);
                    } else {
                        holder.btnGetPay.setVisibility(View.GONE);
                    }
                } else if (sendStatus == 1) {
                    if (payMethod != 5 || payStatus == 1) {
                        holder.btnConfirmGetPay.setVisibility(View.GONE);
                    }
                }
                // Status 0 shows only lySendWait, status 1 only lySendOut, and any other value
                // hides both.
                holder.lySendWait.setVisibility(sendStatus == 0 ? View.VISIBLE : View.GONE);
                holder.lySendOut.setVisibility(sendStatus == 1 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_send_status, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every data row returns type 0, matching onCreateItemViewHolder, which builds the
            // same row layout whatever viewType it is given.
            return 0;
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivImg)
            SimpleDraweeView ivImg;
            @Bind(R.id.tvExpressCode)
            TextView tvExpressCode;
            @Bind(R.id.tvPayStatus)
            TextView tvPayStatus;
            @Bind(R.id.tvSender)
            TextView tvSender;
            @Bind(R.id.tvAddTime)
            TextView tvAddTime;
            @Bind(R.id.btnEdit)
            TextView btnEdit;
            @Bind(R.id.tvSenderMobile)
            TextView tvSenderMobile;
            @Bind(R.id.btnSendOut)
            TextView btnSendOut;
            @Bind(R.id.btnCheckExpress)
            TextView btnCheckExpress;
            @Bind(R.id.btnConfirmGetPay)
            TextView btnConfirmGetPay;
            @Bind(R.id.btnGetPay)
            TextView btnGetPay;
            @Bind(R.id.lySendWait)
            View lySendWait;
            @Bind(R.id.lySendOut)
            View lySendOut;

            /**
             * The click handlers read the row with getAdapterPosition at click time, so they
             * follow the current list and not the position when bound; a tap before the next
             * layout after a data change is ignored.
             */
            ItemViewHolder(View pItemView) {
                super(pItemView);
                // Must come before the listener setup below, which uses the button fields this
                // bind fills.
                ButterKnife.bind(this, pItemView);
                pItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        SendBean sendBean = sendList.get(position);
                        Intent intent = new Intent(mContext,SendDetailMainActivity.class);
                        intent.putExtra("status",sendBean.getStatus());
                        intent.putExtra("record_id",sendBean.getRecord_id());
                        // Unlike 1016, request 1015 has no case in onActivityResult: the detail
                        // screen broadcasts MINE.SEND.LIST.REFRESH after each change instead.
                        startActivityForResult(intent, 1015);
                    }
                });
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        SendBean sendBean = sendList.get(position);
                        openSendDetail(sendBean.getRecord_id());
                    }
                });
                btnCheckExpress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        SendBean sendBean = sendList.get(position);
                        String tracking_id = sendBean.getTracking_id();
                        Intent intent = new Intent(mContext,ExpressDetailActivity.class);
                        intent.putExtra("tracking_id",tracking_id);
                        intent.putExtra("company_id",sendBean.getCompany_id());
                        startActivity(intent);
                    }
                });
                btnConfirmGetPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        final SendBean sendBean = sendList.get(position);
                        // The record is taken before the confirm dialog opens, so the id confirmed
                        // is the one tapped even if the list reloads meanwhile.
                        SystemUtil.showMtrlDialogEvent(mContext, "是否确认收款？", null, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmGetPay(sendBean.getRecord_id());
                            }
                        });
                    }
                });
                btnGetPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        SendBean sendBean = sendList.get(position);
                        // The whole bean is passed because showPayQrcode uses its tracking id both
                        // in the request and as a QrCodeActivity extra.
                        showPayQrcode(sendBean);
                    }
                });
                btnSendOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record is read when the button is pressed, so a reload while the
                        // dialog is open cannot change which record is sent.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        final SendBean sendBean = sendList.get(position);
                        SystemUtil.showMtrlDialogEvent(mContext,true,null, "确定寄出吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendOut(sendBean.getRecord_id());
                            }
                        });
                    }
                });
            }
        }
    }
}
