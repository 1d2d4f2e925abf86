/*
 * Shows one sent-out parcel record, fetched by the id that the hosting activity's intent carries,
 * and lets the user act on it. onCreateView binds the views, starts the load and attaches the
 * click handlers. The load's callback parses the "record" object into sendBean and fills every
 * label from it. sendBean is the shared state: the tracking button and the confirm-payment button
 * do nothing while it is null. Confirming payment calls the server, then reloads the record and
 * broadcasts a list-refresh intent, so the screen and the send lists both pick up the new status.
 */
package com.renritix.post.controllers.send;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.home.ExpressDetailActivity;
import com.renritix.post.models.Pay;
import com.renritix.post.models.RecipientBean;
import com.renritix.post.models.SendBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APISendRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONObject;

public class DetailSentOutFragment extends YCBaseFragment {

    @Bind(R.id.tvOrderNum)
    TextView tvOrderNum;
    @Bind(R.id.tvExpressName)
    TextView tvExpressName;
    @Bind(R.id.tvPutStorageTime)
    TextView tvPutStorageTime;
    @Bind(R.id.tvSenderName)
    TextView tvSenderName;
    @Bind(R.id.tvSenderMobile)
    TextView tvSenderMobile;
    @Bind(R.id.tvTakerName)
    TextView tvTakerName;
    @Bind(R.id.tvTakerMobile)
    TextView tvTakerMobile;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvWeight)
    TextView tvWeight;
    @Bind(R.id.tvFreight)
    TextView tvFreight;
    @Bind(R.id.tvDiscountFreight)
    TextView tvDiscountFreight;
    @Bind(R.id.tvRemark)
    TextView tvRemark;
    @Bind(R.id.tvPayStatus)
    TextView tvPayStatus;
    @Bind(R.id.tvPayType)
    TextView tvPayType;
    @Bind(R.id.tvPayMethod)
    TextView tvPayMethod;
    @Bind(R.id.btnCheckExpress)
    TextView btnCheckExpress;
    @Bind(R.id.btnConfirmGetPay)
    TextView btnConfirmGetPay;

    /**
     * Read from the activity intent's "record_id" extra; it is -1 when the extra is absent, and it
     * is passed to fetchSendDetail unchanged.
     */
    private int recordId;
    /**
     * Null until the first successful load; both buttons do nothing until then.
     */
    private SendBean sendBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_detail_out, container, false);
        ButterKnife.bind(this, view);

        // Reads the activity's intent rather than fragment arguments, so the activity must be
        // started with this extra.
        recordId = getActivity().getIntent().getIntExtra("record_id", -1);
        loadSendDetail();
        bindClickListeners();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010
                && resultCode == Activity.RESULT_OK) {
            loadSendDetail();
        }
    }

    /**
     * 确认收款
     */
    private void confirmGetPay() {
        // The progress dialog is closed in both callbacks, so it never stays up once the request
        // ends.
        final MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
        // A failure shows the server's message, as in loadSendDetail.
        APISendRequest.confirmGetPay(mContext, sendBean.getRecord_id(), new
                ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onFailure(Object statusCode, Object message) {
                        SystemUtil.closeDialog(mContext, dialog);
                        SystemUtil.showFailureDialog(mContext, message);
                    }

                    @Override
                    public void onSuccess(Object statusCode, Object message) {
                        SystemUtil.closeDialog(mContext, dialog);
                        // Reloads so the new pay status redraws the screen and hides the confirm
                        // button again, and tells the send lists to reload too.
                        loadSendDetail();
                        // The action string must match whatever receivers filter on, or the lists
                        // will not reload.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.SEND.LIST.REFRESH"));
                    }
                });
    }

    /**
     * 加载寄件详情
     */
    private void loadSendDetail() {
        // Each call opens its own dialog and replaces sendBean, so repeated reloads are harmless
        // and the last response to arrive wins.
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APISendRequest.fetchSendDetail(mContext, recordId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object message) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, message);
            }

            @Override
            public void onSuccess(Object statusCode, Object message) {
                SystemUtil.closeDialog(mContext, dialog);
                // A null response closes the dialog but keeps the previous sendBean and screen
                // unchanged.
                if (message == null) {
                    return;
                }

                JSONObject json = (JSONObject) message;
                sendBean = ICGson.getInstance()
                        .fromJson(json.optJSONObject("record").toString(), SendBean.class);
                showSendDetail();
            }
        });
    }

    /**
     * 显示寄件详情
     */
    private void showSendDetail() {
        // Hidden first on every redraw, so that after a reload the button shows again only when
        // the record is still unpaid with method 5.
        btnConfirmGetPay.setVisibility(View.GONE);
        tvOrderNum.setText(String.format("运单号：%s", sendBean.getTracking_id()));
        tvExpressName.setText(String.format("物流公司：%s", sendBean.getCompany()));
        tvPutStorageTime.setText(String.format("添加时间：%s", sendBean.getAdd_time()));
        tvSenderName.setText(sendBean.getSender().getName());
        String senderMobile = sendBean.getSender().getMobile();
        String senderTel = sendBean.getSender().getTelephone();
        // Shows the mobile alone when the landline is empty; otherwise it joins the two with a
        // slash, e.g. mobile "111" and tel "222" give "111/222".
        tvSenderMobile.setText(TextUtils.isEmpty(senderTel) ? senderMobile
                : senderMobile + "/" + senderTel);
        RecipientBean recipientBean = sendBean.getRecipient();
        tvTakerName.setText(recipientBean.getName());
        String recipientMobile = recipientBean.getMobile();
        String recipientTel = recipientBean.getTelephone();
        tvTakerMobile.setText(TextUtils.isEmpty(recipientTel) ? recipientMobile
                : recipientMobile + "/" + recipientTel);
        // Province is read directly, while a null city or area becomes "". For example, province
        // "P", no city, area "D" and address "X" join to "P  D X", with two spaces.
        String pro = recipientBean.getProvince().getRegion_name();
        String cit = recipientBean.getCity() == null ? "" : recipientBean.getCity().getRegion_name();
        String dis = recipientBean.getArea() == null ? "" : recipientBean.getArea().getRegion_name();
        String addr = recipientBean.getAddress();
        tvAddress.setText(TextUtils.join(" ", new String[]{pro, cit, dis, addr}));
        tvWeight.setText("重量（kg）：" + recipientBean.getWeight() + "kg");
        tvFreight.setText("标准运费（元）：" + recipientBean.getFreight() + "元");
        tvDiscountFreight.setText("优惠运费（元）：" + recipientBean.getPreferential_freight() + "元");
        tvRemark.setText(String.format("备注：%s", sendBean.getSender().getRemark()));
        Pay pay = sendBean.getPay();
        int payStatus = pay.getPay_status();
        int payType = pay.getPay_type();
        int payMethod = pay.getPay_method();
        // A status of 0 is labelled unpaid and 1 paid. Any other value leaves tvPayStatus with
        // whatever text it had before.
        if (payStatus == 0) {
            tvPayStatus.setText("收款状态：未收款");
            // 未收款且收款方式是货到付款时，显示确认收款按钮
            if (payMethod == 5) {
                btnConfirmGetPay.setVisibility(View.VISIBLE);
            }
        } else if (payStatus == 1) {
            tvPayStatus.setText("收款状态：已收款");
        }
        // Only type 2 is labelled online; every other value, including 0, is labelled offline.
        tvPayType.setText(payType == 2 ? "支付方式：线上支付" : "支付方式：线下支付");
        // Only codes 1, 2, 4 and 5 are mapped (Alipay, WeChat, cash, cash on delivery). Other
        // codes keep the earlier text.
        if (payMethod == 2) {
            tvPayMethod.setText("收款方式：微信");
        } else if (payMethod == 1) {
            tvPayMethod.setText("收款方式：支付宝");
        } else if (payMethod == 4) {
            tvPayMethod.setText("收款方式：现金");
        } else if (payMethod == 5) {
            tvPayMethod.setText("收款方式：货到付款");
        }
    }

    /**
     * Called once from onCreateView, before any data has loaded, which is why each handler checks
     * sendBean for null.
     */
    private void bindClickListeners() {
        btnCheckExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendBean == null) return;
                String trackingId = sendBean.getTracking_id();
                Intent intent = new Intent(mContext, ExpressDetailActivity.class);
                intent.putExtra("tracking_id", trackingId);
                // The receiving activity is given the tracking number and the company id under the
                // keys "tracking_id" and "company_id".
                intent.putExtra("company_id", sendBean.getCompany_id());
                startActivity(intent);
            }
        });

        btnConfirmGetPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendBean == null) return;
                // confirmGetPay runs only from the dialog's confirm button; dismissing the dialog
                // sends nothing.
                SystemUtil.showMtrlDialogEvent(mContext, "是否确认收款？", null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmGetPay();
                    }
                });
            }
        });
    }

}
