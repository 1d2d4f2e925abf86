package com.renritix.post.controllers.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.renritix.post.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends SetupTestBase {

    @Test
    public void feedbackReachesTheServer() throws Exception {
        storeLogin();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtName)).setText("李四");
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("lisi@example.com");
        ((EditText) activity.findViewById(R.id.edtContent)).setText("希望增加批量入库");
        activity.findViewById(R.id.tvConfirm).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JSONObject feedback = new JSONObject(server.lastFeedback());
        assertEquals("希望增加批量入库", feedback.getString("advice"));
        assertEquals("lisi@example.com", feedback.getString("email"));
        assertEquals("李四", feedback.getString("name"));
    }
}
