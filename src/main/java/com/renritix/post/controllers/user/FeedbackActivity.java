/*
 * Collects a name, an email and free-text feedback, checks them, and sends them in one request.
 * The confirm handler checks the three trimmed fields in order, marks the first bad one with an
 * inline error and stops. Only when all three pass does submitFeedback run; it shows a progress
 * dialog until the callback either shows the failure or toasts success and closes the screen.
 */
package com.renritix.post.controllers.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.service.APIPublicRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

public class FeedbackActivity extends YCBaseFragmentActivity {

    @Bind(R.id.edtName)
    AppCompatEditText edtName;
    @Bind(R.id.edtEmail)
    AppCompatEditText edtEmail;
    @Bind(R.id.edtContent)
    AppCompatEditText edtContent;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvConfirm)
    TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                String content = edtContent.getText().toString().trim();
                // Checks run name, then email, then content, so only one field gets an error per
                // tap. For example, an empty name together with a bad email shows only the name
                // error.
                if (TextUtils.isEmpty(name)) {
                    edtName.setError("请填写姓名");
                    return;
                }
                // The email must be non-empty and must also pass SystemUtil.isEmail.
                if (TextUtils.isEmpty(email) || !SystemUtil.isEmail(email)) {
                    edtEmail.setError("邮箱未填写或格式错误");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    edtContent.setError("请填写反馈内容");
                    return;
                }
                submitFeedback(name, email, content);
            }
        });

    }

    private void submitFeedback(String name, String email, String content) {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // Arguments go as content, email, name, which is the reverse of this method's parameter
        // order.
        APIPublicRequest.feedback(mContext, content, email, name, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object error) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }

            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showToast(mContext, "反馈成功");
                finish();
            }
        });
    }

    /**
     * Takes nothing from the launching Bundle.
     */
    @Override
    protected void bindParam(Bundle bundle) {

    }
}
