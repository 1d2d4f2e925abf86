/*
 * Shows a form that creates a freight rate, or edits one when a Freight arrives in the bundle, and
 * sends it to the server. bindParam stores the passed Freight, and onCreate binds the views,
 * prefills them from that Freight and wires the click handlers. Tapping the company name opens
 * ExpressListActivity, whose result fills the name and company_id, while the step buttons move the
 * weight fields in steps of 0.5. Confirm runs submitForm, which validates the fields and copies
 * them into the shared requestParams. saveFreight then posts them and, on success, broadcasts a
 * list refresh and closes the screen.
 */
package com.renritix.post.controllers.user.freight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.ExpressListActivity;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.models.Freight;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FreightCreateActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tvExpressName)
    TextView tvExpressName;
    @Bind(R.id.ivLessFirstWeight)
    View ivLessFirstWeight;
    @Bind(R.id.edtFirstWeight)
    AppCompatEditText edtFirstWeight;
    @Bind(R.id.ivAddFirstWeight)
    View ivAddFirstWeight;
    @Bind(R.id.edtFirstWeightPrice)
    AppCompatEditText edtFirstWeightPrice;
    @Bind(R.id.edtFirstWeightDiscountPrice)
    AppCompatEditText edtFirstWeightDiscountPrice;
    @Bind(R.id.ivLessLastWeight)
    View ivLessLastWeight;
    @Bind(R.id.edtLastWeight)
    AppCompatEditText edtLastWeight;
    @Bind(R.id.ivAddLastWeight)
    View ivAddLastWeight;
    @Bind(R.id.edtLastWeighPrice)
    AppCompatEditText edtLastWeighPrice;
    @Bind(R.id.edtLastWeightDiscountPrice)
    AppCompatEditText edtLastWeightDiscountPrice;
    @Bind(R.id.edtRemark)
    AppCompatEditText edtRemark;
    @Bind(R.id.btnCancel)
    View btnCancel;
    @Bind(R.id.btnConfirm)
    View btnConfirm;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Request body built across calls: onActivityResult puts company_id and submitForm puts the
     * rest. The object is reused, so a second submit overwrites keys instead of starting empty.
     */
    private JSONObject requestParams = new JSONObject();
    /**
     * Null when creating. When set, the title and the prefilled fields switch to edit mode, and
     * its company_id is sent in the request.
     */
    private Freight freight;

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null){
            // Only the "freight" key is read, so a bundle without it leaves freight null, which
            // means create mode.
            freight = (Freight) bundle.getSerializable("freight");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 matches the request code used when the company name is tapped. A cancelled or
        // unrelated result changes nothing.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK){
            // A result without company_id yields -1, which is stored as it is.
            int company_id = data.getIntExtra("company_id",-1);
            String company = data.getStringExtra("company");
            tvExpressName.setText(company);
            try {
                requestParams.put("company_id",company_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // In edit mode the Freight is updated as well, because submitForm later writes
            // company_id from freight and would otherwise send the old company.
            if (freight != null){
                freight.setCompany(company);
                freight.setCompany_id(company_id);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_create);
        // Binding must follow setContentView so the views exist, and must come before toolbar is
        // used, since the fields are null until bound.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The title and the prefill below both depend on freight having been set from the bundle.
        getSupportActionBar().setTitle(freight != null?"编辑运费":"新增运费");
        if (freight != null){
            tvExpressName.setText(freight.getCompany());
            // Each numeric value is shown as String.valueOf text, which submitForm later parses
            // back.
            edtFirstWeight.setText(String.valueOf(freight.getFirst_weight()));
            edtFirstWeightPrice.setText(String.valueOf(freight.getFirst_money()));
            edtFirstWeightDiscountPrice.setText(String.valueOf(freight.getPreferential_first_money()));
            edtLastWeight.setText(String.valueOf(freight.getAdd_weight()));
            edtLastWeighPrice.setText(String.valueOf(freight.getAdd_money()));
            edtLastWeightDiscountPrice.setText(String.valueOf(freight.getPreferential_add_money()));
            edtRemark.setText(freight.getRemark());

        }
        bindListeners();
    }

    private void bindListeners() {
        ivAddFirstWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseWeight(edtFirstWeight);
            }
        });
        ivLessFirstWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseWeight(edtFirstWeight);
            }
        });
        ivAddLastWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseWeight(edtLastWeight);
            }
        });
        ivLessLastWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseWeight(edtLastWeight);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        tvExpressName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExpressListActivity.class);
                startActivityForResult(intent,1005);
            }
        });
    }

    /**
     * Steps the weight down by 0.5 with a floor of 0.5. An empty field parses as 0.5 and drops to
     * 0, which is raised back to 0.5, while "2.0" becomes "1.5".
     */
    static void decreaseWeight(AppCompatEditText editText) {
        String string = editText.getText().toString().trim();
        // Text that is not a number, such as a lone ".", is treated like an empty field.
        double num = StringUtil.parseNumber(string, 0.5);
        num = num - 0.5;
        // Any result under 0.5 becomes 0.5, so "0.7" steps to 0.2 but shows as "0.5".
        String s_num = String.valueOf(num < 0.5?0.5:num);
        // shorten values with more than two decimal places
        if (s_num.contains(".")){
            // The text is split on a literal dot, so result[1] holds the digits after the decimal
            // point.
            String[] result = s_num.split("[.]");
            String secondNum = result[1];
            if (secondNum.length() > 2){
                s_num = StringUtil.getDoubleNum(s_num);
            }
        }
        editText.setText(s_num);
    }

    /**
     * Steps the weight up by 0.5 with no upper bound. An empty field, or text that is not a
     * number, counts as 0, so the first press gives 0.5.
     */
    static void increaseWeight(AppCompatEditText editText) {
        String string = editText.getText().toString().trim();
        double num = StringUtil.parseNumber(string, 0);
        num += 0.5;
        // The sum is shown through String.valueOf, so "1" becomes "1.5".
        editText.setText(String.valueOf(num));
    }

    /**
     * Validates the form and stops at the first failing field. Empty numeric fields, and text that
     * is not a number, read as 0 and so fail the checks below.
     */
    private void submitForm() {
        String company = tvExpressName.getText().toString().trim();
        String s_first_weight = edtFirstWeight.getText().toString().trim();
        String s_last_weight = edtLastWeight.getText().toString().trim();
        double first_weight = StringUtil.parseNumber(s_first_weight, 0);
        double last_weight = StringUtil.parseNumber(s_last_weight, 0);
        String s_first_money = edtFirstWeightPrice.getText().toString().trim();
        String s_pre_first_money = edtFirstWeightDiscountPrice.getText().toString().trim();
        String s_add_money = edtLastWeighPrice.getText().toString().trim();
        String s_pre_add_money = edtLastWeightDiscountPrice.getText().toString().trim();
        double first_money = StringUtil.parseNumber(s_first_money, 0);
        double pre_first_money = StringUtil.parseNumber(s_pre_first_money, 0);
        double add_money = StringUtil.parseNumber(s_add_money, 0);
        double pre_add_money = StringUtil.parseNumber(s_pre_add_money, 0);
        String remark = edtRemark.getText().toString().trim();

        // Only the label text is checked here, not whether requestParams holds a company_id.
        if (TextUtils.isEmpty(company)){
            SystemUtil.showToast(mContext,"请选择物流公司");
            return;
        }
        // Both weights share one toast. For example, a first weight of 1.0 with an empty continued
        // weight reads the latter as 0 and stops here.
        if (first_weight < 0.5 || last_weight < 0.5){
            SystemUtil.showToast(mContext,"最低首重和续重为0.5kg");
            return;
        }
        // Each price, including both discount prices, must be strictly positive and is checked in
        // screen order. The first failure marks only its own field and returns, so later fields
        // are flagged only after it is corrected.
        if (first_money <= 0){
            edtFirstWeightPrice.setError("请输入首重价格");
            return;
        }
        if (pre_first_money <= 0){
            edtFirstWeightDiscountPrice.setError("请输入首重优惠价格");
            return;
        }
        if (add_money <= 0){
            edtLastWeighPrice.setError("请输入续重价格");
            return;
        }
        if (pre_add_money <= 0){
            edtLastWeightDiscountPrice.setError("请输续重优惠价格");
            return;
        }
        try {
            // In edit mode company_id comes from freight, which onActivityResult keeps in step
            // with the picked company. In create mode it comes only from the picker result.
            if (freight != null){
                requestParams.put("company_id",freight.getCompany_id());
            }
            requestParams.put("first_weight",first_weight);
            requestParams.put("first_money",first_money);
            requestParams.put("preferential_first_money",pre_first_money);
            requestParams.put("add_weight",last_weight);
            requestParams.put("add_money",add_money);
            requestParams.put("preferential_add_money",pre_add_money);
            requestParams.put("remark",remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveFreight();
    }

    private void saveFreight(){
        // The dialog is closed in both the failure and the success callback, so it never outlives
        // the request's reply.
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        // freight is passed along with the body, and it is null when creating.
        APIUserRequest.addFreight(mContext, requestParams, freight, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext,dialog);
                SystemUtil.showFailureDialog(mContext,content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext,dialog);
                // Screens listening on the local broadcast manager for this action can reload
                // their lists before this one finishes.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("FREIGHT.LIST.REFRESH"));
                SystemUtil.showToast(mContext,"操作成功");
                finish();
            }
        });
    }

}
