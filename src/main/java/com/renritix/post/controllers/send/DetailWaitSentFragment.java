/*
 * Shows one pending shipment and lets the user edit it, collect payment by QR code, or mark it as
 * sent. Creating the view reads a record id from the host activity's intent and fetches the
 * record. The parsed SendBean is kept in a field that fillViews renders, and the menu and click
 * handlers read it. The edit screen (request 1010) and the payment screen (request 1016) both
 * return here through onActivityResult, which fetches the record again. Sending out and returning
 * from payment broadcast a refresh so the send lists reload.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.home.SendActivity;
import com.renritix.post.models.Pay;
import com.renritix.post.models.RecipientBean;
import com.renritix.post.models.SendBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIPayRequest;
import com.renritix.post.service.APISendRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONObject;

public class DetailWaitSentFragment extends YCBaseFragment {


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
    @Bind(R.id.tvSendOut)
    TextView tvSendOut;
    @Bind(R.id.tvGetPay)
    TextView tvGetPay;
    @Bind(R.id.tvPayStatus)
    TextView tvPayStatus;
    /**
     * Taken from the host activity's "record_id" extra, or -1 when that extra is absent; it is
     * sent unchanged to every detail fetch.
     */
    private int recordId;
    /**
     * Replaced in full on each successful fetch; the edit, collect and send actions always act on
     * the most recent copy.
     */
    private SendBean sendBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_detail_wait, container, false);
        ButterKnife.bind(this, view);
        // The id comes from the activity's intent, not fragment arguments, so this fragment
        // depends on being hosted by an activity launched with that extra.
        recordId = getActivity().getIntent().getIntExtra("record_id", -1);

        // The menu and click handlers read sendBean, which stays null until this request succeeds,
        // so edit, collect and send do nothing before then.
        fetchDetail();
        // Without this, onCreateOptionsMenu is never called and the edit action never appears.
        setHasOptionsMenu(true);

        // Listeners are attached after ButterKnife.bind, because tvGetPay and tvSendOut are null
        // before binding.
        setClickListeners();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            // Returning true consumes the tap, so nothing happens while the record is still
            // loading.
            if (sendBean == null) return true;
            Intent intent = new Intent(mContext, SendActivity.class);
            intent.putExtra("sendBean", sendBean);
            // Request code 1010 is matched in onActivityResult, which reloads only when the editor
            // returns RESULT_OK.
            startActivityForResult(intent, 1010);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows a progress dialog, fetches the record by recordId, and on success parses the "record"
     * object into sendBean and redraws every field. The dialog is closed on every path, including
     * a null response, which leaves the screen unchanged.
     */
    private void fetchDetail() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);

        APISendRequest.fetchSendDetail(mContext, recordId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);

                if (null == content) {
                    return;
                }

                JSONObject response = (JSONObject) content;
                JSONObject jsonObject = response.optJSONObject("record");
                sendBean = ICGson.getInstance().fromJson(jsonObject.toString(), SendBean.class);
                fillViews();
            }

            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit does not trigger a reload.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            fetchDetail();
        }
        // The payment screen reloads on any result code, because payment status may change even
        // when the user just backs out; the send lists are told to reload as well.
        if (requestCode == 1016) {
            fetchDetail();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.SEND.LIST.REFRESH"));
        }
    }

    /**
     * Requests a payment QR string and amount for the loaded tracking id and opens the QR screen
     * with them. JSONObject.optDouble yields NaN when "amount" is missing, and that NaN is passed
     * on as the freight extra.
     */
    private void requestPayQrcode() {
        APIPayRequest.fetchPayQrcode(mContext, sendBean.getTracking_id(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object content) {
                if (null == content) {
                    return;
                }
                JSONObject object = (JSONObject) content;
                String qrcode = object.optString("qrcode_str");
                double amount = object.optDouble("amount");
                Intent intent = new Intent(mContext, QrCodeActivity.class);
                intent.putExtra("qrcode", qrcode);
                intent.putExtra("freight", amount);
                intent.putExtra("tracking_id", sendBean.getTracking_id());
                // Request 1016 reloads the detail whatever result code the QR screen returns.
                startActivityForResult(intent, 1016);
            }

            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.showFailureDialog(mContext, content);
            }
        });
    }

    private void setClickListeners() {
        tvGetPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendBean == null) return;
                requestPayQrcode();
            }
        });
        tvSendOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendBean == null) return;
                // The send request uses the record id of the bean loaded at the time of the tap,
                // not recordId from the intent.
                SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定寄出吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendOut(sendBean.getRecord_id());
                    }
                });
            }
        });
    }

    /**
     * On success, tells the send lists to refresh, shows a toast and closes the host activity, so
     * this screen is never shown again with the old status. On failure the screen stays open with
     * the server's error dialog.
     */
    private void sendOut(int id) {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APISendRequest.sendOut(mContext, id, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.SEND.LIST.REFRESH"));
                SystemUtil.showToast(mContext, "寄出成功");
                getActivity().finish();
            }

            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }
        });
    }

    /**
     * Writes every field of sendBean into the views and then decides which action buttons are
     * visible. It runs only after a successful fetch.
     */
    private void fillViews() {
        tvOrderNum.setText(String.format("运单号：%s", sendBean.getTracking_id()));
        tvExpressName.setText(String.format("物流公司：%s", sendBean.getCompany()));
        tvPutStorageTime.setText(String.format("添加时间：%s", sendBean.getAdd_time()));

        tvSenderName.setText(sendBean.getSender().getName());
        String senderMobile = sendBean.getSender().getMobile();
        String senderTelephone = sendBean.getSender().getTelephone();
        // Joins the two numbers with " / " only when a telephone is present; for example, mobile
        // "A" and telephone "B" give "A / B", and an empty telephone shows just "A".
        tvSenderMobile.setText(TextUtils.isEmpty(senderTelephone) ? senderMobile : senderMobile + " / " + senderTelephone);

        RecipientBean recipientBean = sendBean.getRecipient();
        tvTakerName.setText(recipientBean.getName());
        String takerMobile = recipientBean.getMobile();
        String takerTelephone = recipientBean.getTelephone();
        // Same rule as the sender, but the separator has no spaces, giving "A/B".
        tvTakerMobile.setText(TextUtils.isEmpty(takerTelephone) ? takerMobile : takerMobile + "/" + takerTelephone);

        String provinceName = recipientBean.getProvince().getRegion_name();
        // A missing city or area becomes an empty string, but TextUtils.join still adds its
        // separator: province "P", no city or area, and address "X" give "P   X" with three
        // spaces.
        String cityName = null != recipientBean.getCity() ? recipientBean.getCity().getRegion_name() : "";
        String areaName = null != recipientBean.getArea() ? recipientBean.getArea().getRegion_name() : "";
        String address = recipientBean.getAddress();
        tvAddress.setText(TextUtils.join(" ", new String[]{provinceName, cityName, areaName, address}));

        tvWeight.setText("重量（kg）：" + recipientBean.getWeight() + "kg");
        tvFreight.setText("标准运费（元）：" + recipientBean.getFreight() + "元");
        tvDiscountFreight.setText("优惠运费（元）：" + recipientBean.getPreferential_freight() + "元");
        tvRemark.setText(String.format("备注：%s", sendBean.getSender().getRemark()));

        Pay pay = sendBean.getPay();
        int payStatus = pay.getPay_status();
        int payType = pay.getPay_type();
        // Status values other than 0 and 1 leave the status text as it was.
        if (payStatus == 0) {
            tvPayStatus.setText("收款状态：未收款");
        } else if (payStatus == 1) {
            tvPayStatus.setText("收款状态：已收款");
            tvSendOut.setVisibility(View.VISIBLE);
        }
        // Only type 2 counts as online; every other value is shown as offline.
        tvPayType.setText(payType == 2 ? "支付方式：线上支付" : "支付方式：线下支付");
        int payMethod = pay.getPay_method();
        // Method values outside 1, 2, 4 and 5 leave the method text unchanged.
        if (payMethod == 2) {
            tvPayMethod.setText("收款方式：微信");
        } else if (payMethod == 1) {
            tvPayMethod.setText("收款方式：支付宝");
        } else if (payMethod == 4) {
            tvPayMethod.setText("收款方式：现金");
        } else if (payMethod == 5) {
            tvPayMethod.setText("收款方式：货到付款");
        }
        // Unpaid online orders can be collected but not sent out yet
        tvSendOut.setVisibility((payStatus == 0 && payType == 2) ? View.GONE : View.VISIBLE);
        // These two lines decide the final visibility of both buttons, overriding the earlier
        // setVisibility call. For example, payStatus 0 with payType 1 (offline) shows Send Out and
        // hides Collect.
        tvGetPay.setVisibility((payStatus == 0 && payType == 2) ? View.VISIBLE : View.GONE);
    }

    @Bind(R.id.tvPayType)
    TextView tvPayType;
    @Bind(R.id.tvPayMethod)
    TextView tvPayMethod;
}
