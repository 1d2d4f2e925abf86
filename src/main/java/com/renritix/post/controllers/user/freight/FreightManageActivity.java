/*
 * Shows a paged list of freight templates and lets the user add, edit, delete them, and open send
 * regions. Pages come from the user API and are appended to `freights`, which the inner adapter
 * renders. `needRefresh` decides whether a load restarts at offset 0 or continues after the rows
 * already held. A delete mode, kept in `inDeleteMode`, swaps the menu and shows row checkboxes and
 * a select-all bar. Selections collect in `checkIDs`, which is sent to the delete call and cleared
 * afterwards.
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
import com.renritix.post.models.Freight;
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
 * 我的账号-运费模板
 *
 */
public class FreightManageActivity extends YCBaseFragmentActivity {

  @Bind(R.id.tool_bar) Toolbar toolbar;
  @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
  @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.empty_view) TextView emptyView;

  @Bind(R.id.cbxAll) AppCompatCheckBox cbxAll;
  @Bind(R.id.tvDelete) TextView tvDelete;
  @Bind(R.id.lyChooseAll) View lyChooseAll;

  /**
   * Read by the menu, the choose-all bar and every row bind, so each change is followed by
   * invalidating the menu and notifying the adapter.
   */
  private boolean inDeleteMode;

  private List<Freight> freights = new ArrayList<>();
  /**
   * Used as a set of selected freight ids, with key and value both the id, so selecting the same
   * template twice keeps one entry.
   */
  @SuppressLint("UseSparseArrays") public HashMap<Integer, Integer> checkIDs = new HashMap<Integer, Integer>();
  /**
   * True makes the next load start from offset 0 and replace the list. Pull-to-refresh, the
   * refresh broadcast and a finished delete set it; load-more clears it.
   */
  private boolean needRefresh;
  int requestOffset;
  /**
   * Server-reported count of all templates, compared with the loaded size to decide whether more
   * pages remain.
   */
  private int totalCount;

  /**
   * Views must be bound before initViews uses them. initViews also installs the adapter that the
   * load callbacks notify.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_freight_manage);
    ButterKnife.bind(this);
    initViews();
    loadFreights();
    setListeners();
  }

  /**
   * The menu is rebuilt from scratch each time, giving only a cancel action in delete mode and the
   * normal actions otherwise.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();
    if (inDeleteMode) {
      getMenuInflater().inflate(R.menu.cancel, menu);
    } else {
      getMenuInflater().inflate(R.menu.shelves, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Undoes the registration made in initViews so the receiver no longer reloads this activity.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Entering delete mode rebinds every row so its checkbox appears and its edit controls hide.
    if (id == R.id.action_delete) {
      inDeleteMode = true;
      invalidateOptionsMenu();
      lyChooseAll.setVisibility(View.VISIBLE);
      recyclerView.getAdapter().notifyDataSetChanged();
    }
    // Creating uses the same request code, 1011, and target activity as editing, but passes no
    // freight extra.
    if (id == R.id.action_add) {
      Intent intent = new Intent(mContext, FreightCreateActivity.class);
      startActivityForResult(intent, 1011);
    }
    // Cancelling drops all selections before rows are redrawn, so no checkbox stays ticked.
    if (id == R.id.action_cancel) {
      checkIDs.clear();
      cbxAll.setChecked(false);
      inDeleteMode = false;
      invalidateOptionsMenu();
      lyChooseAll.setVisibility(View.GONE);
      recyclerView.getAdapter().notifyDataSetChanged();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void bindParam(Bundle bundle) {

  }

  /**
   * The circle progress dialog appears only when nothing is loaded yet; later loads rely on the
   * refresh or load-more indicators. For example, with 20 rows held, load-more requests offset 20,
   * while a refresh requests offset 0.
   */
  private void loadFreights() {
    final ProgressDialog progressDialog;
    if (freights.size() == 0) {
      progressDialog = SystemUtil.showCircleProgress(mContext);
    } else {
      progressDialog = null;
    }
    requestOffset = needRefresh ? 0 : freights.size();
    // The callbacks read this request's own offset, which a later load cannot overwrite.
    final int offset = requestOffset;
    APIUserRequest.fetchFreightList(mContext, requestOffset, null, new ICHttpManager.HttpServiceRequestCallBack() {
      @Override public void onFailure(Object statusCode, Object result) {
        SystemUtil.closeDialog(FreightManageActivity.this, progressDialog);
        swipeRefreshLayout.setRefreshing(false);
        SystemUtil.showFailureDialog(mContext, result);
      }

      @Override public void onSuccess(Object statusCode, Object result) {
        SystemUtil.closeDialog(FreightManageActivity.this, progressDialog);
        swipeRefreshLayout.setRefreshing(false);
        // A null result at offset 0 means there is nothing at all, so the list is cleared and the
        // empty view is shown.
        if (result == null && offset == 0) {
          freights.clear();
          recyclerView.showEmptyView(true);
          recyclerView.getAdapter().notifyDataSetChanged();
          return;
        }
        // A null result after the first page adds nothing and only redraws the list.
        if (result == null) {
          recyclerView.getAdapter().notifyDataSetChanged();
          return;
        }

        JSONObject jsonObject = (JSONObject) result;
        totalCount = jsonObject.optInt("total_count");
        JSONArray jsonArray = jsonObject.optJSONArray("freights");
        // Rebuilds the menu once data arrives.
        invalidateOptionsMenu();

        List<Freight> list =
            ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Freight>>() {
            }.getType());
        // A first-page response replaces the list, so a refresh does not duplicate rows already
        // held.
        if (offset == 0) {
          freights.clear();
        }
        freights.addAll(list);
        recyclerView.getAdapter().notifyDataSetChanged();

        // With a total_count of 25, after 20 rows load-more stays on; once 25 are held, the list
        // shows no more data.
        if (freights.size() >= totalCount) {
          recyclerView.showNoMoreData();
        } else {
          recyclerView.showLoadMore();
        }
      }
    });
  }

  private void initViews() {
    LocalBroadcastManager.getInstance(mContext)
        .registerReceiver(refreshReceiver, new IntentFilter("FREIGHT.LIST.REFRESH"));
    lyChooseAll.setVisibility(inDeleteMode ? View.VISIBLE : View.GONE);
    setSupportActionBar(toolbar);
    recyclerView.setAdapter(new UUListAdapter());
    // Scrolling is blocked while a refresh is running.
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
      @Override public boolean canScrollVertically() {
        return !swipeRefreshLayout.isRefreshing();
      }
    });
    recyclerView.setEmptyView(emptyView);
    recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
    recyclerView.setEnableLoadMore(true);
    // Both actions wait 500 ms on the list's handler before loading, and set needRefresh just
    // before the call so loadFreights picks the right offset.
    recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
      @Override public void onLoadMore() {
        super.onLoadMore();
        recyclerView.postDelayed(new Runnable() {
          @Override public void run() {
            needRefresh = false;
            loadFreights();
          }
        }, 500);
      }

      @Override public void onRefresh() {
        super.onRefresh();
        recyclerView.postDelayed(new Runnable() {
          @Override public void run() {
            needRefresh = true;
            loadFreights();
          }
        }, 500);
      }
    });
  }

  /**
   * Any broadcast of the freight-list refresh action reloads the list from the first page.
   */
  BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      needRefresh = true;
      loadFreights();
    }
  };

  /**
   * Renders every loaded freight with one item view type.
   */
  public class UUListAdapter extends ICRecyclerAdapter {

    @Override public int getBasicItemViewType(int i) {
      return 0;
    }

    @Override public int getBasicItemCount() {
      return freights.size();
    }

    @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
      View view = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.list_item_freight_set, viewGroup, false);
      return new ItemViewHolder(view);
    }

    /**
     * Delete mode shows the checkbox and hides the edit and region controls; otherwise the
     * reverse. The checkbox state comes from checkIDs, so ticks survive rebinding and recycling.
     */
    @Override public void onBindItemViewHolder(final RecyclerView.ViewHolder baseViewHolder, int i) {
      if (baseViewHolder instanceof ItemViewHolder) {
        ItemViewHolder viewHolder = (ItemViewHolder) baseViewHolder;
        Freight freight = freights.get(i);
        viewHolder.cbx.setVisibility(inDeleteMode ? View.VISIBLE : View.GONE);
        viewHolder.lyControl.setVisibility(inDeleteMode ? View.GONE : View.VISIBLE);

        viewHolder.tvExpressName.setText(String.format("物流公司：%s", freight.getCompany()));

        double first_weight = freight.getFirst_weight();
        String add_weight = freight.getAdd_weight();
        double first_money = freight.getFirst_money();
        double add_money = freight.getAdd_money();
        double preferential_first_money = freight.getPreferential_first_money();
        double preferential_add_money = freight.getPreferential_add_money();
        // Doubles print with a decimal, so first_money 10, first_weight 1, add_money 5 and
        // add_weight "1" give 首重10.0元 / 1.0kg，续重5.0元 / 1kg.
        String freightStr = "标准运费：首重" + first_money + "元 / " + first_weight + "kg，续重" + add_money + "元 / " + add_weight + "kg";
        String dFreightStr = "优惠运费：首重" + preferential_first_money + "元 / " + first_weight + "kg，续重" + preferential_add_money + "元 / " + add_weight + "kg";

        viewHolder.tvFreight.setText(freightStr);
        viewHolder.tvDiscountFreight.setText(dFreightStr);
        viewHolder.tvRemark.setText(String.format("备注：%s", freight.getRemark()));
        viewHolder.cbx.setChecked(checkIDs.containsKey(freight.getFreight_id()));
      }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
      @Bind(R.id.cbx) AppCompatCheckBox cbx;
      @Bind(R.id.tvExpressName) TextView tvExpressName;
      @Bind(R.id.tvFreight) TextView tvFreight;
      @Bind(R.id.tvDiscountFreight) TextView tvDiscountFreight;
      @Bind(R.id.tvRemark) TextView tvRemark;

      @Bind(R.id.lyControl) View lyControl;
      @Bind(R.id.btnEdit) View btnEdit;
      @Bind(R.id.btnSendRegion) View btnSendRegion;

      /**
       * Listeners are set once per holder and look up the freight by getAdapterPosition at click
       * time, so a recycled holder acts on the row it currently shows. A holder with no position
       * ignores the click.
       */
      ItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        btnEdit.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Freight freight = freights.get(position);
            Intent intent = new Intent(mContext, FreightCreateActivity.class);
            intent.putExtra("freight", freight);
            startActivityForResult(intent, 1011);
          }
        });
        // Outside delete mode a row tap does nothing. Inside it, the tap flips the checkbox and
        // records the new state.
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (!inDeleteMode) {
              return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (cbx.isChecked()) {
              cbx.setChecked(false);
            } else {
              cbx.setChecked(true);
            }
            Freight freight = freights.get(position);
            updateCheckState(cbx.isChecked(), freight);
          }
        });
        // The checkbox has already toggled itself when this runs, so its current state is what
        // gets recorded.
        cbx.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Freight freight = freights.get(position);
            updateCheckState(cbx.isChecked(), freight);
          }
        });
        // Opens the send region screen for this template, passing only its id.
        btnSendRegion.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Freight freight = freights.get(position);
            Intent intent = new Intent(mContext, SendRegionManageActivity.class);
            intent.putExtra("freight_id", freight.getFreight_id());
            startActivity(intent);
          }
        });
      }

    }

    /**
     * The select-all box follows whether the selection count equals the number of loaded rows. For
     * example, with 3 rows, ticking the third of them checks it, and unticking any one clears it.
     */
    private void updateCheckState(boolean isChecked, Freight freight) {
      if (isChecked) {
        checkIDs.put(freight.getFreight_id(), freight.getFreight_id());
      } else {
        checkIDs.remove(freight.getFreight_id());
      }
      cbxAll.setChecked(checkIDs.size() == freights.size());
    }
  }

  /**
   * After a successful delete the screen leaves delete mode, clears every selection and reloads
   * from offset 0. After a failure it stays in delete mode with the selection intact.
   */
  private void deleteSelectedFreights() {
    final MaterialDialog materialDialog = SystemUtil.showMtrlProgress(mContext);
    APIUserRequest.deleteFreights(mContext, checkIDs, new ICHttpManager.HttpServiceRequestCallBack() {
      @Override public void onFailure(Object statusCode, Object result) {
        SystemUtil.closeDialog(mContext, materialDialog);
        SystemUtil.showFailureDialog(mContext, result);
      }

      @Override public void onSuccess(Object statusCode, Object result) {
        SystemUtil.closeDialog(mContext, materialDialog);
        SystemUtil.showToast(mContext, "删除成功");
        inDeleteMode = false;
        lyChooseAll.setVisibility(View.GONE);
        recyclerView.getAdapter().notifyDataSetChanged();
        invalidateOptionsMenu();
        checkIDs.clear();
        cbxAll.setChecked(false);
        needRefresh = true;
        loadFreights();
      }
    });
  }

  private void setListeners() {
    // With nothing selected a toast is shown; otherwise deletion runs only after the user confirms
    // the dialog.
    tvDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (checkIDs.size() == 0) {
          SystemUtil.showToast(mContext, "请选择运费模板");
          return;
        }
        SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定删除所选运费吗？",
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                deleteSelectedFreights();
              }
            });
      }
    });
    // Select-all adds the ids of the rows loaded so far, not all totalCount templates. Unchecking
    // it clears every selection.
    cbxAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (cbxAll.isChecked()) {
          for (Freight freight : freights) {
            checkIDs.put(freight.getFreight_id(), freight.getFreight_id());
          }
          recyclerView.getAdapter().notifyDataSetChanged();
        } else {
          checkIDs.clear();
          recyclerView.getAdapter().notifyDataSetChanged();
        }
      }
    });
  }

}
