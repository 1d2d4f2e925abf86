/*
 * Edits the sender's name, mobile, telephone and remark, then sends the record back to the calling
 * activity. onCreateView binds the views, prefills them from the "sender" JSON in the activity's
 * intent and attaches the confirm handler. That handler validates the fields, writes them into
 * senderData and finishes with result code 2003.
 */
package com.renritix.post.controllers.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSenderFragment extends YCBaseFragment {
    /**
     * Starts empty, so confirm still works when there is no "sender" extra or it fails to parse;
     * any other keys in a parsed record are kept and returned.
     */
    private JSONObject senderData = new JSONObject();
    @Bind(R.id.edtSenderName)
    AppCompatEditText edtSenderName;
    @Bind(R.id.edtSenderPhone)
    AppCompatEditText edtSenderPhone;
    @Bind(R.id.edtSenderMobile)
    AppCompatEditText edtSenderMobile;
    @Bind(R.id.edtSenderRemarks)
    AppCompatEditText edtSenderRemarks;
    @Bind(R.id.tvConfirm)
    View tvConfirm;

    private void fillFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("sender")) {
            String strSender = intent.getStringExtra("sender");
            try {
                // On a parse error senderData keeps its empty object, so the boxes below are
                // filled with blanks.
                senderData = new JSONObject(strSender);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // optString gives an empty string for a missing key, so absent fields show as blank
            // boxes.
            edtSenderName.setText(senderData.optString("name"));
            edtSenderMobile.setText(senderData.optString("mobile"));
            edtSenderPhone.setText(senderData.optString("telephone"));
            edtSenderRemarks.setText(senderData.optString("remark"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_sender, container, false);
        ButterKnife.bind(this, root);
        fillFromIntent();
        setupListeners();
        return root;
    }

    private void setupListeners() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strName = edtSenderName.getText().toString().trim();
                String strMobile = edtSenderMobile.getText().toString().trim();
                String strPhone = edtSenderPhone.getText().toString().trim();
                String strRemark = edtSenderRemarks.getText().toString().trim();

                if (TextUtils.isEmpty(strName)) {
                    SystemUtil.showToast(mContext, "请输入寄件人姓名");
                    return;
                }

                // The mobile number only has to be exactly 11 characters after trimming, and its
                // characters are not checked; telephone and remark are optional and are stored
                // even when empty.
                if (TextUtils.isEmpty(strMobile) || strMobile.length() != 11) {
                    SystemUtil.showToast(mContext, "请输入正确的寄件人手机号");
                    return;
                }

                try {
                    senderData.put("name", strName);
                    senderData.put("mobile", strMobile);
                    senderData.put("telephone", strPhone);
                    senderData.put("remark", strRemark);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent data = new Intent();
                data.putExtra("sender", senderData.toString());
                // The record goes back under the same "sender" key it was read from.
                getActivity().setResult(2003, data);
                getActivity().finish();
            }
        });
    }
}
