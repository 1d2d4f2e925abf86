/*
 * Records the pickup of one stored parcel, either by the user in person or by someone else for
 * them. The caller passes the parcel and a pickup-mode flag in a Bundle. bindParam stores them,
 * and onCreate uses the flag to choose the title and which phone and name inputs are shown. The
 * confirm handler checks the visible inputs and builds a JSON body whose type is 3 for self pickup
 * or 4 for proxy pickup. It hands that body to submitTakeGoods, which sends it against the
 * parcel's record id and, on success, broadcasts a storage-list refresh, returns RESULT_OK and
 * closes.
 */
package com.renritix.post.controllers.storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.models.InPutStorage;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TakerGoodsActivity extends YCBaseFragmentActivity {


    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvOrderNum)
    TextView tvOrderNum;
    @Bind(R.id.tvRemark)
    TextView tvRemark;
    @Bind(R.id.btnCancel)
    TextView btnCancel;
    @Bind(R.id.btnConfirm)
    TextView btnConfirm;
    @Bind(R.id.edtRemark)
    AppCompatEditText edtRemark;
    @Bind(R.id.edtOtherName)
    AppCompatEditText edtOtherName;
    @Bind(R.id.edtOtherMobile)
    AppCompatEditText edtOtherMobile;
    @Bind(R.id.edtSelfMobile)
    AppCompatEditText edtSelfMobile;

    /**
     * Parcel passed in under "storageDetail"; its tracking id and recipient remark are displayed,
     * and its record id addresses the submit request.
     */
    private InPutStorage storageDetail;            // 货件信息
    /**
     * True for self pickup and false for proxy pickup; if the Bundle lacks "isSelfTake",
     * getBoolean returns false, so proxy mode is the default.
     */
    private boolean selfTake;

    @Override
    protected void bindParam(Bundle bundle) {
        // With a null Bundle both fields keep their defaults: storageDetail stays null and
        // selfTake stays false.
        if (null != bundle) {
            storageDetail = (InPutStorage) bundle.getSerializable("storageDetail");
            selfTake = bundle.getBoolean("isSelfTake");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taker_goods);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(selfTake ? "自取" : "代取");
        }

        // Only one mode's inputs are visible: self mode shows the own-phone field, and proxy mode
        // shows the proxy phone and name fields; the remark field is shared by both modes.
        edtSelfMobile.setVisibility(selfTake ? View.VISIBLE : View.GONE);
        edtOtherMobile.setVisibility(selfTake ? View.GONE : View.VISIBLE);
        edtOtherName.setVisibility(selfTake ? View.GONE : View.VISIBLE);

        // Reads storageDetail and its recipient directly, so both must already have been supplied
        // through bindParam before the layout is filled.
        tvOrderNum.setText(String.format("运单号：%s", storageDetail.getTracking_id()));
        tvRemark.setText(String.format("备注：%s", storageDetail.getRecipient().getRemark()));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh object on every tap, so a retry never carries fields over from an
                // earlier attempt or from the other mode.
                JSONObject jsonObject = new JSONObject();
                if (selfTake) {
                    String mobile = edtSelfMobile.getText().toString().trim();
                    String remark = edtRemark.getText().toString().trim();
                    // Self mode only needs at least four characters: "1234" passes and "123" is
                    // rejected, and longer input is sent unchanged.
                    if (TextUtils.isEmpty(mobile) || mobile.length() < 4) {
                        SystemUtil.showToast(mContext, "请输入手机号后4位");
                        return;
                    }
                    try {
                        jsonObject.put("mobile", mobile);
                        jsonObject.put("remark", remark);
                        // Type 3 separates this body from the proxy body built below, which uses
                        // type 4 and adds a name.
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String mobile = edtOtherMobile.getText().toString().trim();
                    String name = edtOtherName.getText().toString().trim();
                    String remark = edtRemark.getText().toString().trim();
                    // Proxy mode needs a phone of at least eleven characters and a non-empty name.
                    // The phone is checked first, so on one tap only the first failing message is
                    // shown.
                    if (TextUtils.isEmpty(mobile)
                            || mobile.length() < 11) {
                        SystemUtil.showToast(mContext, "请输入正确的代取人手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        SystemUtil.showToast(mContext, "请输入代取人姓名");
                        return;
                    }
                    try {
                        jsonObject.put("mobile", mobile);
                        jsonObject.put("name", name);
                        jsonObject.put("remark", remark);
                        jsonObject.put("type", 4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when the current mode's checks have passed.
                submitTakeGoods(jsonObject);
            }
        });
    }

    //提交取货信息
    private void submitTakeGoods(JSONObject jsonObject) {
        // The same dialog is closed in both the failure and success callbacks, so it stays up
        // exactly until the request reports back.
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIStoreRequest.putTakeGoods(mContext, storageDetail.getRecord_id(), jsonObject, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object error) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }

            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.hideKeyboard(mContext);
                SystemUtil.closeDialog(mContext, progressDialog);
                // Notifies local receivers registered for this action so a storage list can
                // reload, while RESULT_OK lets the launching screen react as well.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.STORAGE.LIST.REFRESH"));
                SystemUtil.showToast(mContext, "提货成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }


}
