/*
 * Shows the saved SMS rule text, lets the user edit it and saves it back to the server. onCreate
 * binds the views and attaches a watcher that recomputes the effective length on every edit. It
 * also wires the confirm button to submitRule and finally calls loadRule, whose reply fills the
 * editor. submitRule rejects blank text, uploads the trimmed rule and closes the screen on
 * success.
 */
package com.renritix.post.controllers.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONObject;

public class SmsRuleActivity extends YCBaseFragmentActivity {
    @Bind(R.id.edtContent)
    AppCompatEditText edtContent;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvConfirm)
    View btnConfirm;
    @Bind(R.id.tvTextCount)
    TextView tvTextCount;

    private void submitRule() {
        // The text is trimmed before the empty check and before upload, so input of only
        // whitespace counts as empty.
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SystemUtil.showToast(mContext, "短信规则不能为空");
            return;
        }


        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIUserRequest.setSmsRule(mContext, content, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showToast(mContext, "设置成功");
                // The screen closes only on success. On failure it stays open with the text kept,
                // so the user can retry.
                SmsRuleActivity.this.finish();
            }
        });
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_rule);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The button is re-enabled on every edit and disabled again only if the count
                // exceeds 127. Bringing the count back under the limit therefore makes the button
                // usable again.
                btnConfirm.setEnabled(true);
                // Each placeholder's own length is swapped for a fixed count: [$pid] and [$did] (6
                // chars) count as 12, [$lid] (6 chars) counts as 1, and [$storageName] (14 chars)
                // counts as 3. Example: "Hi [$pid]" has 9 characters and is counted as 9 + 12 - 6
                // = 15. Each search resumes one character past the last match, so every occurrence
                // is counted.
                int length = text.length();
                // every occurrence of a placeholder counts as the length of its replacement text
                for (int i = text.indexOf("[$pid]"); i >= 0; i = text.indexOf("[$pid]", i + 1)) {
                    length = length + 12;
                    length = length - 6;
                }

                for (int i = text.indexOf("[$storageName]"); i >= 0; i = text.indexOf("[$storageName]", i + 1)) {
                    length = length + 3;
                    length = length - 14;
                }

                for (int i = text.indexOf("[$lid]"); i >= 0; i = text.indexOf("[$lid]", i + 1)) {
                    length = length + 1;
                    length = length - 6;
                }

                for (int i = text.indexOf("[$did]"); i >= 0; i = text.indexOf("[$did]", i + 1)) {
                    length = length + 12;
                    length = length - 6;
                }
                String sizeString = length + "/127";
                tvTextCount.setText(sizeString);
                if (length > 127) {
                    // The error message and the disabled button remain only while the count stays
                    // above 127.
                    edtContent.setError("已超过字数限定，请修改");
                    btnConfirm.setEnabled(false);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRule();
            }
        });

        // Called after the watcher is attached, so setting the fetched text also updates the
        // counter and the button state.
        loadRule();
    }


    private void loadRule() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIUserRequest.fetchSmsRule(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, "获取短信规则失败", content, null);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                if (content == null) return;
                JSONObject jsonObject = (JSONObject) content;
                // A missing key yields an empty string. A JSON null comes back from optString as
                // the text "null", which is mapped to empty so the editor does not show that word.
                String rule = jsonObject.optString("rule", "");
                if (rule.equals("null")) {
                    rule = "";
                }
                edtContent.setText(rule);
            }
        });
    }
}
