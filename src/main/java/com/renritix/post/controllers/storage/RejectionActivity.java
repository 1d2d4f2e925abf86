/*
 * Shows a parcel's tracking number and remark and lets the user reject it with a written reason.
 * onCreate fills the labels from the InPutStorage record that bindParam takes from the extras, and
 * wires the two buttons. Confirm checks the reason, then submitRejection sends it with the record
 * id. On success a local broadcast asks storage lists to refresh, RESULT_OK is set and the screen
 * closes. Cancel finishes without setting a result.
 */
package com.renritix.post.controllers.storage;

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

public class RejectionActivity extends YCBaseFragmentActivity {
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
    @Bind(R.id.edtWhy)
    AppCompatEditText edtWhy;

    /**
     * Must be set before onCreate fills the labels; it also supplies the record id sent on
     * rejection.
     */
    private InPutStorage storageDetail;

    /**
     * storageDetail is read from the launching intent's extras. If the bundle is null, the field
     * stays null, and onCreate dereferences it.
     */
    @Override
    protected void bindParam(Bundle bundle) {

        if (bundle != null) {
            storageDetail = (InPutStorage) bundle.getSerializable("storageDetail");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejection);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        tvOrderNum.setText(String.format("运单号：%s", storageDetail.getTracking_id()));
        // getRecipient() must also be non-null for the remark line.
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

                // The reason is trimmed, so one made only of spaces fails the empty check and is
                // never sent.
                String why = edtWhy.getText().toString().trim();
                if (TextUtils.isEmpty(why)) {
                    SystemUtil.showToast(mContext, "请填写拒收原因");
                    return;
                }

                submitRejection(why);
            }
        });

    }

    private void submitRejection(String why) {
        // The dialog is closed in both callbacks, so it stays up until the request ends either
        // way.
        final ProgressDialog dialogs = SystemUtil.showCircleProgress(mContext);
        APIStoreRequest.putRejection(mContext, storageDetail.getRecord_id(), why, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                // The screen stays open with the entered reason, so the user can confirm again.
                SystemUtil.closeDialog(mContext, dialogs);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, dialogs);

                // 拒收成功通知入出库列表更新
                Intent intentStorage = new Intent("MINE.STORAGE.LIST.REFRESH");
                // Local broadcasts reach only receivers in this app that are registered for
                // MINE.STORAGE.LIST.REFRESH.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentStorage);

                SystemUtil.showToast(mContext, "拒收成功");
                // The result carries no data; it only tells the caller the rejection succeeded.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
