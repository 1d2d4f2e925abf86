/*
 * Covers password reset: an SMS code fetched for a mobile resets the password and the new password
 * logs in, while a malformed mobile is refused before any request. The code is read from the stub
 * server's record of sent codes. The login check builds a fresh LoginActivity after the reset
 * screen has finished.
 */
package com.renritix.post.controllers.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgetActivityTest extends AppTestBase {

    /**
     * Reaches the reset screen the way a user does, through the login screen's link.
     */
    private ForgetActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPassword).performClick();
        return startNext(ForgetActivity.class);
    }

    private void type(ForgetActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeResetsPasswordAndNewOneLogsIn() throws Exception {
        ForgetActivity forget = open();
        type(forget, R.id.edtPhone, "13800138000");
        forget.findViewById(R.id.tvFetchCode).performClick();
        // The fetch button is disabled as soon as it is tapped.
        assertTrue(!forget.findViewById(R.id.tvFetchCode).isEnabled());
        // The code is sent asynchronously, so the test waits until the stub server holds one for
        // this mobile.
        waitUntil(() -> server.lastSmsCode("13800138000") != null);
        type(forget, R.id.edtYZCode, server.lastSmsCode("13800138000"));
        type(forget, R.id.edtNewPassword, "654321");
        type(forget, R.id.edtNewPasswordToo, "654321");
        forget.findViewById(R.id.tvConfirm).performClick();
        // The reset is asynchronous; the screen finishing marks it done.
        waitUntil(forget::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen tries the new password for the station account that was reset.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtName)).setText("station");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("654321");
        login.findViewById(R.id.tvLogin).performClick();
        // The main tabs start only after the login response.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongMobileShowsErrorAndSendsNothing() throws Exception {
        ForgetActivity forget = open();
        // Ten digits, one short of an eleven-digit mobile.
        type(forget, R.id.edtPhone, "1380013800");
        forget.findViewById(R.id.tvFetchCode).performClick();
        assertEquals(forget.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so no countdown started.
        assertTrue(forget.findViewById(R.id.tvFetchCode).isEnabled());
        type(forget, R.id.edtYZCode, "123456");
        type(forget, R.id.edtNewPassword, "654321");
        type(forget, R.id.edtNewPasswordToo, "654321");
        // Confirming with the same bad mobile sets the field error instead of sending.
        forget.findViewById(R.id.tvConfirm).performClick();
        assertEquals(forget.getString(R.string.error_phone),
                ((EditText) forget.findViewById(R.id.edtPhone)).getError().toString());
        // no countdown and no progress dialog: neither request went out
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!forget.isFinishing());
    }
}
