/*
 * Signs a user in with a name and password, either automatically at start when the stored member
 * is already logged in or when the login button is tapped. Both paths go through login, which
 * validates the entries, hashes a freshly typed password, calls the login API and, on success,
 * stores the user together with the password that was sent. A user with no mobile number is sent
 * to the bind screen under request code 1003, and onActivityResult opens the main tabs only when
 * that screen returns OK. Otherwise the main tabs open at once in a cleared task.
 */
package com.renritix.post.controllers.member;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.user.setting.UserMobileBindActivity;
import com.renritix.post.models.Member;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends YCBaseFragmentActivity {

    @Bind(R.id.ivImg)
    SimpleDraweeView ivImg;

    @Bind(R.id.edtName)
    AppCompatEditText edtName;

    @Bind(R.id.edtPassword)
    AppCompatEditText edtPassword;

    @Bind(R.id.tvLogin)
    TextView tvLogin;

    @Bind(R.id.tvForgetPassword)
    TextView tvForgetPassword;

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is the request code login uses for the mobile bind screen; other codes or a
        // cancelled result leave the user on this screen.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            Intent i = new Intent(mContext, MainTabActivity.class);
            // Clearing the task drops this login screen from the back stack, so pressing back from
            // the main tabs does not return here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setPressBackToExit(true);
        ButterKnife.bind(this);
        // The stored username fills the name field whether or not the member is logged in.
        Member member = Member.getInstance(mContext);
        edtName.setText(member.username);
        // For a logged-in member, login runs at once with the password saved by an earlier
        // successful login.
        if (member.isLogin()){
            edtPassword.setText(member.password);
            login(member.username, member.password);
        }

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are trimmed first, so a password made only of spaces counts as empty.
                login(edtName.getText().toString().trim(), edtPassword.getText().toString().trim());
            }
        });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgetActivity.class);
                startActivity(intent);
            }
        });
    }

    private void login(String userName, String password) {
        if (TextUtils.isEmpty(userName)){
            edtName.setError(getString(R.string.userNameUnWrite));
            return;
        }
        if (TextUtils.isEmpty(password)){
            edtPassword.setError(getString(R.string.passwordUnWrite));
            return;
        }
        // Hashing depends on the stored login state, not on where the password came from. While a
        // member is logged in, the password passed in is sent as given; at start-up that is the
        // value saved earlier.
        if (!Member.getInstance(mContext).isLogin()) {
            //如果是新登录
            password = StringUtil.getMD5(password);
        }
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // A final copy lets the callback capture exactly the value that was sent.
        final String savedPassword = password;
        APIUserRequest.login(mContext, userName, password, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
                // A failed login, including the automatic one, removes the stored member info and
                // empties the password field.
                Member.getInstance(mContext).removeMemberInfo(mContext);
                edtPassword.setText("");
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // A null body closes the dialog but neither saves the member nor navigates, so the
                // user stays here.
                if (content == null){
                    return;
                }
                JSONObject response = (JSONObject) content;
                // Saves the value that was sent, which is the MD5 hash for a fresh login, so a
                // later automatic login can reuse it without hashing it again.
                Member.getInstance(mContext).saveMemberInfo(mContext, response.optJSONObject("user"), savedPassword);
                //校验手机号码
                if (TextUtils.isEmpty(response.optJSONObject("user").optString("mobile"))){
                    //如果没有绑定则去绑定
                    Intent i = new Intent(mContext, UserMobileBindActivity.class);
                    i.putExtra("title", getString(R.string.bindMobile));
                    // An empty or absent mobile value leads here; the result comes back to
                    // onActivityResult under code 1003.
                    startActivityForResult(i, 1003);
                }else {
                    Intent intent = new Intent(mContext, MainTabActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // The fade applies to whichever screen was just started in either branch.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
}
