/*
 * Lists the delivery regions of one freight template in a pull-to-refresh list and lets the user
 * add, edit or delete them. loadRegions fetches the list and either replaces or appends to
 * regions. The adapter draws rows from regions, isEditMode and checkIDs. Checkbox taps and the
 * select-all box write checkIDs, and deleteSelected sends that map, leaves edit mode and reloads
 * from the first page. A local broadcast, a pull-down and the end-of-list trigger all call
 * loadRegions, after setting isRefresh to pick the offset.
 */
package com.renritix.post.controllers.user.freight;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.Region;
import com.renritix.post.models.SendRegion;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配送区域列表
 */
public class SendRegionManageActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    @Bind(R.id.cbxAll)
    AppCompatCheckBox cbxAll;
    @Bind(R.id.tvDelete)
    TextView tvDelete;
    @Bind(R.id.lyChooseAll)
    View lyChooseAll;

    /**
     * When true, the menu shows cancel, the select-all bar is visible, rows show checkboxes
     * instead of their controls, and tapping a row toggles its checkbox.
     */
    private boolean isEditMode;
    /**
     * Read only by loadRegions: true starts again from offset 0, false appends after the rows
     * already held.
     */
    private boolean isRefresh;

    /**
     * Set from the length of the latest response's array. It is compared with regions.size() to
     * choose between no-more-data and load-more.
     */
    private int totalCount;
    /**
     * Stays 0 when no bundle is passed. It is sent with every fetch and delete and forwarded to
     * the create and edit screen.
     */
    private int freightId;

    /**
     * Shared by the loader, the adapter and the select-all logic; the adapter's item count and
     * positions come straight from this list.
     */
    private List<SendRegion> regions = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, Integer> checkIDs = new HashMap<>();
    int loadOffset;

    /**
     * Registered in initView for the "REGION.LIST.REFRESH" action and unregistered in onDestroy.
     * It reloads from offset 0, so another screen can send this after saving a region.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefresh = true;
            loadRegions();
        }
    };

    @Override
    protected void bindParam(Bundle bundle) {
        // Without a bundle freightId keeps its default of 0.
        if (bundle != null) {
            freightId = bundle.getInt("freight_id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and initView must run before
        // loadRegions, because the load callbacks use the adapter and refresh layout that initView
        // installs.
        setContentView(R.layout.activity_send_region_manage);
        ButterKnife.bind(this);
        initView();
        loadRegions();
        bindClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called again after every invalidateOptionsMenu. Clearing first keeps the cancel and
        // shelves menus from stacking.
        menu.clear();
        if (isEditMode) {
            getMenuInflater().inflate(R.menu.cancel, menu);
        } else {
            getMenuInflater().inflate(R.menu.shelves, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The three ids are checked separately. Delete enters edit mode and redraws rows so their
        // checkboxes appear; it does not remove anything yet.
        if (id == R.id.action_delete) {
            isEditMode = true;
            invalidateOptionsMenu();
            lyChooseAll.setVisibility(View.VISIBLE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (id == R.id.action_add) {
            Intent intent = new Intent(mContext, SendRegionCreateActivity.class);
            intent.putExtra("freight_id", freightId);
            startActivity(intent);
        }
        if (id == R.id.action_cancel) {
            // Cancel drops every selection and unticks select-all before leaving edit mode, so the
            // next edit session starts empty.
            checkIDs.clear();
            cbxAll.setChecked(false);
            isEditMode = false;
            invalidateOptionsMenu();
            lyChooseAll.setVisibility(View.GONE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadRegions() {
        // The blocking progress circle appears only when nothing is shown yet; on refresh or
        // load-more with rows present, dialog is null and the swipe indicator is the only
        // feedback.
        ProgressDialog dialog = regions.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);
        // The offset is fixed before the request and the callbacks read this request's own copy,
        // so a second load started meanwhile cannot change what the first callback sees.
        loadOffset = isRefresh ? 0 : regions.size();
        final int offset = loadOffset;
        APIUserRequest.fetchSendRegionList(mContext, freightId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object error) {
                SystemUtil.closeDialog(SendRegionManageActivity.this, dialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }

            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(SendRegionManageActivity.this, dialog);
                swipeRefreshLayout.setRefreshing(false);
                // A null response on the first page drops the held rows and shows the empty view;
                // on later pages it only redraws the rows already held.
                if (response == null && offset == 0) {
                    regions.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                if (response == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // Gson needs the TypeToken to know the list's element type, which a plain List
                // class cannot carry.
                JSONArray json = ((JSONObject) response).optJSONArray("special_areas");
                totalCount = json.length();
                // Rebuilds the options menu now that a response has arrived.
                invalidateOptionsMenu();
                List<SendRegion> regionList = ICGson.getInstance().fromJson(json.toString(), new TypeToken<List<SendRegion>>() {
                }.getType());
                // Offset 0 replaces the list; any other offset appends. For example, with 10 rows
                // held, a load-more that returns 5 leaves regions at 15.
                if (offset == 0) {
                    regions.clear();
                }
                regions.addAll(regionList);
                recyclerView.getAdapter().notifyDataSetChanged();
                if (regions.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }
        });
    }

    private void initView() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, new IntentFilter("REGION.LIST.REFRESH"));
        // isEditMode is still false here, so the select-all bar starts hidden.
        lyChooseAll.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        setSupportActionBar(toolbar);
        recyclerView.setAdapter(new UUListAdapter());
        // Vertical scrolling is refused while the swipe indicator is spinning, so the list cannot
        // scroll during a refresh.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Both handlers wait 500 ms and then set isRefresh right before loading, so the
                // flag always matches the gesture that started this load.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = false;
                        loadRegions();
                    }
                }, 500);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        loadRegions();
                    }
                }, 500);
            }
        });
    }


    //删除所选
    //已选择的配送区刪除
    private void deleteSelected() {
        // The progress dialog is closed in both callbacks, whether the delete fails or succeeds.
        MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
        // The whole checkIDs map is sent. On failure, edit mode and the selection are kept so the
        // user can retry.
        APIUserRequest.deleteSendRegion(mContext, freightId, checkIDs, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object error) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, error);
            }

            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showToast(mContext, "删除成功");
                // After a successful delete, edit mode and the selection are reset before
                // reloading from offset 0, so no removed id stays in checkIDs.
                isEditMode = false;
                lyChooseAll.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
                invalidateOptionsMenu();
                checkIDs.clear();
                cbxAll.setChecked(false);
                isRefresh = true;
                loadRegions();
            }
        });
    }

    private void bindClickListeners() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a prompt; otherwise a confirm dialog runs
                // deleteSelected when the user accepts.
                if (checkIDs.size() == 0) {
                    SystemUtil.showToast(mContext, "请选择区域");
                    return;
                }
                SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定删除所选区域吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelected();
                    }
                });
            }
        });
        cbxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped the box, so isChecked is the new state. Checking
                // adds the id of every held row, and unchecking clears the whole map.
                if (cbxAll.isChecked()) {
                    for (SendRegion region : regions) {
                        checkIDs.put(region.getSpecial_area_id(), region.getSpecial_area_id());
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    checkIDs.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads regions, isEditMode and checkIDs from the activity, so any change to them shows only
     * after a notifyDataSetChanged.
     */
    public class UUListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return regions.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every row uses the same view type.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_send_region_set, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                SendRegion region = regions.get(position);
                // In edit mode the checkbox replaces the control area; outside it the checkbox is
                // hidden.
                itemViewHolder.cbx.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                itemViewHolder.lyControl.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                itemViewHolder.tvRegionNickName.setText(String.format("区域名称：%s", region.getArea_name()));

                List<Region> list = region.getProvinces();
                String[] strings = new String[list.size()];
                // Province names are joined with "、"; provinces A and B give "所辖区域：A、B".
                for(int i =0;i<list.size();i++){
                    strings[i] = list.get(i).getRegion_name();
                }
                itemViewHolder.tvRegion.setText(String.format("所辖区域：%s", TextUtils.join("、", strings)));

                double firstWeight = region.getFirst_weight();
                double firstPrice = region.getFirst_money();
                double continuePrice = region.getAdd_money();
                double firstPricePrefer = region.getPreferential_first_money();
                double continuePricePrefer = region.getPreferential_add_money();
                double addWeight = region.getAdd_weight();
                // The doubles are concatenated with Java's default text form. A first price of 10,
                // a first weight of 1, an added price of 5 and an added weight of 0.5 read
                // "首重10.0元 / 1.0kg，续重5.0元 / 0.5kg".
                String freight = "标准运费：首重" + firstPrice + "元 / " + firstWeight + "kg，续重" + continuePrice + "元 / " + addWeight + "kg";
                String discountFreight = "优惠运费：首重" + firstPricePrefer + "元 / " + firstWeight + "kg，续重" + continuePricePrefer + "元 / " + addWeight + "kg";
                itemViewHolder.tvFreight.setText(freight);
                itemViewHolder.tvDiscountFreight.setText(discountFreight);
                // The checked state is set on every bind from checkIDs, because recycled holders
                // would otherwise keep another row's tick.
                itemViewHolder.cbx.setChecked(checkIDs.containsKey(region.getSpecial_area_id()));
            }
        }

        /**
         * Keeps checkIDs and the select-all box in step. With 3 rows, ticking the third makes the
         * size 3 and checks select-all, and unticking one gives 2 and unchecks it. setChecked does
         * not fire click listeners, so this causes no loop.
         */
        private void setRegionChecked(boolean isChecked, SendRegion region) {
            if (isChecked) {
                checkIDs.put(region.getSpecial_area_id(), region.getSpecial_area_id());
            } else {
                checkIDs.remove(region.getSpecial_area_id());
            }
            cbxAll.setChecked(checkIDs.size() == regions.size());
        }

        /**
         * Created through onCreateItemViewHolder; the constructor binds the row views and installs
         * the three click handlers once for each holder.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.cbx)
            AppCompatCheckBox cbx;
            @Bind(R.id.tvRegionNickName)
            TextView tvRegionNickName;
            @Bind(R.id.tvRegion)
            TextView tvRegion;
            @Bind(R.id.tvFreight)
            TextView tvFreight;
            @Bind(R.id.tvDiscountFreight)
            TextView tvDiscountFreight;
            @Bind(R.id.lyControl)
            View lyControl;
            @Bind(R.id.btnEdit)
            View btnEdit;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to a row, so the tap is
                        // ignored rather than indexing regions with -1.
                        if (position == RecyclerView.NO_POSITION) return;
                        // The edit screen gets the tapped region under "sendRegion" along with
                        // freightId. The add action sends only freightId.
                        SendRegion region = regions.get(position);
                        Intent intent = new Intent(mContext, SendRegionCreateActivity.class);
                        intent.putExtra("sendRegion", region);
                        intent.putExtra("freight_id", freightId);
                        startActivity(intent);
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside edit mode a row tap does nothing; only btnEdit opens the region.
                        if (!isEditMode) {
                            return;
                        }
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // A row tap flips the checkbox by hand and then records its new state.
                        if (cbx.isChecked()) {
                            cbx.setChecked(false);
                        } else {
                            cbx.setChecked(true);
                        }
                        SendRegion region = regions.get(position);
                        outerAdapter().setRegionChecked(cbx.isChecked(), region);
                    }
                });
                cbx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here the checkbox has already toggled itself on the click, so isChecked
                        // is the state to record.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        SendRegion region = regions.get(position);
                        outerAdapter().setRegionChecked(cbx.isChecked(), region);
                    }
                });

            }

            /**
             * Returns the enclosing adapter instance that owns setRegionChecked.
             */
            final UUListAdapter outerAdapter() {
                return UUListAdapter.this;
            }

        }
    }
}
