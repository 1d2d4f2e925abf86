/*
 * Lets the user enter or scan a tracking number and pick a carrier, then returns both to the
 * calling activity. The fields start from the host intent when it carries a carrier. They are then
 * updated by the scanner (request 1003) and the carrier picker (request 1005) through
 * onActivityResult. companyId is shared by the picker result and the confirm handler, which checks
 * both inputs before finishing with result code 2002.
 */
package com.renritix.post.controllers.send;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.DrawableClickListener;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.utils.SystemUtil;

import zxing.QRCodeScanActivity;

public class EditExpressFragment extends YCBaseFragment {

    @Bind(R.id.edtOrderNum)
    AppCompatEditText edtOrderNum;
    @Bind(R.id.tvConfirm)
    View tvConfirm;
    @Bind(R.id.tvExpressName)
    TextView tvExpressName;
    /**
     * Starts at 0 and is set from the intent or the picker, which stores -1 when its extra is
     * missing; confirm rejects any value of 0 or below.
     */
    private int companyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_express, container, false);
        ButterKnife.bind(this, view);

        fillFromIntent();
        setClickListeners();
        return view;
    }

    private void fillFromIntent() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // Both carrier extras must be present before anything is filled in; tracking_id alone is
        // not enough.
        if (!intent.hasExtra("company_id") || !intent.hasExtra("company")) {
            return;
        }
        companyId = bundle.getInt("company_id");
        String orderNum = bundle.getString("tracking_id");
        String expressName = bundle.getString("company");
        tvExpressName.setText(expressName);
        edtOrderNum.setText(orderNum);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled scan, is ignored before either request code
        // is checked.
        if(null==data)
            return;

        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            String orderNum = data.getExtras().getString("result");
            // An empty scan leaves any previously entered number in place.
            if (TextUtils.isEmpty(orderNum)) {
                return;
            }
            edtOrderNum.setText(orderNum);
        }
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            companyId = data.getIntExtra("company_id", -1);
            String expressName = data.getStringExtra("company");
            tvExpressName.setText(expressName);
        }
    }

    private void setClickListeners() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderNum = edtOrderNum.getText().toString().trim();
                String expressName = tvExpressName.getText().toString().trim();
                if (TextUtils.isEmpty(orderNum)) {
                    SystemUtil.showToast(mContext, "请输入运单号");
                    return;
                }
                // The label text alone is not enough; a carrier also needs a positive id.
                if (TextUtils.isEmpty(expressName) || companyId <= 0) {
                    SystemUtil.showToast(mContext, "请选择物流公司");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("tracking_id", orderNum);
                intent.putExtra("company_id", companyId);
                intent.putExtra("company", expressName);
                // The result code is 2002, not RESULT_OK, so the caller has to check for 2002 to
                // read these extras.
                getActivity().setResult(2002, intent);
                getActivity().finish();
            }
        });
        SystemUtil.setDrawableClick(edtOrderNum, 2, new DrawableClickListener() {
            @Override
            public void onDrawableClick() {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // If the permission check fails, this tap does not open the scanner; the user has
                // to tap the drawable again.
                if (!SystemUtil.hasPermissions(mContext, permissions, 1001)) {
                    return;
                }
                Intent intent = new Intent(mContext, QRCodeScanActivity.class);
                startActivityForResult(intent, 1003);
            }
        });
        tvExpressName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen carrier comes back under request code 1005 and replaces both
                // companyId and the label.
                Intent intent = new Intent(mContext, ExpressFreightActivity.class);
                startActivityForResult(intent, 1005);
            }
        });
    }

}
