package com.renritix.post.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.renritix.post.R;
import com.renritix.post.controllers.AliPayActivity;
import com.renritix.post.service.APIUserRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SmsRechargeActivityTest extends SetupTestBase {

    @Test
    public void rechargeLeftUnpaidKeepsTheSmsCredit() throws Exception {
        storeLogin();
        SmsRechargeActivity recharge = Robolectric.buildActivity(SmsRechargeActivity.class).setup().get();
        RecyclerView packages = recharge.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(packages).contains("500条\n售价 ¥45.00"));
        packages.getChildAt(1).performClick();
        recharge.findViewById(R.id.tvAliPay).performClick();
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        AliPayActivity pay = startNext(AliPayActivity.class);
        assertTrue(pay.getIntent().getStringExtra("signed_pay_string").contains("goods_id=2"));

        waitUntil(pay::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        shadowOf(recharge).receiveResult(pay.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(100, call(cb -> APIUserRequest.fetchUserInfo(context, cb))
                .getJSONObject("user").getJSONObject("sms_info").getInt("sms_remain_count"));
    }
}
