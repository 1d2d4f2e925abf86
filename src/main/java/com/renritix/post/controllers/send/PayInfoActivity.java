/*
 * Lets the user pick one payment choice and returns it to the caller as a JSON string in the "pay"
 * extra. bindParam parses any incoming "pay" JSON into payInfo. initViews reads payInfo, so it
 * sees the caller's values only if bindParam has already filled it. onCreate then preselects a
 * radio button, shows or hides the online and offline groups according to the server's
 * open_pay_types, and attaches listeners. The checked-change listeners keep payMethod, payType and
 * payTypeText in step, and tvConfirm writes all three back into payInfo before finishing with
 * RESULT_OK.
 */
package com.renritix.post.controllers.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.service.APIPayRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.tvOnline)
    TextView tvOnline;
    @Bind(R.id.tvOnlineWeiChatPay)
    TextView tvOnlineWeiChatPay;
    @Bind(R.id.viewOnline)
    View viewOnline;
    @Bind(R.id.rbtOnlineWeiChatPay)
    AppCompatRadioButton rbtOnlineWeiChatPay;

    @Bind(R.id.tvOffline)
    TextView tvOffline;
    @Bind(R.id.tvOfflineAliPay)
    TextView tvOfflineAliPay;
    @Bind(R.id.tvOfflineWeiChatPay)
    TextView tvOfflineWeiChatPay;
    @Bind(R.id.tvOfflineMoney)
    TextView tvOfflineMoney;
    @Bind(R.id.viewOffline)
    View viewOffline;
    @Bind(R.id.rbtOfflineAliPay)
    AppCompatRadioButton rbtOfflineAliPay;
    @Bind(R.id.rbtOfflineWeiChatPay)
    AppCompatRadioButton rbtOfflineWeiChatPay;
    @Bind(R.id.rbtOfflineMoneyPay)
    AppCompatRadioButton rbtOfflineMoneyPay;

    @Bind(R.id.tvGoodsTakePay)
    TextView tvGoodsTakePay;
    @Bind(R.id.rbtGoodsTakePay)
    AppCompatRadioButton rbtGoodsTakePay;

    @Bind(R.id.tvConfirm)
    View tvConfirm;

    /**
     * onlineViews and offlineViews group the views that loadPaySettings shows or hides together,
     * one group per pay type.
     */
    private ArrayList<View> onlineViews = new ArrayList<>();
    private ArrayList<View> offlineViews = new ArrayList<>();

    /**
     * Holds the five choice buttons so that bindListeners can attach the same listener logic to
     * each of them.
     */
    private ArrayList<AppCompatRadioButton> payRadioButtons = new ArrayList<>();

    /**
     * Starts as an empty object so initViews and the confirm click still work without a "pay"
     * extra. Keys it already holds, other than the three written on confirm, are returned
     * unchanged.
     */
    private JSONObject payInfo = new JSONObject();
    /**
     * payMethod and payType stay 0 until a saved value or a checked button sets them, and the
     * confirm click treats a payType of 0 as no choice.
     */
    private int payMethod;
    private int payType;
    private String payTypeText;

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            String temPayInfo = bundle.getString("pay");
            try {
                // If parsing throws, the assignment never happens and payInfo keeps the empty
                // object it was created with.
                payInfo = new JSONObject(temPayInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_info);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // initViews must come before the other two calls: loadPaySettings' callback iterates the
        // view lists it fills, and bindListeners iterates payRadioButtons.
        initViews();
        loadPaySettings();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // Preselection runs only when pay_type is present. optInt gives 0 for a missing
        // pay_method, and then no button is checked.
        if (payInfo.has("pay_type")) {
            payType = payInfo.optInt("pay_type");
            payMethod = payInfo.optInt("pay_method");
            // Every payType other than 2 gets the second text, so a saved value of 1 and any
            // unknown value map to the same label.
            payTypeText = payType == 2 ? "\u7ebf\u4e0a\u652f\u4ed8" : "\u7ebf\u4e0b\u652f\u4ed8";

            // These setChecked calls happen before bindListeners attaches the listeners, so no
            // listener fires, and the fields are taken from the saved values instead. For example,
            // pay_type 1 with pay_method 4 checks only rbtOfflineMoneyPay. pay_type 2 with
            // pay_method 1 checks nothing, but payType is still 2, so confirm is accepted.
            if (payType == 2 && payMethod == 2) {
                rbtOnlineWeiChatPay.setChecked(true);
            } else if (payType == 1) {
                rbtOfflineWeiChatPay.setChecked(payMethod == 2);
                rbtOfflineAliPay.setChecked(payMethod == 1);
                rbtOfflineMoneyPay.setChecked(payMethod == 4);
                rbtGoodsTakePay.setChecked(payMethod == 5);
            }
        }

        onlineViews.add(tvOnline);
        onlineViews.add(tvOnlineWeiChatPay);
        onlineViews.add(viewOnline);
        onlineViews.add(rbtOnlineWeiChatPay);

        offlineViews.add(tvOffline);
        offlineViews.add(tvOfflineAliPay);
        offlineViews.add(tvOfflineWeiChatPay);
        offlineViews.add(tvOfflineMoney);
        offlineViews.add(viewOffline);
        offlineViews.add(rbtOfflineAliPay);
        offlineViews.add(rbtOfflineWeiChatPay);
        offlineViews.add(rbtOfflineMoneyPay);
        offlineViews.add(tvGoodsTakePay);
        offlineViews.add(rbtGoodsTakePay);

        payRadioButtons.add(rbtOnlineWeiChatPay);
        payRadioButtons.add(rbtOfflineAliPay);
        payRadioButtons.add(rbtOfflineWeiChatPay);
        payRadioButtons.add(rbtOfflineMoneyPay);
        payRadioButtons.add(rbtGoodsTakePay);
    }

    private void loadPaySettings() {
        // The progress dialog is closed in both callbacks, so a request that finishes either way
        // never leaves it showing.
        final MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
        APIPayRequest.fetchPaySet(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object responseObject) {
                SystemUtil.closeDialog(mContext, dialog);

                // A null response returns early and leaves every view with the visibility it has
                // in the layout.
                if (responseObject == null) {
                    return;
                }

                JSONObject responseObject1 = (JSONObject) responseObject;
                // optString gives an empty string when the key is missing, and then both groups
                // below are hidden.
                String openPayTypes = responseObject1.optString("open_pay_types");

                // This is a substring test on the raw string, so "1,2" shows both groups and "2"
                // hides the offline group. Any string containing the digit, such as "12", also
                // counts as a match.
                if (openPayTypes.contains(String.valueOf(1))) {
                    for (View itemView : offlineViews) itemView.setVisibility(View.VISIBLE);
                } else {
                    for (View itemView : offlineViews) itemView.setVisibility(View.GONE);
                }

                if (openPayTypes.contains(String.valueOf(2))) {
                    for (View itemView : onlineViews) itemView.setVisibility(View.VISIBLE);
                } else {
                    for (View itemView : onlineViews) itemView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void bindListeners() {
        // Each button gets its own listener instance, but all of them write the same three
        // activity fields, so the last button checked decides what confirm returns.
        for (AppCompatRadioButton radioButton : payRadioButtons) {
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Unchecking also fires this callback. It is ignored so that only the newly
                    // checked button sets the fields.
                    if (!isChecked) {
                        return;
                    }

                    // There is no default case: an id not listed below leaves the fields as they
                    // were. Only rbtOnlineWeiChatPay sets payType 2, and every other case sets 1.
                    switch (button.getId()) {
                        case R.id.rbtOnlineWeiChatPay:
                            payMethod = 2;
                            payType = 2;
                            payTypeText = "\u7ebf\u4e0a\u652f\u4ed8";
                            break;
                        case R.id.rbtOfflineAliPay:
                            payMethod = 1;
                            payType = 1;
                            payTypeText = "\u7ebf\u4e0b\u652f\u4ed8";
                            break;
                        case R.id.rbtOfflineWeiChatPay:
                            payMethod = 2;
                            payType = 1;
                            payTypeText = "\u7ebf\u4e0b\u652f\u4ed8";
                            break;
                        case R.id.rbtOfflineMoneyPay:
                            payMethod = 4;
                            payType = 1;
                            payTypeText = "\u7ebf\u4e0b\u652f\u4ed8";
                            break;
                        case R.id.rbtGoodsTakePay:
                            payMethod = 5;
                            payType = 1;
                            payTypeText = "\u7ebf\u4e0b\u652f\u4ed8";
                            break;
                    }
                }
            });
        }

        // Writes whatever the fields hold now. If nothing was ever chosen, payMethod and payType
        // are 0: the user is asked to choose and nothing is returned.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == 0) {
                    SystemUtil.showToast(mContext, getString(R.string.payInfoError));
                    return;
                }
                try {
                    // put overwrites existing keys, so values the caller passed in for these three
                    // keys are replaced.
                    payInfo.put("pay_method", payMethod);
                    payInfo.put("pay_type", payType);
                    payInfo.put("payTypeText", payTypeText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The whole payInfo object is returned, including every key that came in with the
                // "pay" extra.
                String payInfoString = payInfo.toString();
                Intent intent = new Intent();
                intent.putExtra("pay", payInfoString);
                // The result is set before finish so that the calling activity receives the data
                // together with RESULT_OK.
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }
}
