package com.renritix.post.controllers.storage;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.base.view.decoration.DividerItemDecoration;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.InPutStorage;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:  包裹列表
 */
public class StorageStatusListFragment extends YCBaseFragment {

  @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
  @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.empty_view) TextView emptyView;
  @Bind(R.id.empty_view_search) TextView emptyViewSearch;
  /**
   * Start index sent with each page request: 0 when refreshing, otherwise the number of rows
   * already held, so a second page after 20 rows asks from 20.
   */
  int offset;
  /**
   * True means the next load replaces the list from offset 0; false means it appends after the
   * current rows.
   */
  private boolean refreshing;
  private List<InPutStorage> storages = new ArrayList<>();
  private int totalCount;
  /**
   * -1 is the value used when the "status" argument is absent; it is passed to the request
   * unchanged.
   */
  private int status = -1;
  private boolean showSearch;
  /**
   * Stays null when no "searchParams" string is given or it is not valid JSON; a non-null value
   * also switches which empty view is shown.
   */
  private JSONObject searchParams;

  /**
   * Refresh signal sent after a delete succeeds, and by anything else broadcasting the same
   * action; it forces a reload from offset 0.
   */
  BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      refreshing = true;
      loadList();
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_storage_status, container, false);
    ButterKnife.bind(this, contentView);
    initViews();
    loadList();
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Registered in initViews, which runs on every onCreateView, so it is unregistered with the view.
    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
  }

  @Override
  public void setArguments(Bundle args) {
    // Framework override: it reads the arguments into fields as they are set, so they are known
    // before onCreateView runs initViews and loadList. super keeps them for getArguments(), so the
    // fragment recreated from saved state gets them again and keeps its status and search filter.
    super.setArguments(args);
    status = args.getInt("status", -1);
    showSearch = args.getBoolean("isShowSearch", true);

    String searhParams = args.getString("searchParams");
    try {
      // Invalid JSON is only logged, so searchParams keeps its earlier value, null on first use.
      if (!TextUtils.isEmpty(searhParams)) searchParams = new JSONObject(searhParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void initViews() {
    LocalBroadcastManager.getInstance(mContext)
        .registerReceiver(refreshReceiver, new IntentFilter("MINE.STORAGE.LIST.REFRESH"));
    recyclerView.setAdapter(new UUAdapter());
    // Blocks list scrolling while the swipe refresh spinner shows, so rows are not scrolled while
    // the list is about to be replaced.
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
      @Override public boolean canScrollVertically() {
        return !swipeRefreshLayout.isRefreshing();
      }
    });
    recyclerView.addItemDecoration(new DividerItemDecoration(mContext,
        LinearLayoutManager.VERTICAL, false, true,
        (int) getResources().getDimension(R.dimen.margin_8dp)));
    // The search empty view is used only when search parameters exist and search display is
    // enabled; "isShowSearch" defaults to true.
    if (searchParams != null && showSearch) {
      recyclerView.setEmptyView(emptyViewSearch);
    } else {
      recyclerView.setEmptyView(emptyView);
    }
    recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
    recyclerView.setEnableLoadMore(true);
    recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
      @Override public void onLoadMore() {
        super.onLoadMore();
        // The 500 ms delay lets the load-more or refresh indicator appear before the request
        // starts; the refreshing flag is set inside the runnable so it matches the request that
        // follows.
        recyclerView.postDelayed(new Runnable() {
          @Override public void run() {
            refreshing = false;
            loadList();
          }
        }, 500);
      }

      @Override public void onRefresh() {
        super.onRefresh();
        recyclerView.postDelayed(new Runnable() {
          @Override public void run() {
            refreshing = true;
            loadList();
          }
        }, 500);
      }
    });
  }

  /**
   * Fetches one page. Its offset decides whether the response replaces the list (offset 0) or is
   * appended.
   */
  private void loadList() {
    // The blocking progress dialog appears only when the list is empty; later pages rely on the
    // list's own indicators.
    final ProgressDialog loadingDialog =
        storages.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);

    offset = refreshing ? 0 : storages.size();
    final int requestOffset = offset;
    APIStoreRequest.fetchStorageStatusList(mContext, offset, status, searchParams,
        new ICHttpManager.HttpServiceRequestCallBack() {
          @Override public void onFailure(Object statusCode, Object content) {
            SystemUtil.closeDialog(mContext, loadingDialog);
            swipeRefreshLayout.setRefreshing(false);
            SystemUtil.showFailureDialog(mContext, content);
          }

          @Override public void onSuccess(Object statusCode, Object response) {
            SystemUtil.closeDialog(mContext, loadingDialog);
            swipeRefreshLayout.setRefreshing(false);
            // A null response at offset 0 means there is nothing to show at all, so the old rows
            // of a refresh are dropped too.
            if (response == null && requestOffset == 0) {
              storages.clear();
              recyclerView.showEmptyView(true);
              recyclerView.getAdapter().notifyDataSetChanged();
              return;
            }
            // A null response on a later page only stops loading; the rows already held are kept.
            if (response == null) {
              recyclerView.getAdapter().notifyDataSetChanged();
              return;
            }
            JSONObject responseJson = (JSONObject) response;
            // optInt gives 0 when "total_count" is missing, so any rows received then count as the
            // full set and no more pages are offered.
            totalCount = responseJson.optInt("total_count");
            JSONArray recordsJson = responseJson.optJSONArray("records");
            List<InPutStorage> myStorages = ICGson.getInstance()
                .fromJson(recordsJson.toString(), new TypeToken<List<InPutStorage>>() {
                }.getType());
            // Cleared only after the new page has arrived, so a failed refresh leaves the old rows
            // in place.
            if (requestOffset == 0) {
              storages.clear();
            }
            storages.addAll(myStorages);
            recyclerView.getAdapter().notifyDataSetChanged();
            // Load-more stops once the held rows reach the server total, e.g. 40 rows of 40 total.
            if (storages.size() >= totalCount) {
              recyclerView.showNoMoreData();
            } else {
              recyclerView.showLoadMore();
            }
          }
        });
  }

  private void deleteStorage(int record_id) {
    final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
    APIStoreRequest.delete(mContext, record_id, new ICHttpManager.HttpServiceRequestCallBack() {
      @Override public void onFailure(Object code, Object result) {
        SystemUtil.closeDialog(mContext, progressDialog);
        SystemUtil.showFailureDialog(mContext, result);
      }

      @Override public void onSuccess(Object code, Object result) {
        SystemUtil.closeDialog(mContext, progressDialog);
        // On success the list is rebuilt through the refresh broadcast, not by removing the row
        // locally.
        LocalBroadcastManager.getInstance(mContext)
            .sendBroadcast(new Intent("MINE.STORAGE.LIST.REFRESH"));
        SystemUtil.showToast(mContext, "删除成功");
      }
    });
  }

  private void sendSms(int record_id) {
    APIStoreRequest.sendSms(mContext, record_id, new ICHttpManager.HttpServiceRequestCallBack() {
      @Override public void onFailure(Object code, Object result) {
        SystemUtil.showFailureDialog(mContext, result);
      }

      @Override public void onSuccess(Object code, Object result) {
        LocalBroadcastManager.getInstance(mContext)
            .sendBroadcast(new Intent("MINE.STORAGE.LIST.REFRESH"));
        SystemUtil.showToast(mContext, "短信发送成功");
      }
    });
  }

  /**
   * Adapter over the fragment's storages list. Every row uses the single view type 0.
   */
  public class UUAdapter extends ICRecyclerAdapter {

    @Override public int getBasicItemCount() {
      return storages.size();
    }

    @Override public int getBasicItemViewType(int position) {
      return 0;
    }

    @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_storage_status, parent, false);
      return new ItemViewHolder(itemView);
    }

    @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ItemViewHolder) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The status field here shadows the fragment's status filter; it is the row's own status.
        InPutStorage storageItem = storages.get(position);
        int status = storageItem.getStatus();
        itemViewHolder.ivImg.setImageURI(Uri.parse(storageItem.getCompany_logo()));

        itemViewHolder.tvNameMobile.setText(
            storageItem.getRecipient().getName() + "：" + storageItem.getRecipient().getMobile());

        itemViewHolder.tvExpressCode.setText(
            storageItem.getCompany() + "：" + storageItem.getTracking_id());

        itemViewHolder.tvShelves.setText(String.format("储存货架：%s",
            storageItem.getRack().getName() + " " + storageItem.getRack().getGrid_point() + "格"));

        itemViewHolder.tvPutStorageTime.setText(
            String.format("入库时间：%s", storageItem.getArrival_time()));

        itemViewHolder.tvStatusDescribe.setText(
            storageItem.is_send_sms() ? "已发送短信" : "未发送短信");

        // Each bind resets every optional view to GONE before showing status-specific ones,
        // because recycled holders keep the visibility from their previous row.
        itemViewHolder.tvStatusDescribe.setVisibility(status == 0 ? View.VISIBLE : View.GONE);

        itemViewHolder.tvSmsStatus.setVisibility(View.GONE);
        itemViewHolder.tvRejectionTime.setVisibility(View.GONE);
        itemViewHolder.tvTakeGoodsTime.setVisibility(View.GONE);
        itemViewHolder.btnDelete.setVisibility(View.GONE);
        itemViewHolder.btnRejection.setVisibility(View.GONE);
        itemViewHolder.btnTakeGoods.setVisibility(View.GONE);

        if (status == 0) {
          itemViewHolder.tvSmsStatus.setVisibility(View.VISIBLE);
          itemViewHolder.tvSmsStatus.setText(
              String.format("短信状态：%s", getReceiveStatusText(storageItem.getReceive_sms_status())));
          itemViewHolder.btnRejection.setVisibility(View.VISIBLE);
          itemViewHolder.btnTakeGoods.setVisibility(View.VISIBLE);
          // ivSendSms is not included in the reset above. Each status branch sets it itself, so a
          // status outside 0 to 2 keeps whatever the recycled holder showed before.
          itemViewHolder.ivSendSms.setVisibility(View.VISIBLE);
        }

        if (status == 1) {
          itemViewHolder.tvTakeGoodsTime.setVisibility(View.VISIBLE);
          itemViewHolder.tvTakeGoodsTime.setText(
              String.format("提货时间：%s", storageItem.getTook_time()));
          itemViewHolder.btnRejection.setVisibility(View.VISIBLE);
          itemViewHolder.btnDelete.setVisibility(View.VISIBLE);
          itemViewHolder.ivSendSms.setVisibility(View.GONE);
        }

        if (status == 2) {
          itemViewHolder.tvRejectionTime.setVisibility(View.VISIBLE);
          itemViewHolder.tvRejectionTime.setText(
              String.format("拒收时间：%s", storageItem.getRefused_time()));
          itemViewHolder.btnTakeGoods.setVisibility(View.VISIBLE);
          itemViewHolder.ivSendSms.setVisibility(View.GONE);
        }
      }
    }

    /**
     * 1 and 0 have their own labels; any other code shows the receive-failed text.
     */
    String getReceiveStatusText(int statusCode) {
      // 接收失败
      String text = "接收失败";
      // 接收成功
      if (statusCode == 1) text = "接收成功";
      // 未接收
      if (statusCode == 0) text = "未接收";
      return text;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

      @Bind(R.id.ivImg) SimpleDraweeView ivImg;
      @Bind(R.id.tvExpressCode) TextView tvExpressCode;
      @Bind(R.id.tvShelves) TextView tvShelves;
      @Bind(R.id.tvPutStorageTime) TextView tvPutStorageTime;
      @Bind(R.id.tvTakeGoodsTime) TextView tvTakeGoodsTime;
      @Bind(R.id.tvRejectionTime) TextView tvRejectionTime;
      @Bind(R.id.tvSmsStatus) TextView tvSmsStatus;
      @Bind(R.id.ivSendSms) View ivSendSms;
      @Bind(R.id.tvNameMobile) TextView tvNameMobile;
      @Bind(R.id.tvStatusDescribe) TextView tvStatusDescribe;
      @Bind(R.id.btnRejection) TextView btnRejection;
      @Bind(R.id.btnDelete) TextView btnDelete;
      @Bind(R.id.btnTakeGoods) TextView btnTakeGoods;

      ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        ivSendSms.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // The record is read when the dialog opens, so a list refresh while it is open cannot
            // change which record is sent.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            final InPutStorage storageItem = storages.get(position);
            SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定发送短信吗?", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                sendSms(storageItem.getRecord_id());
              }
            });
          }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            InPutStorage storageItem = storages.get(position);
            Intent intent = new Intent(mContext, StorageDetailMainActivity.class);
            intent.putExtra("InPutStorage", storageItem);
            // Request code 1004 comes back through onActivityResult, which only passes it to the
            // superclass.
            startActivityForResult(intent, 1004);
          }
        });

        btnRejection.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            InPutStorage storageItem = storages.get(position);
            Intent intent = new Intent(mContext, RejectionActivity.class);
            intent.putExtra("storageDetail", storageItem);
            startActivity(intent);
          }
        });

        btnTakeGoods.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            final InPutStorage storageItem = storages.get(position);
            PopupMenu popup = new PopupMenu(mContext, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.take_type, popup.getMenu());
            popup.show();
            // The listener is set after show(); this still works because a menu click can only
            // happen after the popup is on screen.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
              @Override public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mContext, TakerGoodsActivity.class);

                // Both menu items open the same screen; only the "isSelfTake" flag differs.
                switch (item.getItemId()) {
                  case R.id.action_other_take:
                    intent.putExtra("isSelfTake", false);
                    intent.putExtra("storageDetail", storageItem);
                    startActivity(intent);
                    break;
                  case R.id.action_self_take:
                    intent.putExtra("isSelfTake", true);
                    intent.putExtra("storageDetail", storageItem);
                    startActivity(intent);
                    break;
                }

                return true;
              }
            });
          }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            final InPutStorage storageItem = storages.get(position);
            SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定删除吗？", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                deleteStorage(storageItem.getRecord_id());
              }
            });
          }
        });
      }
    }
  }
}
