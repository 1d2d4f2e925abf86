package com.renritix.post.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.renritix.post.R;
import com.renritix.post.service.APIUserRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SmsRuleActivityTest extends SetupTestBase {

    @Test
    public void fetchedRuleIsChangedAndSavedWhileWithinTheLimit() throws Exception {
        storeLogin();
        call(cb -> APIUserRequest.setSmsRule(context, "旧规则[$pid]", cb));
        SmsRuleActivity activity = Robolectric.buildActivity(SmsRuleActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.edtContent);
        TextView count = activity.findViewById(R.id.tvTextCount);
        waitUntil(() -> content.getText().toString().equals("旧规则[$pid]"));
        assertEquals("15/127", count.getText().toString());

        content.setText(new String(new char[122]).replace('\0', '字') + "[$did]");
        assertEquals("134/127", count.getText().toString());
        assertFalse(activity.findViewById(R.id.tvConfirm).isEnabled());
        content.setText("[$lid][$lid]");
        assertEquals("2/127", count.getText().toString());

        String rule = "【[$storageName]】快递[$pid]已到，凭[$did]取件";
        content.setText(rule);
        assertEquals("37/127", count.getText().toString());
        assertTrue(activity.findViewById(R.id.tvConfirm).isEnabled());
        activity.findViewById(R.id.tvConfirm).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(rule, call(cb -> APIUserRequest.fetchSmsRule(context, cb)).getString("rule"));
    }
}
