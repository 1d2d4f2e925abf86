/*
 * Builds a parcel-send order from sections that are each edited in a separate screen launched for
 * a result: express company and tracking id, sender, recipient and address, freight, and payment.
 * onActivityResult merges each returned JSON section into sendParams, updates its label and drops
 * that section's message from errorMessages. The confirm button submits only once that list is
 * empty. When both province_id and company_id are known, the freight is fetched from the server. A
 * SendBean in the launch bundle switches to edit mode, which prefills every section; creating an
 * order with online payment then opens a pay QR code screen.
 */
package com.renritix.post.controllers.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.send.EditSendActivity;
import com.renritix.post.controllers.send.PayInfoActivity;
import com.renritix.post.controllers.send.QrCodeActivity;
import com.renritix.post.models.RecipientBean;
import com.renritix.post.models.SendBean;
import com.renritix.post.service.APIPayRequest;
import com.renritix.post.service.APISendRequest;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendActivity extends YCBaseFragmentActivity {

    /**
     * True only when bindParam received a SendBean. It makes the send request edit rather than
     * create, and it locks the payment section.
     */
    private boolean editMode;
    /**
     * Request body for APISendRequest.send, holding "recipient", "sender", "pay" and, in edit
     * mode, "record_id". put stores the object itself, so a section object is put again whenever
     * it is replaced, while later changes to the same object show up here without another put.
     */
    private JSONObject sendParams = new JSONObject();
    /**
     * One object carries the express fields (company, company_id, tracking_id), the region ids,
     * the address and the freight fields, so the express, recipient and freight editors all read
     * and write it.
     */
    JSONObject recipientInfo = new JSONObject();
    JSONObject senderInfo = new JSONObject();
    JSONObject payInfo = new JSONObject();
    private JSONObject freightInfo;



    private SendBean sendBean;

    /**
     * Messages for the sections still missing, kept in display order. The first one is toasted on
     * confirm. remove compares strings by equals, so removing a message that is already gone does
     * nothing.
     */
    private ArrayList<String> errorMessages = new ArrayList<>();

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvExpressName)
    TextView tvExpressName;
    @Bind(R.id.tvPayType)
    TextView tvPayType;
    @Bind(R.id.tvSenderName)
    TextView tvSenderName;
    @Bind(R.id.tvTakerName)
    TextView tvTakerName;
    @Bind(R.id.tvTakerAddress)
    TextView tvTakerAddress;
    @Bind(R.id.tvFreight)
    TextView tvFreight;
    @Bind(R.id.tvConfirm)
    TextView tvConfirm;

    @Override
    protected void bindParam(Bundle bundle) {
        if(bundle!=null){
            this.sendBean= (SendBean) bundle.getSerializable("sendBean");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the QR screen, even a cancel, ends this screen with a refresh. This
        // check comes before the null-data check because that screen need not return data.
        if(requestCode==1016){
            finishWithRefresh();
            return;
        }
        if(data==null) return;
        Bundle bundle=data.getExtras();
        // The payment editor returns the whole pay object as a JSON string, and it replaces the
        // previous one.
        if(requestCode==1017 && resultCode==RESULT_OK){
            String payInfoTemp=bundle.getString("pay");
            try {
                payInfo=new JSONObject(payInfoTemp);
                sendParams.put("pay",payInfo);
                tvPayType.setText(payInfo.optString("payTypeText"));
                errorMessages.remove(getString(R.string.payInfoError));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(requestCode==1010 && resultCode==2002){
            String company=bundle.getString("company");
            tvExpressName.setText(company);
            try {
                // The express data is merged into the existing recipient object rather than
                // replacing it, so address and freight keys stay.
                recipientInfo.put("tracking_id",bundle.getString("tracking_id"));
                recipientInfo.put("company_id",bundle.getInt("company_id"));
                recipientInfo.put("company",company);
                sendParams.put("recipient",recipientInfo);
                errorMessages.remove(getString(R.string.expressInfoError));
                // optInt gives 0 for a missing key. For example, if a company is picked before any
                // recipient, province_id is 0 and the freight is not fetched yet.
                int provinceId=recipientInfo.optInt("province_id");
                int companyId=recipientInfo.optInt("company_id");
                if(provinceId>0 && companyId>0) calculateFreight();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if(requestCode==1010 && resultCode==2003){
            String senderInfoTemp=bundle.getString("sender");
            try {
                senderInfo=new JSONObject(senderInfoTemp);
                sendParams.put("sender",senderInfo);
                errorMessages.remove(getString(R.string.senderInfoError));
                tvSenderName.setText(senderInfo.optString("name")+"   "+senderInfo.optString("mobile"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(requestCode==1010 && resultCode==2004){
            String recipientInfoTemp=bundle.getString("recipient");
            String addressTemp=bundle.getString("local");
            try {
                // Replaces the recipient object as a whole. Express keys remain only if the
                // returned JSON carries them; tvTakerNameClick sends the current object to the
                // editor.
                recipientInfo=new JSONObject(recipientInfoTemp);
                sendParams.put("recipient",recipientInfo);
                errorMessages.remove(getString(R.string.takerInfoError));
                tvTakerName.setText(recipientInfo.optString("name")+"   "+recipientInfo.optString("mobile"));
                tvTakerAddress.setVisibility(View.VISIBLE);
                // The address label is the "local" region text followed by the street address,
                // joined by one space.
                String localAddress=TextUtils.join(" ", new String[]{addressTemp, recipientInfo.optString("address")});
                tvTakerAddress.setText(localAddress);
                int provinceId=recipientInfo.optInt("province_id");
                int companyId=recipientInfo.optInt("company_id");
                //需要计算邮费
                if(provinceId>0 && companyId>0) calculateFreight();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(requestCode==1010 && resultCode==2005){
            String recipientTemp=bundle.getString("recipient");
            try {
                // The freight editor also returns the full recipient object, which replaces the
                // current one.
                recipientInfo=new JSONObject(recipientTemp);
                sendParams.put("recipient",recipientInfo);
                errorMessages.remove(getString(R.string.freightInfoError));
                tvFreight.setText(String.format("%s元",StringUtil.getDoubleNum(recipientInfo.optDouble("freight"))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // A new order starts with all five messages, and each one is removed when its section is
        // filled.
        errorMessages.add(getString(R.string.expressInfoError));
        errorMessages.add(getString(R.string.senderInfoError));
        errorMessages.add(getString(R.string.takerInfoError));
        errorMessages.add(getString(R.string.freightInfoError));
        errorMessages.add(getString(R.string.payInfoError));
        setConfirmClickListener();
        // Edit mode depends only on whether bindParam stored a bean.
        this.editMode=sendBean==null?false:true;
        if(editMode){
            /**编辑模式下去掉支付方式的图标*/
            tvPayType.setCompoundDrawables(null,null,null,null);
            // Every section comes from the bean, so nothing is missing and confirm can submit at
            // once.
            errorMessages.remove(getString(R.string.expressInfoError));
            errorMessages.remove(getString(R.string.senderInfoError));
            errorMessages.remove(getString(R.string.takerInfoError));
            errorMessages.remove(getString(R.string.freightInfoError));
            errorMessages.remove(getString(R.string.payInfoError));
            fillFromSendBean();
        }else{
            // These placeholders stay until the sender and recipient editors return; the address
            // row is hidden until then.
            tvSenderName.setText("请填写寄件人信息");
            tvTakerName.setText("请填写收件人信息");
            tvTakerAddress.setVisibility(View.GONE);
        }
    }
    /**快递信息*/
    public void tvExpressNameClick(View view){
        // Prefills the express editor only when all three express keys exist, as they do after a
        // 2002 result or in edit mode.
        Intent intent=new Intent(mContext, EditSendActivity.class);
        intent.putExtra("title",getString(R.string.expressInfo));
        if(recipientInfo.has("company_id") && recipientInfo.has("company") && recipientInfo.has("tracking_id")){
            intent.putExtra("company_id",recipientInfo.optInt("company_id"));
            intent.putExtra("company",recipientInfo.optString("company"));
            intent.putExtra("tracking_id",recipientInfo.optString("tracking_id"));
        }
        startActivityForResult(intent,1010);
    }
    /**邮费信息*/
    public void tvFreightClick(View view){
        // The freight editor opens only once a region and a company are known. Otherwise a toast
        // asks the user to choose the address and express company first.
        int provinceId=recipientInfo.optInt("province_id");
        int companyId=recipientInfo.optInt("company_id");
        //需要计算邮费
        if(provinceId>0 && companyId>0) {
            Intent intent=new Intent(mContext, EditSendActivity.class);
            intent.putExtra("title",getString(R.string.freightInfo));
            if(sendParams.has("recipient")) {
                intent.putExtra("recipient",sendParams.optJSONObject("recipient").toString());
            }
            startActivityForResult(intent,1010);
            return;
        }
        SystemUtil.showToast(mContext,"请先选择地址和快递公司");
    }

    /**支付信息*/
    public void tvPayTypeClick(View view){
        // Payment cannot be changed when editing. The current pay object is read from sendParams
        // so the editor opens with the last choice.
        if(editMode) return;
        payInfo=sendParams.optJSONObject("pay");
        Intent intent=new Intent(mContext, PayInfoActivity.class);
        if(payInfo!=null){
            intent.putExtra("pay",payInfo.toString());
        }
        startActivityForResult(intent,1017);
    }

    /**寄件人信息*/
    public void tvSenderNameClick(View view){
        // Passes the current sender to the editor for prefilling, and the result comes back as
        // code 2003.
        Intent intent=new Intent(mContext, EditSendActivity.class);
        intent.putExtra("title",getString(R.string.senderInfo));
        if(sendParams.has("sender")) {
            intent.putExtra("sender",sendParams.optJSONObject("sender").toString());
        }
        startActivityForResult(intent,1010);
    }
    /**收件人信息*/
    public void tvTakerNameClick(View view){
        // Sends the whole recipient object, express keys included, so they can come back with the
        // 2004 result.
        Intent intent=new Intent(mContext, EditSendActivity.class);
        intent.putExtra("title",getString(R.string.takerInfo));
        if(sendParams.has("recipient")) {
            intent.putExtra("recipient",sendParams.optJSONObject("recipient").toString());
        }
        startActivityForResult(intent,1010);
    }



    /**
     * Shows progress and asks the server to price a parcel for the company and province. On
     * success it writes first_money as "freight", preferential_first_money and first_weight into
     * recipientInfo. That is the object already put under "recipient", so the next submit carries
     * them. It then updates the label and clears the freight message. A null response or a missing
     * "freight" object only closes the dialog.
     */
    private void calculateFreight(){
        final MaterialDialog dialog=SystemUtil.showMtrlProgress(mContext);
        APIUserRequest.fetchFreightsReckon(mContext, recipientInfo.optInt("company_id"), recipientInfo.optInt("province_id"), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext,dialog);
                SystemUtil.showFailureDialog(mContext,content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext,dialog);
                if(content==null) return;
                JSONObject resultJson=(JSONObject)content;
                freightInfo=resultJson.optJSONObject("freight");
                if(freightInfo==null) return;
                String firstWeight=freightInfo.optString("first_weight");
                String firstFreight=freightInfo.optString("first_money");
                String preferentialFreight=freightInfo.optString("preferential_first_money");
                try {
                    recipientInfo.put("freight",firstFreight);
                    recipientInfo.put("preferential_freight",preferentialFreight);
                    recipientInfo.put("weight",firstWeight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tvFreight.setText(String.format("%s元",StringUtil.getDoubleNum(firstFreight)));
                errorMessages.remove(getString(R.string.freightInfoError));
            }
        });
    }

    /**
     * Fetches the pay QR data for the order's tracking id and opens QrCodeActivity with the code
     * string, the amount and the tracking id. Request code 1016 makes its return end this screen.
     */
    private void showPayQrCode(){
        final String trackingId=recipientInfo.optString("tracking_id");
        APIPayRequest.fetchPayQrcode(mContext, trackingId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.showFailureDialog(mContext,content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                if(content==null) return;
                JSONObject resultJson= (JSONObject) content;
                String qrCodeStr=resultJson.optString("qrcode_str");
                double amount=resultJson.optDouble("amount");
                Intent intent=new Intent(mContext,QrCodeActivity.class);
                intent.putExtra("qrcode",qrCodeStr);
                intent.putExtra("freight",amount);
                intent.putExtra("tracking_id",trackingId);
                startActivityForResult(intent,1016);
            }
        });
    }



    private void finishWithRefresh(){
        // Broadcasts the list-refresh action locally, then returns RESULT_OK to the caller and
        // closes.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.SEND.LIST.REFRESH"));
        setResult(RESULT_OK);
        finish();
    }
    /**
     * For example, if the sender and pay messages remain, the toast shows the sender message and
     * nothing is sent.
     */
    private boolean checkInputsComplete(){
        if(errorMessages.size()>0){
            SystemUtil.showToast(mContext,errorMessages.get(0));
            return false;
        }
        return true;
    }

    /**
     * Sends sendParams as an edit or a new order. On success, an edit shows a toast and finishes.
     * A new order shows a toast and then depends on pay_type: 1 finishes at once, and 2 opens the
     * QR screen, which keeps this screen open until it returns.
     */
    private void submitSend(){
        final ProgressDialog progressDialog= SystemUtil.showCircleProgress(mContext);
        APISendRequest.send(mContext, sendParams, editMode, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext,progressDialog);
                SystemUtil.showFailureDialog(mContext,content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext,progressDialog);
                if(editMode){
                    SystemUtil.showToast(mContext,"编辑成功");
                    finishWithRefresh();
                }else{
                    SystemUtil.showToast(mContext,"添加成功");
                }
                // "pay" is present here because confirm requires its message to be gone. That
                // message is cleared only by the 1017 branch, which puts "pay", or in edit mode,
                // where fillFromSendBean puts it.
                int payType=sendParams.optJSONObject("pay").optInt("pay_type");
                //线下支付 直接刷新页面
                if(payType==1) finishWithRefresh();
                //线上支付 显示付款二维码
                if(payType==2&&!editMode) showPayQrCode();
            }
        });
    }
    /**
     * Copies the bean into the three section objects with the same keys the editors use, then puts
     * them and record_id into sendParams. The province is read without a null check, while the
     * city and the area are optional.
     */
    private void  fillFromSendBean(){
        RecipientBean recipientBean=sendBean.getRecipient();
        try {
            recipientInfo.put("address",recipientBean.getAddress());
            recipientInfo.put("freight",recipientBean.getFreight());
            recipientInfo.put("mobile",recipientBean.getMobile());
            recipientInfo.put("name",recipientBean.getName());
            recipientInfo.put("preferential_freight",recipientBean.getPreferential_freight());
            recipientInfo.put("telephone",recipientBean.getTelephone());
            recipientInfo.put("tracking_id",sendBean.getTracking_id());
            recipientInfo.put("weight",recipientBean.getWeight());
            recipientInfo.put("province_id",recipientBean.getProvince().getRegion_id());
            recipientInfo.put("province",recipientBean.getProvince().getRegion_name());
            // A missing city or area adds no JSON keys and shows as an empty string in the
            // address.
            if(recipientBean.getCity()!=null) {
                recipientInfo.put("city_id",recipientBean.getCity().getRegion_id());
                recipientInfo.put("city",recipientBean.getCity().getRegion_name());
            }
            if(recipientBean.getArea()!=null) {
                recipientInfo.put("area_id",recipientBean.getArea().getRegion_id());
                recipientInfo.put("area",recipientBean.getArea().getRegion_name());
            }
            recipientInfo.put("company_id",sendBean.getCompany_id());
            recipientInfo.put("company",sendBean.getCompany());
            sendParams.put("recipient",recipientInfo);

            senderInfo.put("mobile",sendBean.getSender().getMobile());
            senderInfo.put("name",sendBean.getSender().getName());
            senderInfo.put("telephone",sendBean.getSender().getTelephone());
            senderInfo.put("remark",sendBean.getSender().getRemark());
            sendParams.put("sender",senderInfo);

            // record_id tells the server which existing record the edit applies to.
            sendParams.put("record_id",sendBean.getRecord_id());

            payInfo.put("pay_method",sendBean.getPay().getPay_method());
            payInfo.put("pay_status",sendBean.getPay().getPay_status());
            payInfo.put("pay_type",sendBean.getPay().getPay_type());
            sendParams.put("pay",payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvExpressName.setText(sendBean.getCompany());
        tvSenderName.setText(sendBean.getSender().getName()+"   "+sendBean.getSender().getMobile());
        tvTakerName.setText(sendBean.getRecipient().getName()+"   "+sendBean.getRecipient().getMobile());
        // Empty parts still get separators. For example, with province "A", no city, area "B" and
        // address "C", the label reads "A  B C".
        String address= TextUtils.join(" ", new String[]{recipientBean.getProvince().getRegion_name(),
                recipientBean.getCity() == null ?"":recipientBean.getCity().getRegion_name(),
                recipientBean.getArea() == null ?"":recipientBean.getArea().getRegion_name(),
                recipientBean.getAddress()});
        tvTakerAddress.setText(address);
        tvFreight.setText(String.format("%s元",StringUtil.getDoubleNum(sendBean.getRecipient().getFreight())));
        // A pay_type of 2 shows the online label, and any other value shows the offline one.
        tvPayType.setText(sendBean.getPay().getPay_type()==2?"线上支付":"线下支付");
    }

    private void setConfirmClickListener(){
        // Confirm submits only when checkInputsComplete finds no missing sections.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInputsComplete()){
               submitSend();
                }
            }
        });


    }

}
