/*
 * Lets the user pick an SMS package from a three-column grid and pay for it through AliPay.
 * onCreate binds views and sets up the grid, then loadGoods fills goodsList from the server.
 * Tapping a row stores its goods id in selectedGoodsId and redraws the list so the adapter
 * highlights that row. The pay button calls purchaseSms, which fetches a signed pay string and
 * opens AliPayActivity; a successful result returns through onActivityResult and is announced by a
 * local broadcast. goodsList and selectedGoodsId are shared by the adapter, the span lookup and
 * the click handlers.
 */
package com.renritix.post.controllers.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.AliPayActivity;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.Recharge;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APISMSRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsRechargeActivity extends YCBaseFragmentActivity {


    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TextView emptyView;

    @Bind(R.id.tvAliPay)
    TextView tvAliPay;

    /**
     * Goods id of the chosen package. The default of 0 means nothing is chosen, so the pay button
     * refuses to proceed while it is 0.
     */
    private int selectedGoodsId;
    /**
     * Read directly by the adapter and the span lookup; loadGoods refills it in place instead of
     * reassigning it.
     */
    private List<Recharge> goodsList = new ArrayList<Recharge>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1012 is the request code that purchaseSms passes to startActivityForResult, so only the
        // payment result is handled here. Any result code other than RESULT_OK does nothing.
        if (requestCode == 1012) {
            if (resultCode == RESULT_OK) {
                //成功
                Intent intent = new Intent("USER.INFO.CHANGE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            }
        }

    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_recharge);
        // Views must be bound before setupViews and the click listener below use these fields.
        ButterKnife.bind(this);
        setupViews();
        loadGoods();

        tvAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no package chosen, only a toast is shown and no request is sent.
                if (selectedGoodsId == 0) {
                    SystemUtil.showToast(mContext, "请选择充值套餐");
                    return;
                }
                purchaseSms();
            }
        });
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        recyclerView.setAdapter(new UUListAdapter());
        GridLayoutManager glm = new GridLayoutManager(mContext, 3);
        // A position at or past goodsList.size() is not a goods item, so it spans all 3 columns.
        // Example: with 5 goods, positions 0–4 take one column each and position 5 fills a whole
        // row.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= goodsList.size()) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(glm);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setEnableLoadMore(true);
    }

    private void purchaseSms() {
        // The dialog is closed first in both callbacks, whatever the outcome.
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APISMSRequest.rechargeSms(mContext, selectedGoodsId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object o, Object o2) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, o2);
            }

            @Override
            public void onSuccess(Object o, Object o2) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // A null reply closes the dialog and does nothing more. A reply with a missing or
                // empty alipay_pay_string shows a toast instead of opening the payment screen.
                if (o2 == null) return;
                JSONObject jsonObject = (JSONObject) o2;
                String pay = jsonObject.optString("alipay_pay_string");
                if (TextUtils.isEmpty(pay)) {
                    SystemUtil.showToast(mContext, "支付信息出错");
                    return;
                }
                // The signed string travels as the extra signed_pay_string, and the result comes
                // back under request code 1012.
                Intent intent = new Intent(mContext, AliPayActivity.class);
                intent.putExtra("signed_pay_string", pay);
                startActivityForResult(intent, 1012);
            }
        });
    }

    private void loadGoods() {
        // The spinner is shown only when no goods are loaded yet. A reload over existing items
        // runs without one, and closeDialog then receives null.
        final ProgressDialog progressDialog = goodsList.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);

        APISMSRequest.fetchSmsGoods(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object o, Object o2) {
                SystemUtil.closeDialog(SmsRechargeActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, o2);
            }

            @Override
            public void onSuccess(Object o, Object o2) {
                SystemUtil.closeDialog(SmsRechargeActivity.this, progressDialog);
                // A reply without a goods array shows the empty view, as an empty reply does.
                if (o2 == null || ((JSONObject) o2).optJSONArray("goods") == null) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) o2;
                JSONArray itemArray = jsonObject.optJSONArray("goods");
                // The TypeToken carries the generic List<Recharge> type, which a plain class
                // literal cannot express, so Gson can build Recharge objects from the array text.
                Type type = new TypeToken<List<Recharge>>() {
                }.getType();

                List<Recharge> rechargeList = ICGson.getInstance().fromJson(itemArray.toString(), type);
                // The old items are cleared before the new ones are added, so a reload replaces
                // the list rather than appending to it.
                goodsList.clear();
                goodsList.addAll(rechargeList);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }


    public class UUListAdapter extends ICRecyclerAdapter {

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvSmsCount)
            TextView tvSmsCount;
            @Bind(R.id.tvPrice)
            TextView tvPrice;

            View rootView;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.rootView = itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is disabled while the click is handled and re-enabled on every
                        // exit. NO_POSITION means the holder has no current adapter position, and
                        // the click is then ignored.
                        v.setEnabled(false);
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            v.setEnabled(true);
                            return;
                        }
                        Recharge recharge = goodsList.get(position);
                        selectedGoodsId = recharge.getGoods_id();
                        // The whole list is redrawn so the previously chosen row also loses its
                        // highlight.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        v.setEnabled(true);
                    }
                });
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                Recharge recharge = goodsList.get(position);
                itemHolder.tvPrice.setText(String.format("售价 ¥%s", recharge.getPrice()));
                itemHolder.tvSmsCount.setText(String.format("%s条", recharge.getSms_count()));
                // Only the row whose goods id equals selectedGoodsId gets the selected state and
                // green text. Every other row is reset to the normal colours, which matters
                // because recycled holders keep the colours of their last bind.
                if (selectedGoodsId == recharge.getGoods_id()) {
                    itemHolder.rootView.setSelected(true);
                    itemHolder.tvSmsCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_primary));
                    itemHolder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_primary));
                } else {
                    itemHolder.rootView.setSelected(false);
                    itemHolder.tvSmsCount.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                    itemHolder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_recharge, parent, false);

            return new ItemViewHolder(view);
        }

        @Override
        public int getBasicItemCount() {
            // Counts goods rows only; getSpanSize uses the same boundary to tell goods items from
            // the rest.
            return goodsList.size();
        }

        @Override
        public int getBasicItemViewType(int postion) {
            // All goods rows share the single view type 0.
            return 0;
        }
    }

}
