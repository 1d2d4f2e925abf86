/*
 * Lets a user reset a forgotten password by phone number. One button asks the server to send an
 * SMS code and starts a 90-second countdown on itself. The confirm button checks the phone, code
 * and both password entries, then sends the phone, the code and an MD5 hash of the new password.
 * Views are injected by ButterKnife in onCreate, so the listeners set up there rely on that bind
 * having run. The countdown is kept in a static field that onDestroy cancels, and a successful
 * reset closes the screen.
 */
package com.renritix.post.controllers.member;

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
import com.renritix.post.service.APIPublicRequest;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.edtPhone)
    AppCompatEditText edtMobile;

    @Bind(R.id.edtYZCode)
    AppCompatEditText edtVerifyCode;

    @Bind(R.id.edtNewPassword)
    AppCompatEditText edtNewPsw;

    @Bind(R.id.edtNewPasswordToo)
    AppCompatEditText edtNewPswConfirm;

    @Bind(R.id.tvConfirm)
    TextView tvConfirm;

    @Bind(R.id.tvFetchCode)
    TextView btnGetVerifyCode;

    /**
     * Static, so across all instances of this screen it holds only the timer started last, and
     * that is the one onDestroy cancels.
     */
    private static CountDownTimer countDownTimer;

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Must follow setContentView, because the views are found in the inflated layout, and must
        // precede setSupportActionBar, which needs toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = edtMobile.getText().toString().trim();
                // Only a trimmed entry of exactly 11 characters sends a request; a 10-character
                // entry shows the phone error toast instead.
                if (!"".equals(s) && s.length() == 11){
                    APIPublicRequest.getSmsVerifyCode(mContext, s);
                    // The countdown starts as soon as the request is issued, without waiting for
                    // its result.
                    startCountDown(btnGetVerifyCode);
                }else {
                    SystemUtil.showToast(mContext, R.string.error_phone);
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = edtMobile.getText().toString().trim();
                String verifyCode = edtVerifyCode.getText().toString().trim();
                String newPassword = edtNewPsw.getText().toString().trim();
                String newPasswordToo = edtNewPswConfirm.getText().toString().trim();
                // The checks run in order: phone, code, password length, confirmation length, then
                // equality. The first failure returns, so only one error shows at a time.
                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11){
                    if (TextUtils.isEmpty(verifyCode)){
                        edtVerifyCode.setError("请输入验证码");
                        return;
                    }
                    //校验密码
                    if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6){
                        // Reached when the trimmed new password is empty or shorter than 6
                        // characters; for example, " abc12 " trims to 5 and is rejected.
                        SystemUtil.showToast(mContext, "密码最少设置6位数");
                        return;
                    }
                    if (TextUtils.isEmpty(newPasswordToo) || newPasswordToo.length() < 6){
                        SystemUtil.showToast(mContext, "密码最少设置6位数");
                        return;
                    }
                    // Both entries have at least 6 characters by this point, so this compares only
                    // their content, case-sensitively.
                    if (!newPassword.equals(newPasswordToo)){
                        SystemUtil.showToast(mContext, "两次新密码不一致");
                        return;
                    }
                    //校验成功后调用该接口
                    String realPassword = StringUtil.getMD5(newPassword);
                    // The hash, not the typed text, is what resetPassword puts under "password".
                    resetPassword(mobile, realPassword, verifyCode);
                }else{
                    edtMobile.setError(getString(R.string.error_phone));
                }
            }
        });
    }

    /**
     * Disables the given view and shows the whole seconds left on each tick, then restores the
     * fetch-code label and re-enables the view. Being static, it reaches the screen only through
     * the passed view.
     */
    private static void startCountDown(final TextView tvFetchCode){
        tvFetchCode.setEnabled(false);
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 89500 ms left shows as 89.
                String s = millisUntilFinished/1000 + "秒重发";
                tvFetchCode.setText(s);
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
        // Cancelling stops later ticks from writing into this screen's view after it is destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword(String mobile, String realPassword, String verifyCode) {
        // If a put throws, the stack trace is printed and the request still goes out with the keys
        // added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", realPassword);
            jsonObject.put("sms_verify", verifyCode);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The dialog is closed in both callbacks, so it stays up until the server answers.
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIUserRequest.resetPassword(mContext, jsonObject, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showToast(mContext, "重置密码成功");
                // Only success closes the screen; on failure the entries stay so the user can
                // retry.
                finish();
            }
        });
    }


}
