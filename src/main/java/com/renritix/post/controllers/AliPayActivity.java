/*
 * Hands a server-signed order string to the Alipay SDK and turns the outcome into an activity
 * result. The base class's onCreate calls bindParam, which reads the string. This class's onCreate
 * then either cancels at once or calls pay. pay runs the blocking SDK call on a new thread and
 * posts the result map back to the UI thread. There onPayResult picks RESULT_OK or RESULT_CANCELED
 * and finishes.
 */
package com.renritix.post.controllers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.utils.SystemUtil;

import java.util.Map;

/**
 * 支付宝支付：把服务端签好的订单串（signed_pay_string）交给支付宝SDK，
 * resultStatus为"9000"时返回RESULT_OK，否则提示memo并返回RESULT_CANCELED
 */
public class AliPayActivity extends YCBaseFragmentActivity {

    /**
     * Set only in bindParam and read later on the worker thread; it stays null when the extras are
     * missing or lack the key.
     */
    private String signedPayString;

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            signedPayString = bundle.getString("signed_pay_string");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check depends on super.onCreate having already run bindParam; placed before
        // super.onCreate it would always see null.
        if (TextUtils.isEmpty(signedPayString)) {
            SystemUtil.showToast(mContext, "支付信息出错");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        pay();
    }

    private void pay() {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        // payV2 blocks until the payment ends, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(AliPayActivity.this);
                final Map<String, String> result = payTask.payV2(signedPayString, true);
                // The dialog and the result handling touch the UI, so they are posted back to the
                // main thread instead of running in the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtil.closeDialog(mContext, dialog);
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(Map<String, String> result) {
        // A null map counts like any status other than "9000" and falls through to the failure
        // branch.
        String resultStatus = result == null ? null : result.get("resultStatus");
        if ("9000".equals(resultStatus)) {
            setResult(RESULT_OK);
        } else {
            String memo = result == null ? null : result.get("memo");
            // An empty or missing memo shows the generic failure text instead of a blank toast.
            SystemUtil.showToast(mContext, TextUtils.isEmpty(memo) ? "支付失败" : memo);
            setResult(RESULT_CANCELED);
        }
        // Both branches reach finish, so the screen closes once the SDK call returns.
        finish();
    }
}
