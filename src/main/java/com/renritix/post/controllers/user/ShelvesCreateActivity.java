/*
 * Creates a new shelf or edits an existing one, depending on whether a RackBean arrives in the
 * Bundle. bindParam stores that bean, and onCreate uses its presence to set the title and to
 * prefill name, grid count and remark. The confirm handler checks the name and a grid count of at
 * least one, then writes all three values into the shared rackJson. submitRack sends that object
 * together with the bean, and on success broadcasts a storage-list refresh and closes.
 */
package com.renritix.post.controllers.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.models.RackBean;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelvesCreateActivity extends YCBaseFragmentActivity {

    @Bind(R.id.edtShelvesName)
    AppCompatEditText edtShelvesName;
    @Bind(R.id.edtGridCount)
    AppCompatEditText edtGridCount;
    @Bind(R.id.edtRemark)
    AppCompatEditText edtRemark;
    @Bind(R.id.btnCancel)
    View btnCancel;
    @Bind(R.id.btnConfirm)
    View btnConfirm;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Kept across taps; each confirm overwrites the same three keys, so no stale values remain
     * between attempts.
     */
    private JSONObject rackJson = new JSONObject();
    /**
     * Null means create mode; non-null means edit mode, and the bean is passed to addRacks along
     * with the JSON.
     */
    private RackBean rackBean;

    @Override
    protected void bindParam(Bundle bundle) {
        if (null != bundle) {
            rackBean = (RackBean) bundle.getSerializable("rackBean");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelves_create);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(rackBean != null ? "编辑货架" : "新增货架");

        if (rackBean != null) {
            edtShelvesName.setText(rackBean.getName());
            // The grid count is held as a number in the bean and is shown as its decimal text.
            edtGridCount.setText(String.valueOf(rackBean.getGrid_count()));
            edtRemark.setText(rackBean.getRemark());
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edtShelvesName.getText().toString().trim();
                String gridCount = edtGridCount.getText().toString().trim();
                String remark = edtRemark.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SystemUtil.showToast(mContext, "请输入货架名称");
                    return;
                }
                // Empty text, or text that is not an int (such as a digit string too long for
                // one), counts as 0. The count must be at least 1: "0" is rejected, "12" passes.
                int count;
                try {
                    count = Integer.valueOf(gridCount);
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (TextUtils.isEmpty(gridCount) || count < 1) {
                    SystemUtil.showToast(mContext, "请输入格子数量");
                    return;
                }
                try {
                    rackJson.put("name", name);
                    // Stores the trimmed text, not the parsed number, so "12" goes out as a
                    // string.
                    rackJson.put("grid_count", gridCount);
                    rackJson.put("remark", remark);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                submitRack();
            }
        });
    }

    private void submitRack() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // Passes rackBean, which is null in create mode, alongside the JSON built by the confirm
        // handler.
        APIUserRequest.addRacks(mContext, rackJson, rackBean, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object error) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }

            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // Uses the same refresh action as the pickup screen, so receivers of that action
                // also reload after a shelf change.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.STORAGE.LIST.REFRESH"));
                SystemUtil.showToast(mContext, "操作成功");
                finish();
            }
        });
    }

}
