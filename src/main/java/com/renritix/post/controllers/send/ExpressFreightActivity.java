/*
 * Shows a paged, searchable list of express companies fetched from the server and returns the one
 * the user taps as this activity's result. onCreate binds the views, wires the recycler's refresh
 * and load-more callbacks and the search box, then calls loadFreightList for the first page. Every
 * fetch goes through loadFreightList, which reads the shared flags refreshing and searching and
 * the keyword to choose an offset, and whose callback fills either expressList or
 * searchResultList. The adapter reads the same searching flag to pick which list it shows, so the
 * flag and the list contents must agree before notifyDataSetChanged runs.
 */
package com.renritix.post.controllers.send;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.base.view.decoration.DividerItemDecoration;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.Express;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressFreightActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.empty_view_search)
    TextView emptyView;
    @Bind(R.id.edtSearch)
    AppCompatEditText edtSearch;

    /**
     * Paged browse results, which grow page by page while not searching and back the adapter
     * whenever searching is false.
     */
    private List<Express> expressList = new ArrayList<>();
    /**
     * Search results, which grow page by page like the browse list and back the adapter whenever
     * searching is true.
     */
    private List<Express> searchResultList = new ArrayList<>();
    /**
     * totalCount comes from the server's total_count and decides whether more pages exist;
     * loadOffset is the offset sent with the last request; each callback reads its own request's
     * copy to decide whether the list it fills is reset.
     */
    private int totalCount, loadOffset;
    /**
     * refreshing forces offset 0 on the next load; searching selects which list the adapter and
     * the callback use and whether the cancel menu item shows.
     */
    private boolean refreshing, searching;
    private String searchKeyword;

    @Override
    protected void bindParam(Bundle bundleExtras) {

    }

    /**
     * With a non-null requestCode the context must be an Activity, because it is cast to start for
     * a result; otherwise a plain start is used.
     */
    public static void startInstanceFromAc(Context context, Integer requestCode) {
        Intent ii = new Intent(context, ExpressFreightActivity.class);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(ii, requestCode);
        } else {
            context.startActivity(ii);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_list);
        ButterKnife.bind(this);
        initViews();
        loadFreightList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt on each invalidateOptionsMenu, so clearing first keeps the cancel
        // item from being added twice; it appears only while a search is active.
        menu.clear();
        if (searching) {
            getMenuInflater().inflate(R.menu.cancel, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancelling leaves search mode and reloads the browse list from offset 0 because
        // refreshing is set; the text in the search box is left as typed. The adapter is told at
        // once that it now shows the browse list.
        if (item.getItemId() == R.id.action_cancel) {
            searching = false;
            searchKeyword = null;
            refreshing = true;
            recyclerView.getAdapter().notifyDataSetChanged();
            loadFreightList();
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        recyclerView.setAdapter(new UUListAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Both callbacks wait 500 ms before loading; load-more clears refreshing so the
                // offset becomes the current list size.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        loadFreightList();
                    }
                }, 500);

            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadFreightList();
                    }
                }, 500);
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; every path returns false, so the
                // editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        SystemUtil.showToast(mContext, "请输入关键字");
                        return false;
                    }
                    // The mode is set before loading because loadFreightList reads searching to
                    // choose the list, and its callback reads it to fill searchResultList; a new
                    // search starts at offset 0. The adapter is told at once that it now shows
                    // the search list.
                    searching = true;
                    refreshing = true;
                    searchKeyword = keyword;
                    recyclerView.getAdapter().notifyDataSetChanged();
                    loadFreightList();
                    invalidateOptionsMenu();
                    SystemUtil.hideKeyboard(mContext);
                }
                return false;
            }
        });
    }

    private void loadFreightList() {
        // The blocking progress dialog is shown only while the browse list is empty, as on the
        // first load; later loads pass a null dialog to closeDialog.
        final ProgressDialog loadingDialog = expressList.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);
        // A refresh or a new search starts at 0; otherwise loading continues after the items
        // already shown. For example, with 20 items loaded, a load-more sends offset 20.
        loadOffset = refreshing ? 0 : (searching ? searchResultList : expressList).size();
        final int requestOffset = loadOffset;
        APIUserRequest.fetchFreightList(mContext, requestOffset, searchKeyword, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(ExpressFreightActivity.this, loadingDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(ExpressFreightActivity.this, loadingDialog);
                // A null body is treated as an empty result: both lists are cleared and the empty
                // view is shown.
                if (content == null) {
                    expressList.clear();
                    searchResultList.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject res = (JSONObject) content;
                JSONArray freightArray = res.optJSONArray("freights");
                totalCount = res.optInt("total_count");
                // An absent or empty freights array on the first page is handled the same way as a
                // null body; on a later page it only means there is no more data.
                if (freightArray == null || freightArray.length() == 0) {
                    if (requestOffset == 0) {
                        expressList.clear();
                        searchResultList.clear();
                        recyclerView.showEmptyView(true);
                    } else {
                        recyclerView.showNoMoreData();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // Parses the freights array into Express models through the shared Gson instance.
                List<Express> data = ICGson.getInstance().fromJson(freightArray.toString(),
                        new TypeToken<List<Express>>() {
                        }.getType());
                // Results are replaced when the request started at offset 0 and appended
                // otherwise.
                if (requestOffset == 0) (searching ? searchResultList : expressList).clear();
                if (searching) {
                    searchResultList.addAll(data);
                } else {
                    expressList.addAll(data);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                // Compares the visible list with total_count to choose the footer. For example, 40
                // loaded of 40 shows no more data, and 20 of 40 shows load-more.
                if ((searching ? searchResultList : expressList).size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }
        });
    }

    /**
     * Holds no data of its own: it reads the outer activity's lists and searching flag directly,
     * and every item uses view type 0.
     */
    public class UUListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return (searching ? searchResultList : expressList).size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_express, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                Express item = searching ? searchResultList.get(position) :
                        expressList.get(position);
                // company_logo is parsed as a URI for the Fresco drawee view.
                holder.ivImg.setImageURI(Uri.parse(item.getCompany_logo()));
                holder.tvExpressName.setText(item.getCompany());
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivImg)
            SimpleDraweeView ivImg;
            @Bind(R.id.tvExpressName)
            TextView tvExpressName;


            ItemViewHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The position is read at click time and indexes the same list the adapter
                        // is showing; a tap before the next layout after a data change is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The row is disabled for the duration of the click, so a quick second tap
                        // is ignored while the result is set; it is enabled again afterwards.
                        v.setEnabled(false);
                        Express expressModel = searching ? searchResultList.get(position) :
                                expressList.get(position);
                        Intent data = new Intent();
                        // The caller receives company_id and company as extras with RESULT_OK, and
                        // then the activity finishes.
                        data.putExtra("company_id", expressModel.getCompany_id());
                        data.putExtra("company", expressModel.getCompany());
                        setResult(RESULT_OK, data);
                        ExpressFreightActivity.this.finish();
                        v.setEnabled(true);
                    }
                });
            }
        }
    }
}
