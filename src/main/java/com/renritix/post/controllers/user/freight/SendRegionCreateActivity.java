/*
 * Form for one delivery area of a freight template. The fields are an area name, a set of
 * provinces, and first-weight and additional-weight amounts, each with a price and a discounted
 * price. When bindParam receives an existing area, onCreate prefills the fields and
 * selectedProvinces from it. The province list is fetched on the first tap and kept in provinces,
 * and the multi-choice dialog writes selectedProvinces only on confirm. submitForm parses every
 * number, validates in order, builds a JSON body and hands it to saveRegion. saveRegion closes the
 * screen only after the server accepts the body.
 */
package com.renritix.post.controllers.user.freight;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.models.Region;
import com.renritix.post.models.SendRegion;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIPublicRequest;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑运费模板的指定区域（配送区域）。sendRegion不为null时为编辑模式。
 * 保存成功后发送"REGION.LIST.REFRESH"广播，SendRegionManageActivity据此刷新列表。
 */
public class SendRegionCreateActivity extends YCBaseFragmentActivity {
    private Toolbar toolbar;
    private AppCompatEditText edtAreaName;
    private TextView tvProvinces;
    private View ivLessFirstWeight;
    private AppCompatEditText edtFirstWeight;
    private View ivAddFirstWeight;
    private AppCompatEditText edtFirstWeightPrice;
    private AppCompatEditText edtFirstWeightDiscountPrice;
    private View ivLessLastWeight;
    private AppCompatEditText edtLastWeight;
    private View ivAddLastWeight;
    private AppCompatEditText edtLastWeighPrice;
    private AppCompatEditText edtLastWeightDiscountPrice;
    private View btnCancel;
    private View btnConfirm;

    /**
     * Stays 0 when the extras lack freight_id, because getInt defaults to 0; it is passed
     * unchanged to every save.
     */
    private int freightId;
    /**
     * Read once in bindParam and never replaced, so the screen keeps the mode it was opened in.
     */
    private SendRegion sendRegion;

    /**
     * 全部省份（common/provinces），第一次打开选择框时加载
     */
    private List<Region> provinces = new ArrayList<>();
    /**
     * 已选省份：region_id → region_name，保持选择顺序
     */
    private LinkedHashMap<Integer, String> selectedProvinces = new LinkedHashMap<>();

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            freightId = bundle.getInt("freight_id");
            // The cast assumes that the extra, when present, is a SendRegion; an absent key gives
            // null and a new-area form.
            sendRegion = (SendRegion) bundle.getSerializable("sendRegion");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_region_create);
        findViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(sendRegion != null ? "编辑配送区域" : "新增配送区域");
        if (sendRegion != null) {
            edtAreaName.setText(sendRegion.getArea_name());
            // A stored area without provinces starts with an empty selection, which submitForm
            // rejects until the user picks some.
            if (sendRegion.getProvinces() != null) {
                for (Region region : sendRegion.getProvinces()) {
                    // Keys are region ids, so a duplicate id keeps one entry at its first
                    // position, holding the later name.
                    selectedProvinces.put(region.getRegion_id(), region.getRegion_name());
                }
            }
            // Numbers are written as their Java string form, and readNumber parses them back on
            // submit.
            edtFirstWeight.setText(String.valueOf(sendRegion.getFirst_weight()));
            edtFirstWeightPrice.setText(String.valueOf(sendRegion.getFirst_money()));
            edtFirstWeightDiscountPrice.setText(String.valueOf(sendRegion.getPreferential_first_money()));
            edtLastWeight.setText(String.valueOf(sendRegion.getAdd_weight()));
            edtLastWeighPrice.setText(String.valueOf(sendRegion.getAdd_money()));
            edtLastWeightDiscountPrice.setText(String.valueOf(sendRegion.getPreferential_add_money()));
        }
        // Runs in both modes so that the province text always reflects selectedProvinces, which is
        // empty for a new area.
        showSelectedProvinces();
        bindListeners();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        edtAreaName = (AppCompatEditText) findViewById(R.id.edtAreaName);
        tvProvinces = (TextView) findViewById(R.id.tvProvinces);
        ivLessFirstWeight = findViewById(R.id.ivLessFirstWeight);
        edtFirstWeight = (AppCompatEditText) findViewById(R.id.edtFirstWeight);
        ivAddFirstWeight = findViewById(R.id.ivAddFirstWeight);
        edtFirstWeightPrice = (AppCompatEditText) findViewById(R.id.edtFirstWeightPrice);
        edtFirstWeightDiscountPrice = (AppCompatEditText) findViewById(R.id.edtFirstWeightDiscountPrice);
        ivLessLastWeight = findViewById(R.id.ivLessLastWeight);
        edtLastWeight = (AppCompatEditText) findViewById(R.id.edtLastWeight);
        ivAddLastWeight = findViewById(R.id.ivAddLastWeight);
        edtLastWeighPrice = (AppCompatEditText) findViewById(R.id.edtLastWeighPrice);
        edtLastWeightDiscountPrice = (AppCompatEditText) findViewById(R.id.edtLastWeightDiscountPrice);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);
    }

    private void bindListeners() {
        ivAddFirstWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weight stepping reuses FreightCreateActivity's static helpers, called with the
                // field to change.
                FreightCreateActivity.increaseWeight(edtFirstWeight);
            }
        });
        ivLessFirstWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreightCreateActivity.decreaseWeight(edtFirstWeight);
            }
        });
        ivAddLastWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreightCreateActivity.increaseWeight(edtLastWeight);
            }
        });
        ivLessLastWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreightCreateActivity.decreaseWeight(edtLastWeight);
            }
        });
        tvProvinces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cache means no successful load yet, so the tap fetches the list and the
                // success callback opens the dialog.
                if (provinces.size() == 0) {
                    loadProvinces();
                } else {
                    showProvinceDialog();
                }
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
    }

    private void loadProvinces() {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIPublicRequest.getProvList(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, dialog);
                // A null content or a missing provinces array is handled like an empty list.
                JSONArray json = content == null ? null : ((JSONObject) content).optJSONArray("provinces");
                if (json == null || json.length() == 0) {
                    SystemUtil.showToast(mContext, "暂无省份数据");
                    // Returning here leaves provinces empty, so the next tap sends the request
                    // again.
                    return;
                }
                List<Region> list = ICGson.getInstance().fromJson(json.toString(), new TypeToken<List<Region>>() {
                }.getType());
                // Cleared before filling so that a repeated load cannot duplicate entries.
                provinces.clear();
                provinces.addAll(list);
                showProvinceDialog();
            }
        });
    }

    /**
     * 多选省份；点确定才替换已选省份，取消则保持原样
     */
    private void showProvinceDialog() {
        // names and checked are built index by index from provinces, so dialog index i always
        // refers to provinces.get(i).
        String[] names = new String[provinces.size()];
        final boolean[] checked = new boolean[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            names[i] = provinces.get(i).getRegion_name();
            // Pre-ticks each province whose id is already selected; an area opened for editing
            // shows its saved provinces ticked.
            checked[i] = selectedProvinces.containsKey(provinces.get(i).getRegion_id());
        }
        new AlertDialog.Builder(mContext)
                .setTitle("选择省份")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Ticks change only this local array; selectedProvinces stays untouched
                        // until confirm.
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is rebuilt by walking provinces, so after confirming, the
                        // map order follows the province list rather than the order of ticking.
                        selectedProvinces.clear();
                        for (int i = 0; i < provinces.size(); i++) {
                            if (checked[i]) {
                                selectedProvinces.put(provinces.get(i).getRegion_id(), provinces.get(i).getRegion_name());
                            }
                        }
                        showSelectedProvinces();
                    }
                })
                .show();
    }

    private void showSelectedProvinces() {
        // Joins the names in map order; an empty selection shows empty text.
        tvProvinces.setText(TextUtils.join("、", selectedProvinces.values()));
    }

    /**
     * 空或不是数字时按0计，后面的校验会拦下
     */
    private double readNumber(AppCompatEditText editText) {
        // The fallback 0 is what StringUtil.parseNumber receives for text it cannot parse.
        return StringUtil.parseNumber(editText.getText().toString().trim(), 0);
    }

    /**
     * 校验表单，遇到第一个不合格的字段即停止
     */
    private void submitForm() {
        String areaName = edtAreaName.getText().toString().trim();
        double first_weight = readNumber(edtFirstWeight);
        double last_weight = readNumber(edtLastWeight);
        double first_money = readNumber(edtFirstWeightPrice);
        double pre_first_money = readNumber(edtFirstWeightDiscountPrice);
        double add_money = readNumber(edtLastWeighPrice);
        double pre_add_money = readNumber(edtLastWeightDiscountPrice);

        // Checks run top to bottom; each failure marks one field or shows a toast and returns
        // without sending anything.
        if (TextUtils.isEmpty(areaName)) {
            edtAreaName.setError("请输入区域名称");
            return;
        }
        if (selectedProvinces.size() == 0) {
            SystemUtil.showToast(mContext, "请选择省份");
            return;
        }
        // Example: first weight 0.5 with additional weight 0.4 stops here, while 0.5 for both
        // passes; unparsable input reads as 0 and also stops here.
        if (first_weight < 0.5 || last_weight < 0.5) {
            SystemUtil.showToast(mContext, "最低首重和续重为0.5kg");
            return;
        }
        // Every price must be strictly positive, so 0, empty or unparsable input stops with an
        // error on that field.
        if (first_money <= 0) {
            edtFirstWeightPrice.setError("请输入首重价格");
            return;
        }
        if (pre_first_money <= 0) {
            edtFirstWeightDiscountPrice.setError("请输入首重优惠价格");
            return;
        }
        if (add_money <= 0) {
            edtLastWeighPrice.setError("请输入续重价格");
            return;
        }
        if (pre_add_money <= 0) {
            edtLastWeightDiscountPrice.setError("请输续重优惠价格");
            return;
        }
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("area_name", areaName);
            // Province ids comma-joined, like the other id lists the app sends (freight_ids, rack_ids).
            requestParams.put("province_ids", TextUtils.join(",", selectedProvinces.keySet()));
            requestParams.put("first_weight", first_weight);
            requestParams.put("first_money", first_money);
            requestParams.put("preferential_first_money", pre_first_money);
            // The form's last weight is sent under add_weight, the same field that edit mode
            // prefills from getAdd_weight.
            requestParams.put("add_weight", last_weight);
            requestParams.put("add_money", add_money);
            requestParams.put("preferential_add_money", pre_add_money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveRegion(requestParams);
    }

    private void saveRegion(JSONObject requestParams) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        // sendRegion decides POST (new area) or PUT (edit of that area).
        APIUserRequest.addSendRegion(mContext, requestParams, sendRegion, freightId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, dialog);
                // Sent through LocalBroadcastManager, so only receivers registered with it inside
                // this app process get the refresh signal.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("REGION.LIST.REFRESH"));
                SystemUtil.showToast(mContext, "操作成功");
                // On failure the screen stays open with the entered values, so the user can retry.
                finish();
            }
        });
    }
}
