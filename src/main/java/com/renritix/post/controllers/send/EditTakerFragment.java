/*
 * Edits the recipient's name, region, street address, mobile and telephone, then returns the
 * record to the calling activity. onCreateView binds the views, prefills them from the "recipient"
 * JSON in the activity's intent and sets the listeners. Tapping the region opens ProvinceActivity
 * with request 1006, and its Address reply updates both the region text and the province, city and
 * area keys in recipientData. Confirm validates the fields, stores them and finishes with result
 * code 2004.
 */
package com.renritix.post.controllers.send;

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
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.location.ProvinceActivity;
import com.renritix.post.models.Address;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTakerFragment extends YCBaseFragment {
    /**
     * Holds the region keys written by onActivityResult as well as the typed fields written on
     * confirm; it starts empty when there is no "recipient" extra or that extra fails to parse.
     */
    private JSONObject recipientData = new JSONObject();
    @Bind(R.id.edtTakerName)
    AppCompatEditText edtTakerName;
    @Bind(R.id.tvRegion)
    TextView tvRegion;
    @Bind(R.id.edtAddress)
    AppCompatEditText edtAddress;
    @Bind(R.id.edtTakerMobile)
    AppCompatEditText edtTakerMobile;
    @Bind(R.id.edtTakerPhone)
    AppCompatEditText edtTakerPhone;
    @Bind(R.id.tvConfirm)
    View tvConfirm;

    private void fillFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("recipient")) {
            String strRecipient = intent.getStringExtra("recipient");
            try {
                recipientData = new JSONObject(strRecipient);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            edtTakerName.setText(recipientData.optString("name"));
            edtTakerMobile.setText(recipientData.optString("mobile"));
            edtTakerPhone.setText(recipientData.optString("telephone"));
            String province = recipientData.optString("province");
            String city = recipientData.optString("city") != null ? recipientData.optString("city") : "";
            String area = recipientData.optString("area") != null ? recipientData.optString("area") : "";
            String local = TextUtils.join(" ", new String[]{province, city, area});
            // With no province the region stays blank, which makes confirm ask the user to pick
            // one; otherwise province, city and area are joined with single spaces.
            tvRegion.setText(TextUtils.isEmpty(province) ? "" : local);
            edtAddress.setText(recipientData.optString("address"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads an Address from the "address" extra of the reply; only request code 1006
                // with RESULT_OK reaches this point.
                Address address = (Address) data.getSerializableExtra("address");
                String local = TextUtils.join(" ", new String[]{address.getProvince_name(),
                        address.getCity_name(), address.getArea_name()});

                // The label stops at the deepest level with a positive id: area id 7 shows
                // province, city and area; city id 5 with area id 0 shows province and city; both
                // ids 0 show the province alone.
                if (address.getCity_id() > 0 || address.getArea_id() > 0) {

                    if (address.getArea_id() > 0) {
                        // keep the full province, city and area text
                    } else if (address.getCity_id() > 0) {
                        local = TextUtils.join(" ", new String[]{address.getProvince_name(),
                                        address.getCity_name()}
                        );
                    }
                } else {
                    local = address.getProvince_name();
                }
                tvRegion.setText(local);

                try {
                    recipientData.put("province_id", address.getProvince_id());
                    recipientData.put("province", address.getProvince_name());
                    // The city and area keys are removed first and re-added only for positive ids,
                    // so a coarser pick does not leave behind a city or area from the incoming
                    // record or an earlier pick.
                    recipientData.remove("city_id");
                    recipientData.remove("city");
                    if (address.getCity_id() > 0) {
                        recipientData.put("city_id", address.getCity_id());
                        recipientData.put("city", address.getCity_name());
                    }
                    recipientData.remove("area_id");
                    recipientData.remove("area");
                    if (address.getArea_id() > 0) {
                        recipientData.put("area_id", address.getArea_id());
                        recipientData.put("area", address.getArea_name());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_taker, container, false);
        ButterKnife.bind(this, root);
        fillFromIntent();
        setupListeners();
        return root;
    }

    private void setupListeners() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strName = edtTakerName.getText().toString().trim();
                // The region is checked by its shown text, so it passes whenever the intent
                // prefilled a province or a pick has been made.
                String region = tvRegion.getText().toString().trim();
                String address = edtAddress.getText().toString().trim();
                String strMobile = edtTakerMobile.getText().toString().trim();
                String strPhone = edtTakerPhone.getText().toString().trim();

                if (TextUtils.isEmpty(strName)) {
                    SystemUtil.showToast(mContext, "请输入收件人姓名");
                    return;
                }

                if (TextUtils.isEmpty(region)) {
                    SystemUtil.showToast(mContext, "请选择省市区");
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    SystemUtil.showToast(mContext, "请输入详细地址");
                    return;
                }

                // The mobile number must be exactly 11 characters after trimming; telephone is
                // optional and is stored even when empty.
                if (TextUtils.isEmpty(strMobile) || strMobile.length() != 11) {
                    SystemUtil.showToast(mContext, "请输入正确的收件人手机号");
                    return;
                }

                // Region keys are not set here; they come from the incoming record or from the
                // last pick.
                try {
                    recipientData.put("address", address);
                    recipientData.put("name", strName);
                    recipientData.put("mobile", strMobile);
                    recipientData.put("telephone", strPhone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent data = new Intent();
                data.putExtra("recipient", recipientData.toString());
                // The shown region text is also returned separately under "local", next to the
                // record.
                data.putExtra("local", tvRegion.getText().toString().trim());
                getActivity().setResult(2004, data);
                getActivity().finish();
            }
        });

        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProvinceActivity.class);
                // Started through the fragment with request code 1006, the same code that
                // onActivityResult checks.
                startActivityForResult(intent, 1006);

            }
        });
    }
}
