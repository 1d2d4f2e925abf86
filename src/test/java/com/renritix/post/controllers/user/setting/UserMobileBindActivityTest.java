/*
 * Covers logging in with an account that has no mobile. LoginActivity starts the bind screen for a
 * result, and only a successful bind leads on to the main tabs. loginWithoutMobile leaves the
 * login screen and the start it made in two fields, so each test can hand a bind result back to
 * that same LoginActivity afterwards.
 */
package com.renritix.post.controllers.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.controllers.member.LoginActivity;
import com.renritix.post.models.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class UserMobileBindActivityTest extends AppTestBase {

    /**
     * Set by loginWithoutMobile; the tests read both fields after it returns.
     */
    private LoginActivity login;
    private ShadowActivity.IntentForResult started;

    /** Logs in with the seed account that has no mobile and opens the bind screen LoginActivity asks for. */
    private UserMobileBindActivity loginWithoutMobile(String mobile, String code) throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtName)).setText("newstation");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("123456");
        login.findViewById(R.id.tvLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        started = shadowOf(login).getNextStartedActivityForResult();
        // The start also sits in the plain-start list. Without draining it, the later
        // getNextStartedActivity checks would get this bind start instead of the main tabs or
        // null.
        shadowOf(login).getNextStartedActivity(); // the same start, from the list of plain starts
        assertEquals(1003, started.requestCode);
        assertEquals(UserMobileBindActivity.class.getName(), started.intent.getComponent().getClassName());
        UserMobileBindActivity bind = Robolectric.buildActivity(UserMobileBindActivity.class, started.intent)
                .setup().get();
        ((EditText) bind.findViewById(R.id.edtPhone)).setText(mobile);
        // With a null code, a real SMS code is requested and read back from the test server. A
        // given code, such as "000000" in the wrong-code test, is typed as it is.
        if (code == null) {
            bind.findViewById(R.id.tvFetchCode).performClick();
            waitUntil(() -> server.lastSmsCode(mobile) != null);
            code = server.lastSmsCode(mobile);
        }
        ((EditText) bind.findViewById(R.id.edtYZCode)).setText(code);
        bind.findViewById(R.id.tvConfirm).performClick();
        return bind;
    }

    @Test
    public void loginWithoutMobileBindsOneThenOpensMainTabs() throws Exception {
        UserMobileBindActivity bind = loginWithoutMobile("13900139000", null);
        waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900139000", Member.getInstance(context).mobile);

        // The two activities are built separately, so the bind result is passed to LoginActivity
        // by hand. RESULT_OK must lead it on to MainTabActivity.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the server keeps the mobile: the next start logs in straight to the main tabs
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeKeepsTheScreenAndLeavingItOpensNothing() throws Exception {
        UserMobileBindActivity bind = loginWithoutMobile("13900139000", "000000");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("验证码错误或已过期",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(bind.isFinishing());

        // A cancelled bind must start nothing, so the user stays on the login screen.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
