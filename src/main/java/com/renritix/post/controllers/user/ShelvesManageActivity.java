/*
 * Shows the user's racks in a paged, pull-to-refresh list and lets them add, edit, bulk-delete or
 * open the goods on a rack. loadShelves is the single fetch path. Refresh, load-more, the local
 * broadcast and a successful delete all lead into it, and the refreshRequested flag decides
 * whether it restarts at offset 0 or appends after the rows already held in rackList. The editMode
 * flag drives both the toolbar menu and every row's layout, so each change to it is followed by
 * invalidateOptionsMenu and an adapter refresh. Selections live in checkIDs, which the row
 * checkboxes, the select-all box and the delete request all share.
 */
package com.renritix.post.controllers.user;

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
import com.renritix.post.controllers.storage.StorageSearchActivity;
import com.renritix.post.models.RackBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货架管理
 *
 */
public class ShelvesManageActivity extends YCBaseFragmentActivity {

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
     * Every row the adapter shows, in the order received; its size also serves as the offset for
     * the next page.
     */
    private List<RackBean> rackList = new ArrayList<>();
    /**
     * Set before loadShelves to make it fetch from offset 0 and replace rackList instead of
     * appending; it stays set until a load-more clears it.
     */
    private boolean refreshRequested;
    /**
     * True while rows show checkboxes and the toolbar shows the cancel menu instead of the add and
     * delete actions.
     */
    private boolean editMode;
    /**
     * Server-reported number of racks, compared with the size of rackList to decide whether more
     * pages remain.
     */
    private int totalCount;
    /**
     * Offset of the page last requested; each request's callbacks read their own copy of it to
     * tell a first page from a later one.
     */
    int startIndex;
    /**
     * Selected racks keyed by rack id, with the id also stored as the value, so it behaves as a
     * set of ids.
     */
    public HashMap<Integer, Integer> checkIDs = new HashMap<>();

    /**
     * Reloads from the first page whenever a local broadcast with the refresh action registered in
     * initViews arrives.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRequested = true;
            loadShelves();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initViews touches them, and the first loadShelves runs with
        // rackList empty and refreshRequested false, so it starts at offset 0 and shows the
        // blocking progress dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelves_manage);
        ButterKnife.bind(this);
        initViews();
        loadShelves();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a single menu set when this reruns after invalidateOptionsMenu
        // following an editMode change.
        menu.clear();
        if (editMode) {
            getMenuInflater().inflate(R.menu.cancel, menu);
        } else {
            getMenuInflater().inflate(R.menu.shelves, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initViews so broadcasts no longer reach this
        // activity once it is destroyed.
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            editMode = true;
            invalidateOptionsMenu();
            lyChooseAll.setVisibility(View.VISIBLE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(mContext, ShelvesCreateActivity.class);
            startActivityForResult(intent, 1011);
        }
        if (item.getItemId() == R.id.action_cancel) {
            checkIDs.clear();
            cbxAll.setChecked(false);
            editMode = false;
            invalidateOptionsMenu();
            lyChooseAll.setVisibility(View.GONE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one page starting at startIndex and merges it into rackList. Example: with 20 rows
     * held and no refresh requested, startIndex is 20. If the reply carries 5 racks and
     * total_count 25, the list grows to 25 and the view shows no more data, whereas total_count 30
     * keeps load-more active.
     */
    private void loadShelves() {
        // The blocking progress dialog only appears when nothing is loaded yet; for later pages
        // the dialog is null and closeDialog receives null.
        final ProgressDialog progressDialog = rackList.size() == 0 ? SystemUtil.showCircleProgress(mContext) : null;
        startIndex = refreshRequested ? 0 : rackList.size();
        final int offset = startIndex;
        APIUserRequest.fetchShelvesList(mContext, startIndex, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object httpCode, Object data) {
                SystemUtil.closeDialog(ShelvesManageActivity.this, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                // A null reply on the first page empties rackList and shows the empty view; a null
                // reply on a later page leaves the held rows as they are.
                if (data == null && offset == 0){
                    rackList.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                if (data == null){
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) data;
                totalCount = jsonObject.optInt("total_count");
                JSONArray jsonArray = jsonObject.optJSONArray("racks");
                ShelvesManageActivity.this.invalidateOptionsMenu();

                List<RackBean> rackBeans = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<RackBean>>() {
                }.getType());

                // Only a fetch from offset 0 discards the old rows, so a refresh replaces the list
                // and a load-more appends to it.
                if (offset == 0){
                    rackList.clear();
                }
                rackList.addAll(rackBeans);
                recyclerView.getAdapter().notifyDataSetChanged();
                // The held row count against the server total switches the footer between
                // no-more-data and load-more.
                if (rackList.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object httpCode, Object errorData) {
                // On failure rackList is left unchanged, the spinner stops and the error is
                // reported in a dialog.
                SystemUtil.closeDialog(ShelvesManageActivity.this, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, errorData);
            }
        });
    }

    /**
     * Registers the refresh receiver that onDestroy unregisters, sets the select-all bar to match
     * editMode, and wires the recycler view to its adapter, empty view and swipe layout.
     */
    private void initViews() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver,
                new IntentFilter("MINE.STORAGE.LIST.REFRESH"));
        lyChooseAll.setVisibility(editMode ? View.VISIBLE : View.GONE);
        setSupportActionBar(toolbar);

        recyclerView.setAdapter(new UUListAdapter());
        // Vertical scrolling is blocked while a refresh runs, so the user cannot scroll over rows
        // that are about to be replaced.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        // Both actions wait 500 ms on the recycler view's queue before fetching, and they set
        // refreshRequested first because loadShelves reads it to pick the offset.
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRequested = false;
                        loadShelves();
                    }
                }, 500);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRequested = true;
                        loadShelves();
                    }
                }, 500);
            }
        });
    }

    /**
     * Sends the whole checkIDs map to the server. On success it leaves edit mode, empties the
     * selection and reloads from the first page, because the deleted rows are still held in
     * rackList.
     */
    private void deleteSelected() {
        final MaterialDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIUserRequest.deleteShelves(mContext, checkIDs, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object httpCode, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showToast(mContext, "删除成功");

                editMode = false;
                lyChooseAll.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
                invalidateOptionsMenu();
                checkIDs.clear();
                cbxAll.setChecked(false);
                refreshRequested = true;
                loadShelves();

            }

            @Override
            public void onFailure(Object httpCode, Object errorData) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, errorData);
            }
        });
    }

    private void setListeners() {
        // The delete button does nothing but prompt when no rack is selected, and otherwise asks
        // for confirmation before deleteSelected runs.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIDs.size() == 0){
                    SystemUtil.showToast(mContext, "请选择货架");
                    return;
                }
                SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定删除所选货架吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteSelected();
                    }
                });
            }
        });

        // Select-all marks every loaded rack, but not racks on pages not yet fetched; unchecking
        // clears the whole selection. Both branches rebind the rows so their checkboxes follow.
        cbxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbxAll.isChecked()){
                    for (RackBean bean: rackList) {
                        checkIDs.put(bean.getRack_id(), bean.getRack_id());
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }else {
                    checkIDs.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void bindParam(Bundle bundle) {
        // nothing..
    }

    /**
     * Adapter for the rack rows. It reads rackList, editMode and checkIDs directly from the
     * activity, so every change to them needs a notifyDataSetChanged before it shows.
     */
    public class UUListAdapter extends ICRecyclerAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shelved_set, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getBasicItemViewType(int position) {
            // All rows share one layout, so a single view type is returned.
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                final RackBean rackBean = rackList.get(position);
                // Edit mode swaps the row's edit and view-goods controls for its checkbox.
                itemViewHolder.cbx.setVisibility(editMode ? View.VISIBLE : View.GONE);
                itemViewHolder.lyControl.setVisibility(editMode ? View.GONE : View.VISIBLE);
                itemViewHolder.tvShelvesName.setText(String.format("货架位置：%s", rackBean.getName()));
                itemViewHolder.tvGoodsCount.setText(String.format("货物数量：%s", rackBean.getGoods_count()));
                itemViewHolder.tvGridCount.setText(String.format("格子数量：%s", rackBean.getGrid_count()));
                itemViewHolder.tvRemark.setText(String.format("备注：%s", rackBean.getRemark()));
                // The checkbox state is rebuilt from checkIDs on each bind, because recycled
                // holders keep the state of whatever row they showed before.
                itemViewHolder.cbx.setChecked(checkIDs.containsKey(rackBean.getRack_id()));
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.cbx)
            AppCompatCheckBox cbx;
            @Bind(R.id.tvShelvesName)
            TextView tvShelvesName;
            @Bind(R.id.tvGoodsCount)
            TextView tvGoodsCount;
            @Bind(R.id.tvGridCount)
            TextView tvGridCount;
            @Bind(R.id.tvRemark)
            TextView tvRemark;
            @Bind(R.id.lyControl)
            View lyControl;
            @Bind(R.id.btnEdit)
            View btnEdit;
            @Bind(R.id.btnCheckGoods)
            View btnCheckGoods;

            /**
             * Listeners are set once per holder and look up the bean through getAdapterPosition at
             * click time, so a recycled holder acts on the row it now shows.
             */
            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        RackBean bean = rackList.get(position);
                        Intent intent = new Intent(mContext, ShelvesCreateActivity.class);
                        intent.putExtra("rackBean", bean);
                        startActivityForResult(intent, 1011);
                    }
                });

                // A tap on the row does nothing outside edit mode. Inside edit mode it flips the
                // checkbox and records the new state, just as a direct checkbox tap does.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!editMode){
                            return;
                        }
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;

                        if (cbx.isChecked()){
                            cbx.setChecked(false);
                        }else {
                            cbx.setChecked(true);
                        }
                        RackBean bean = rackList.get(position);
                        getOuterAdapter().updateChecked(cbx.isChecked(), bean);
                    }
                });

                // By the time this runs the checkbox has already toggled itself, so isChecked is
                // the new state.
                cbx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        RackBean bean = rackList.get(position);
                        getOuterAdapter().updateChecked(cbx.isChecked(), bean);
                    }
                });

                // Opens the storage search screen preset to this rack with status 0, passing the
                // criteria as a JSON string and hiding its search bar.
                btnCheckGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        RackBean bean = rackList.get(position);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("rack_id", bean.getRack_id());
                            jsonObject.put("status", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(mContext, StorageSearchActivity.class);
                        intent.putExtra("searchParams", jsonObject.toString());
                        intent.putExtra("toolbarTitle", "查看货物");
                        intent.putExtra("isShowSearch", false);
                        startActivity(intent);
                    }
                });
            }

            /**
             * Gives the holder its enclosing adapter so the click handlers can call updateChecked.
             */
            final UUListAdapter getOuterAdapter() {
                return UUListAdapter.this;
            }
        }

        /**
         * Adds or removes one rack id and keeps the select-all box consistent: it is checked only
         * when the selection count equals the loaded row count. Example: with 3 rows and 2
         * selected, ticking the third makes both counts 3, so select-all becomes checked;
         * unticking any row unchecks it again.
         */
        private void updateChecked(boolean isChecked, RackBean bean) {
            if (isChecked){
                checkIDs.put(bean.getRack_id(), bean.getRack_id());
            }else {
                checkIDs.remove(bean.getRack_id());
            }
            cbxAll.setChecked(checkIDs.size() == rackList.size());
        }

        @Override
        public int getBasicItemCount() {
            return rackList.size();
        }
    }
}
