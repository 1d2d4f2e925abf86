/*
 * Checks login. Empty fields give field errors and send no request, a right password opens the
 * main tabs and stores the member so that the next launch logs in by itself, and a wrong password
 * shows the server's message and clears the password field. Each test builds LoginActivity through
 * open and fills and submits the form through login.
 */
package com.renritix.post.controllers.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.models.Member;
import com.renritix.post.utils.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets both fields, even to empty, then clicks login, so each call replaces what the previous
     * one typed.
     */
    private void login(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.edtName)).setText(username);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.tvLogin).performClick();
    }

    @Test
    public void emptyUsernameOrPasswordShowsErrorAndSendsNothing() {
        LoginActivity activity = open();
        // Empty name with a password: the error goes on the name field.
        login(activity, "", "123456");
        assertEquals(activity.getString(R.string.userNameUnWrite),
                ((EditText) activity.findViewById(R.id.edtName)).getError().toString());
        login(activity, "station", "");
        assertEquals(activity.getString(R.string.passwordUnWrite),
                ((EditText) activity.findViewById(R.id.edtPassword)).getError().toString());
        // Runs work posted by the clicks, so a request started by them would show its dialog
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightPasswordOpensMainTabsAndNextLaunchLogsInByItself() throws Exception {
        LoginActivity activity = open();
        login(activity, "station", "123456");
        // Login is asynchronous; the started activity appears once the server answers.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Member member = Member.getInstance(activity);
        assertTrue(member.isLogin());
        // The member keeps the MD5 of the password, not the typed text.
        assertEquals(StringUtil.getMD5("123456"), member.password);

        LoginActivity again = open();
        // A new login screen, with the member now stored, starts the main tabs without any input.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerDetailAndClearsPassword() throws Exception {
        LoginActivity activity = open();
        login(activity, "station", "654321");
        // The server's error message comes back in a MaterialDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", dialog.getContentView().getText().toString());
        // The password field is emptied after the failure.
        assertEquals("", ((EditText) activity.findViewById(R.id.edtPassword)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login leaves no logged-in member.
        assertTrue(!Member.getInstance(activity).isLogin());
    }
}
