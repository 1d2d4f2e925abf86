/*
 * Screen for binding a phone number. The user requests an SMS code, which locks the fetch button
 * for a 90-second countdown, and then submits the number and the code. On success the number is
 * stored in Member and the activity finishes with RESULT_OK. A title passed in the extras replaces
 * the default toolbar title, and the timer is kept in a field so that onDestroy can cancel it.
 */
package com.renritix.post.controllers.user.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.models.Member;
import com.renritix.post.service.APIPublicRequest;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

/**
 * 绑定手机：登录后账号没有手机号时由LoginActivity以请求码1003打开，绑定成功返回RESULT_OK
 */
public class UserMobileBindActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.edtPhone)
    AppCompatEditText edtPhone;

    @Bind(R.id.edtYZCode)
    AppCompatEditText edtYZCode;

    @Bind(R.id.tvConfirm)
    TextView tvConfirm;

    @Bind(R.id.tvFetchCode)
    TextView tvFetchCode;

    /**
     * Optional toolbar title from the launching Bundle; it stays null when none was given.
     */
    private String title;
    /**
     * The latest countdown, or null if no code was ever requested.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        ButterKnife.bind(this);
        // An empty or missing title falls back to the bindMobile string.
        toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.bindMobile) : title);
        setSupportActionBar(toolbar);

        tvFetchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edtPhone.getText().toString().trim();
                // Only a trimmed number of exactly 11 characters is sent; anything else shows a
                // toast, and neither the request nor the countdown starts.
                if (mobile.length() == 11) {
                    APIPublicRequest.getSmsVerifyCode(mContext, mobile);
                    // The countdown starts as soon as the request is issued, without waiting for a
                    // result, because getSmsVerifyCode is given no callback here.
                    startCountDown();
                } else {
                    SystemUtil.showToast(mContext, R.string.error_phone);
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edtPhone.getText().toString().trim();
                String verifyCode = edtYZCode.getText().toString().trim();
                // The number is checked before the code, and only the first failing field gets an
                // error.
                if (mobile.length() != 11) {
                    edtPhone.setError(getString(R.string.error_phone));
                } else if (TextUtils.isEmpty(verifyCode)) {
                    edtYZCode.setError("请输入验证码");
                } else {
                    bindMobile(mobile, verifyCode);
                }
            }
        });
    }

    private void startCountDown() {
        tvFetchCode.setEnabled(false);
        // Runs for 90,000 ms with a tick every 1,000 ms. The button stays disabled until onFinish,
        // so a second timer cannot be started while one is running.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time: 45,300 ms left shows 45.
                tvFetchCode.setText(millisUntilFinished / 1000 + "秒重发");
            }

            @Override
            public void onFinish() {
                tvFetchCode.setText(R.string.getSmsCode);
                tvFetchCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks from touching the views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 绑定成功后保存手机号并返回RESULT_OK
     */
    private void bindMobile(final String mobile, String verifyCode) {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIUserRequest.bindMobile(mContext, mobile, verifyCode, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // The phone number is stored under member.Mobile only after success; on failure
                // the screen stays open with the entered values.
                Member.getInstance(mContext).saveMemberInfo(mContext, "member.Mobile", mobile);
                SystemUtil.showToast(mContext, "绑定成功");
                // RESULT_OK is set before finish so that the caller's result handler sees success.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
