/*
 * Lets the user set a parcel's weight, shows two prices for it and returns the edited record to
 * the calling activity. onCreateView binds the views and prefills them from the "recipient" JSON
 * in the activity's intent, which it holds in formData. It then attaches the listeners and asks
 * the server for the pricing rule for that record's company_id and province_id. Every weight
 * change, typed or from the plus and minus buttons, passes through the text watcher to
 * updatePrices, which does nothing until the rule has arrived. Confirm checks the weight, writes
 * the three values back into formData and finishes with result code 2005.
 */
package com.renritix.post.controllers.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFreightFragment extends YCBaseFragment {
    @Bind(R.id.ivLess)
    View ivLess;
    @Bind(R.id.edtWeight)
    AppCompatEditText edtWeight;
    @Bind(R.id.ivAdd)
    View ivAdd;
    @Bind(R.id.edtFreight)
    TextView tvFreight;
    @Bind(R.id.edtDiscountFreight)
    TextView tvDiscountFreight;
    @Bind(R.id.tvConfirm)
    View tvConfirm;

    /**
     * Starts empty, so reads and the later put calls still work when the intent has no "recipient"
     * extra or that extra fails to parse; a parsed record keeps all its other keys when it is sent
     * back.
     */
    private JSONObject formData = new JSONObject();
    /**
     * Stays null until fetchFreight succeeds with a "freight" object; while it is null, weight
     * edits leave the shown prices unchanged.
     */
    private JSONObject freightRule;

    private void fillFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("recipient")) {
            String recipient = intent.getStringExtra("recipient");
            try {
                formData = new JSONObject(recipient);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These setText calls run before setupListeners adds the text watcher, so they do not
            // trigger a recalculation; the prices first shown are the ones stored in the record.
            edtWeight.setText(StringUtil.getDoubleNum(formData.optDouble("weight")));
            tvFreight.setText(StringUtil.getDoubleNum(formData.optDouble("freight")));
            tvDiscountFreight.setText(StringUtil.getDoubleNum(formData.optDouble("preferential_freight")));

        }
    }

    /**
     * Must run after fillFromIntent, because it reads both ids from formData; with no record,
     * optInt gives 0 for each. Prices only follow weight edits made after the success callback has
     * set freightRule.
     */
    private void fetchFreight() {
        APIUserRequest.fetchFreightsReckon(mContext,
                formData.optInt("company_id"),
                formData.optInt("province_id"),
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onFailure(Object statusCode, Object content) {
                        SystemUtil.showFailureDialog(mContext, content);
                    }

                    @Override
                    public void onSuccess(Object statusCode, Object content) {
                        if (content == null)
                            return;

                        JSONObject jsonObject = (JSONObject) content;
                        // optJSONObject gives null when the reply has no "freight" object, which
                        // keeps updatePrices inactive.
                        freightRule = jsonObject.optJSONObject("freight");
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_freight, container, false);
        ButterKnife.bind(this, root);
        fillFromIntent();
        setupListeners();
        fetchFreight();
        return root;
    }

    private void setupListeners() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strWeight = edtWeight.getText().toString().trim();
                String strFreight = tvFreight.getText().toString().trim();
                String strDisFreight = tvDiscountFreight.getText().toString().trim();

                // Weight must be at least 0.5 kg. Text that is not a number, such as a lone ".",
                // counts as 0 and gets the same message.
                double dWeight = StringUtil.parseNumber(strWeight, 0);
                if (TextUtils.isEmpty(strWeight) || dWeight < 0.5) {
                    SystemUtil.showToast(mContext, "最小重量为0.5kg");
                    return;
                }

                try {
                    // The three values are stored back as trimmed strings, even though
                    // fillFromIntent read them as doubles.
                    formData.put("freight", strFreight);
                    formData.put("preferential_freight", strDisFreight);
                    formData.put("weight", strWeight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent data = new Intent();
                data.putExtra("recipient", formData.toString());
                // The updated record goes back under the same "recipient" key it came in on,
                // including keys this screen never shows.
                getActivity().setResult(2005, data);
                getActivity().finish();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strWeight = edtWeight.getText().toString().trim();
                // Empty text, or text that is not a number, counts as 0, so the first tap gives 0.5.
                double dNum = 0;
                if (!TextUtils.isEmpty(strWeight)) {
                    dNum = StringUtil.parseNumber(strWeight, 0);
                }

                // Each tap adds 0.5 to the current value, and String.valueOf always prints a
                // decimal point, so "1" becomes "1.5" and "0.5" becomes "1.0".
                dNum += 0.5;

                // Setting the text fires the text watcher, which recalculates both prices.
                edtWeight.setText(String.valueOf(dNum));
            }
        });

        ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strWeight = edtWeight.getText().toString().trim();
                // Empty text, or text that is not a number, counts as 0.5 so the clamp below gives
                // 0.5.
                double dNum = 0.5;
                if (!TextUtils.isEmpty(strWeight)) {
                    dNum = StringUtil.parseNumber(strWeight, 0.5);
                }

                // A tap lowers the value by 0.5 but never below 0.5: 2.0 gives 1.5, while 0.7
                // gives about 0.2 and is raised to 0.5.
                dNum -= 0.5;

                if (dNum < 0.5) {
                    dNum = 0.5;
                }

                strWeight = String.valueOf(dNum);
                // A result whose printed fraction has more than two digits is passed through
                // StringUtil.getDoubleNum before display; shorter ones are shown as printed.
                if (strWeight.contains(".")) {
                    String[] strings = strWeight.split("[.]");
                    if (strings[1].length() > 2) {
                        strWeight = StringUtil.getDoubleNum(strWeight);
                    }
                }

                edtWeight.setText(strWeight);
            }
        });

        edtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();

                // An empty box or a lone "0" is priced as 0.5, the minimum weight, without
                // changing the text the user sees.
                if (text.equals("0") || TextUtils.isEmpty(text)) {
                    text = "0.5";
                }

                updatePrices(text);
            }
        });
    }

    /**
     * Accepts a String or a Double. Any other type, or a string that is not a number (such as a
     * lone "." while typing), is priced as 0.5.
     */
    private void updatePrices(Object number) {
        if (freightRule == null)
            return;

        double dData = 0.5;
        if (number instanceof String) {
            dData = StringUtil.parseNumber((String) number, 0.5);
        }

        if (number instanceof Double) {
            dData = (Double) number;
        }

        // Both prices use the same weight, first_weight and add_weight; only the money values
        // differ, with the regular ones here and the preferential ones for the discounted price.
        String strFreight = StringUtil.getFreightPrice(dData,
                freightRule.optDouble("first_money"),
                freightRule.optDouble("first_weight"),
                freightRule.optDouble("add_money"),
                freightRule.optDouble("add_weight"));

        String strDisFreight = StringUtil.getFreightPrice(dData,
                freightRule.optDouble("preferential_first_money"),
                freightRule.optDouble("first_weight"),
                freightRule.optDouble("preferential_add_money"),
                freightRule.optDouble("add_weight"));

        tvFreight.setText(strFreight);
        tvDiscountFreight.setText(strDisFreight);
    }

}
