/*
 * Settings screen that wires four rows to actions: a password dialog and a name dialog that
 * validate input and pass it to submit, a logout that wipes the stored member and restarts at the
 * login screen, and an account-closing request that ends in the same logout. submit shows a
 * progress dialog and sends the JSON through APIUserRequest. Only on success does it write the new
 * value into Member under the given key, so the local copy is left unchanged when the server
 * rejects the edit. Each network callback closes its progress dialog before it shows a toast or a
 * failure dialog.
 */
package com.renritix.post.controllers.user.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.member.LoginActivity;
import com.renritix.post.models.Member;
import com.renritix.post.service.APIPayRequest;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：修改密码、修改驿站名称、退出登录、注销账号
 */
public class SetMainActivity extends YCBaseFragmentActivity {

    /**
     * Takes nothing from the launching Bundle.
     */
    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The action bar is checked for null before the title resource is set on the toolbar just
        // installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.settingTitle);
        }

        findViewById(R.id.tvChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });

        findViewById(R.id.tvChangeName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeNameDialog();
            }
        });

        findViewById(R.id.tvLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // Closing the account goes through a confirmation dialog, and only the listener passed to
        // it calls closeAccount, so a tap on the row alone sends no request.
        findViewById(R.id.tvCloseAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.showMtrlDialogEvent(mContext, getString(R.string.settingCloseAccount),
                        getString(R.string.settingCloseAccountTip), getString(R.string.settingCloseAccount),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeAccount();
                            }
                        });
            }
        });
    }

    /**
     * 修改密码：原密码、新密码（至少6位，输入两次），均以MD5发送
     */
    private void showChangePasswordDialog() {
        // The layout is inflated with no parent and handed to the dialog helper as its content;
        // the three fields are captured as finals for the click listener.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_password, null);
        final EditText edtOldPassword = (EditText) view.findViewById(R.id.edtOldPassword);
        final EditText edtNewPassword = (EditText) view.findViewById(R.id.edtNewPassword);
        final EditText edtNewPasswordToo = (EditText) view.findViewById(R.id.edtNewPasswordToo);
        SystemUtil.showMtrlCustomDialog(mContext, view, getString(R.string.settingChangePassword), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Because of the trim, a password made only of spaces counts as empty, and
                        // surrounding spaces never become part of the hashed value.
                        String oldPassword = edtOldPassword.getText().toString().trim();
                        String newPassword = edtNewPassword.getText().toString().trim();
                        String newPasswordToo = edtNewPasswordToo.getText().toString().trim();
                        // The checks run in order and stop at the first failure, marking only that
                        // field; dismiss and the request are reached only when all three pass.
                        // Example: old "abc" with new "12345" fails the length rule, and the match
                        // check never runs.
                        if (TextUtils.isEmpty(oldPassword)) {
                            edtOldPassword.setError("请输入原密码");
                            return;
                        }
                        // The length is checked on the trimmed text, so "  12345 " (five
                        // characters after trim) is rejected.
                        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
                            edtNewPassword.setError("密码最少设置6位数");
                            return;
                        }
                        if (!newPassword.equals(newPasswordToo)) {
                            edtNewPasswordToo.setError("两次新密码不一致");
                            return;
                        }
                        dialog.dismiss();
                        // Both passwords are hashed before they leave the dialog, so
                        // changePassword and submit only see MD5 strings, and that same hash is
                        // what gets stored locally on success.
                        changePassword(StringUtil.getMD5(oldPassword), StringUtil.getMD5(newPassword));
                    }
                });
    }

    /**
     * Builds the body with old_password and new_password exactly as received (already hashed) and
     * sends it through submit on the password endpoint.
     */
    private void changePassword(String oldPassword, String newPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("old_password", oldPassword);
            jsonObject.put("new_password", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 保存新密码的MD5，之后的USER_AUTH请求和自动登录才能通过
        submit(true, jsonObject, "member.password", newPassword, "修改密码成功");
    }

    /**
     * 提交修改（密码或用户信息），成功后把新值存到本地用户信息
     */
    private void submit(boolean isPassword, JSONObject jsonObject, final String key, final String value, final String toast) {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        ICHttpManager.HttpServiceRequestCallBack callBack = new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                // On failure nothing is saved locally, and the server's content (an error
                // JSONObject or null) goes to the failure dialog.
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // The value is stored only after the server confirms, so a failed request leaves
                // the stored password or name as it was.
                Member.getInstance(mContext).saveMemberInfo(mContext, key, value);
                SystemUtil.showToast(mContext, toast);
            }
        };
        if (isPassword) {
            APIUserRequest.changePassword(mContext, jsonObject, callBack);
        } else {
            APIUserRequest.changeUserInfo(mContext, jsonObject, callBack);
        }
    }

    /**
     * 修改驿站名称
     */
    private void showChangeNameDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_name, null);
        final EditText edtStationName = (EditText) view.findViewById(R.id.edtStationName);
        // The dialog opens pre-filled with the currently stored name; if that name is null or
        // empty, the field starts blank.
        String name = Member.getInstance(mContext).name;
        if (!TextUtils.isEmpty(name)) {
            edtStationName.setText(name);
            // Puts the cursor after the last character so that typing appends to the existing
            // name.
            edtStationName.setSelection(name.length());
        }
        SystemUtil.showMtrlCustomDialog(mContext, view, getString(R.string.settingChangeName), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank or whitespace-only name is flagged on the field, and nothing is
                        // sent.
                        String newName = edtStationName.getText().toString().trim();
                        if (TextUtils.isEmpty(newName)) {
                            edtStationName.setError("请输入驿站名称");
                            return;
                        }
                        dialog.dismiss();
                        changeName(newName);
                    }
                });
    }

    private void changeName(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent on the user-info endpoint and stored under member.name on success, so the next time
        // the name dialog opens it shows the new value.
        submit(false, jsonObject, "member.name", name, "修改成功");
    }

    /**
     * 注销账号，成功后与退出登录相同
     */
    private void closeAccount() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // The delete call goes through APIPayRequest. On success the progress dialog is closed, a
        // toast is shown, and logout then clears local data, in that order.
        APIPayRequest.deleteUser(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showToast(mContext, "账号已注销");
                // logout finishes this activity, so it comes last in the callback.
                logout();
            }
        });
    }

    /**
     * 清除登录信息并回到登录页
     */
    private void logout() {
        // Stored member info is cleared first, and only then is the login screen launched.
        Member.getInstance(mContext).removeMemberInfo(mContext);
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts LoginActivity as the root of a fresh task and drops
        // every activity below it, so Back cannot return to settings; finish ends this activity as
        // well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
