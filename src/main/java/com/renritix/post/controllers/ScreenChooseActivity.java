/*
 * Lets the user pick storage filter conditions and hands them back as a JSON string to the
 * activity that started it. Each control writes one key into the shared filterParams and shows the
 * pick in its TextView. The two date pickers set start_time and end_time, the express and rack
 * lists started for results 1005 and 1014 set company_id and rack_id, and a dialog sets or removes
 * pay_status. Confirm returns the object under the "params" extra with RESULT_OK, but only once it
 * holds at least one key.
 */
package com.renritix.post.controllers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.storage.RackListActivity;
import com.renritix.post.models.RackBean;
import com.renritix.post.utils.DateUtil;
import com.renritix.post.utils.SystemUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓储管理筛选条件选择
 */
public class ScreenChooseActivity extends YCBaseFragmentActivity {
    /**
     * Only 1 and 2 change the layout in onCreate; any other value, including the default 0 when
     * the caller put no "chooseType" extra, leaves the layout as inflated.
     */
    private int chooseType;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvStarTime)
    TextView tvStarTime;
    @Bind(R.id.tvEndTime)
    TextView tvEndTime;
    @Bind(R.id.tvExpressName)
    TextView tvExpressName;
    @Bind(R.id.tvConfirm)
    TextView tvConfirm;
    @Bind(R.id.tvTimeTitle)
    TextView tvTimeTitle;
    @Bind(R.id.tvShelves)
    TextView tvShelves;

    @Bind(R.id.lyPayStatus)
    View lyPayStatus;
    @Bind(R.id.tvPayStatus)
    TextView tvPayStatus;
    /**
     * Each picker is built on the first click and then kept, so later clicks reuse the same picker
     * and listener.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;

    /**
     * Later picks only overwrite keys; pay_status is the exception, because choosing "all" removes
     * it. Nothing else deletes a key, so an earlier choice stays in the result.
     */
    private JSONObject filterParams = new JSONObject();

    @Override
    protected void bindParam(Bundle bundle) {
        // The bundle holds the launching intent's extras (null when there are none); without a
        // "chooseType" it stays 0 and neither layout branch in onCreate runs.
        if (bundle != null) {
            chooseType = bundle.getInt("chooseType");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a company_id extra stores -1 under company_id, while the name shown
        // comes from the "company" extra.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            int companyId = data.getIntExtra("company_id", -1);
            String companyName = data.getStringExtra("company");
            tvExpressName.setText(companyName);
            try {
                filterParams.put("company_id", companyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (requestCode == 1014 && resultCode == RESULT_OK) {
            // The rack list returns a serialised RackBean; its id goes into the filter and its
            // name into tvShelves.
            RackBean bean = (RackBean) data.getSerializableExtra("rackBean");
            try {
                filterParams.put("rack_id", bean.getRack_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tvShelves.setText(bean.getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_choose);
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout; binding earlier would fail on the first required view.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Type 2 shows the rack selector and hides the payment status row, and type 1 does the
        // reverse. So for types 1 and 2 only one of rack_id and pay_status can be chosen.
        if (chooseType == 2) {
            tvTimeTitle.setText("选择入库时间");
            tvShelves.setVisibility(View.VISIBLE);
            lyPayStatus.setVisibility(View.GONE);
        } else if (chooseType == 1) {

            tvTimeTitle.setText("选择添加时间");
            tvShelves.setVisibility(View.GONE);
            lyPayStatus.setVisibility(View.VISIBLE);
        }
        tvStarTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStartTimePicker();
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEndTimePicker();
            }
        });

        tvExpressName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressListActivity.startInstanceFromAc(mContext, 1005);
            }
        });
        tvShelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RackListActivity.class);
                startActivityForResult(intent, 1014);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty object means nothing was picked, or the only pick was pay status "all",
                // which removes its key. The toast asks for a condition and the screen stays open.
                if (filterParams.length() == 0) {
                    SystemUtil.showToast(mContext, "请选择筛选条件");
                    return;
                }
                Intent intent = new Intent();
                // The caller receives text and must parse it back, e.g.
                // {"company_id":3,"pay_status":1}.
                intent.putExtra("params", filterParams.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tvPayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayStatusDialog();
            }
        });
    }

    /**
     * The first call builds the picker through DateUtil; every call then shows it with tvEndTime
     * as the anchor, which onTimeSelect receives as its view.
     */
    private void showEndTimePicker() {
        if (endTimePicker == null) {
            endTimePicker = DateUtil.showTimePicker(mContext, new boolean[]{true, true, true, false, false, false}, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // Formatting to yyyy-MM-dd and parsing back makes the stored value depend only
                    // on the day chosen, not on the time of day carried by date.
                    String time = DateUtil.getTime(date, "yyyy-MM-dd");
                    Long longTime = DateUtil.getLongTime(time, "yyyy-MM-dd");
                    TextView v = (TextView) view;
                    v.setText(time);
                    try {
                        // The parsed value is divided by 1000 before storing, so 1500000000000
                        // becomes 1500000000.
                        filterParams.put("end_time", longTime / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        endTimePicker.show(tvEndTime);
    }

    private void showPayStatusDialog() {
        // Items are matched back to a status by their label, so the code stored does not depend on
        // the list order: "all" removes pay_status, payFinish stores 1 and noPay stores 0.
        final String[] statusItems = new String[]{getString(R.string.all), getString(R.string.payFinish), getString(R.string.noPay)};
        SystemUtil.showMtrlDialogListEvent(mContext, "收款状态", null, statusItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (statusItems[which].equals(getString(R.string.all))) {
                        filterParams.remove("pay_status");
                        tvPayStatus.setText(getString(R.string.all));
                    } else if (statusItems[which].equals(getString(R.string.payFinish))) {
                        filterParams.put("pay_status", 1);
                        tvPayStatus.setText(getString(R.string.payFinish));
                    } else if (statusItems[which].equals(getString(R.string.noPay))) {
                        filterParams.put("pay_status", 0);
                        tvPayStatus.setText(getString(R.string.noPay));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = DateUtil.showTimePicker(mContext, new boolean[]{true, true, true, false, false, false}, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // This uses the same day-only conversion as the end picker, and the result
                    // goes to start_time.
                    String time = DateUtil.getTime(date, "yyyy-MM-dd");
                    Long longTime = DateUtil.getLongTime(time, "yyyy-MM-dd");
                    TextView v = (TextView) view;
                    v.setText(time);
                    try {
                        filterParams.put("start_time", longTime / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // tvStarTime is the anchor that onTimeSelect receives and casts to TextView.
        startTimePicker.show(tvStarTime, true);
    }
}
