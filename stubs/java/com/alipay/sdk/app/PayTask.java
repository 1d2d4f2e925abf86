/*
 * Stand-in for PayTask of the Alipay payment SDK (a billing service that cannot be had here).
 * Same calls as the SDK; payV2 never pays: it always answers resultStatus "6001" (not paid),
 * in the result map the SDK's callers read (resultStatus, result, memo).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Like the SDK, meant to be called off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
