/*
 * Checks the account actions of the settings screen against the server: password change, station
 * rename, logout, an expired login and closing the account. Most tests store a login, open the
 * screen, fill one of its dialogs and confirm it. Each then checks what the user sees (a toast, a
 * dialog's text or the next activity) and what Member holds afterwards.
 */
package com.renritix.post.controllers.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.member.LoginActivity;
import com.renritix.post.models.Member;
import com.renritix.post.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetMainActivityTest extends AppTestBase {

    private SetMainActivity open() {
        return Robolectric.buildActivity(SetMainActivity.class).setup().get();
    }

    /** Opens the dialog of a settings row, fills its fields and confirms. */
    private void fillDialog(SetMainActivity activity, int row, int[] ids, String... texts) {
        activity.findViewById(row).performClick();
        // The dialog is taken as the latest one shown, so the row click must open it at once. ids
        // and texts pair up by index, and texts must have at least as many entries as ids or the
        // loop throws.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private void changeName(SetMainActivity activity, String name) {
        fillDialog(activity, R.id.tvChangeName, new int[]{R.id.edtStationName}, name);
    }

    @Test
    public void changedPasswordIsStoredAndLaterCallsStillPass() throws Exception {
        storeLogin();
        SetMainActivity activity = open();
        fillDialog(activity, R.id.tvChangePassword,
                new int[]{R.id.edtOldPassword, R.id.edtNewPassword, R.id.edtNewPasswordToo},
                "123456", "abcdef", "abcdef");
        waitUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Member now holds the MD5 of the new password. The rename that follows checks that calls
        // made after the change are still accepted.
        assertEquals(StringUtil.getMD5("abcdef"), Member.getInstance(context).password);

        changeName(activity, "月光驿站");
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("月光驿站", Member.getInstance(context).name);
    }

    @Test
    public void wrongOldPasswordKeepsTheStoredOne() throws Exception {
        storeLogin();
        fillDialog(open(), R.id.tvChangePassword,
                new int[]{R.id.edtOldPassword, R.id.edtNewPassword, R.id.edtNewPasswordToo},
                "111111", "abcdef", "abcdef");
        // The error appears as a MaterialDialog rather than a toast, so the wait checks both its
        // type and that it is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("原密码错误", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The stored hash is still that of 123456, the password the test expects storeLogin to
        // leave.
        assertEquals(StringUtil.getMD5("123456"), Member.getInstance(context).password);
    }

    @Test
    public void logoutClearsLoginAndOpensLoginWithoutAutoLogin() throws Exception {
        storeLogin();
        open().findViewById(R.id.tvLogout).performClick();
        LoginActivity login = startNext(LoginActivity.class);
        // After logout, the user name field keeps "station", the password field is empty and no
        // further activity is started, so the login screen does not log in by itself.
        assertTrue(!Member.getInstance(context).isLogin());
        assertEquals("station", ((EditText) login.findViewById(R.id.edtName)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.edtPassword)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredLoginDialogReturnsToLoginWithLoginCleared() throws Exception {
        // The member is saved locally with the hash of 000000. The test expects the server to
        // refuse the next signed-in call with the expired-login message.
        JSONObject user = new JSONObject().put("user_id", 1).put("username", "station").put("mobile", "13800138000");
        Member.getInstance(context).saveMemberInfo(context, user, StringUtil.getMD5("000000"));
        changeName(open(), "月光驿站");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The start is looked up on the application's shadow. FLAG_ACTIVITY_CLEAR_TASK makes the
        // new login screen replace the whole task, so the settings screen cannot be returned to.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(!Member.getInstance(context).isLogin());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void closedAccountCannotLogInAgain() throws Exception {
        storeLogin();
        open().findViewById(R.id.tvCloseAccount).performClick();
        confirmDialog();
        // The login screen is started only once the close call has answered, hence the wait. peek
        // leaves the start in place for startNext to take.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LoginActivity login = startNext(LoginActivity.class);
        assertTrue(!Member.getInstance(context).isLogin());
        ((EditText) login.findViewById(R.id.edtPassword)).setText("123456");
        login.findViewById(R.id.tvLogin).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Logging in again with the password that was stored before now gets the wrong-credentials
        // message, so the account was removed on the server and not only logged out locally.
        assertEquals("用户名或密码错误", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
