/*
 * Shows courier companies fetched from the server and returns the tapped one to the calling
 * activity. loadExpressList is the only path that fills the shared expressList. It sends the
 * current searchKeyword, clears and refills the list on success, then notifies the adapter. The
 * keyboard search action and the cancel menu item change searching and searchKeyword before they
 * reload. invalidateOptionsMenu then lets onCreateOptionsMenu add or drop the cancel item based on
 * searching. UUListAdapter reads expressList by position, and its row click sets the result and
 * finishes.
 */
package com.renritix.post.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 选择快递公司：列出user/logistics_companies（不分页，可按关键字搜索），点击一行返回RESULT_OK，
 * extras为company_id（int）和company（String）
 */
public class ExpressListActivity extends YCBaseFragmentActivity {

    /**
     * Assigned in onCreate before the first load starts; the success callback relies on this when
     * it reaches the adapter.
     */
    private ICRecyclerView recyclerView;

    /**
     * Mutated in place and never reassigned, so the inner adapter, which reads it through the
     * outer instance, always sees the current rows.
     */
    private List<Express> expressList = new ArrayList<>();
    /**
     * 搜索中：列表显示关键字的结果，菜单显示取消
     */
    private boolean searching;
    /**
     * Null outside a search; loadExpressList passes it unchanged to the request.
     */
    private String searchKeyword;

    /**
     * No launch parameters are read: startInstanceFromAc starts this screen with an Intent that
     * carries no extras.
     */
    @Override
    protected void bindParam(Bundle bundle) {

    }

    /**
     * ctx必须是Activity，结果回到它的onActivityResult
     */
    public static void startInstanceFromAc(Context ctx, int requestCode) {
        ((Activity) ctx).startActivityForResult(new Intent(ctx, ExpressListActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_company);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("选择快递公司");
        setSupportActionBar(toolbar);

        recyclerView = (ICRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new UUListAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true));
        // Shown when the list has no rows, which covers both an empty server reply and a search
        // with no hits.
        recyclerView.setEmptyView(findViewById(R.id.empty_view_search));

        EditText edtSearch = (EditText) findViewById(R.id.edtSearch);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action is ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        SystemUtil.showToast(mContext, "请输入关键字");
                        // Empty or whitespace-only input leaves the current list and search state
                        // unchanged.
                        return false;
                    }
                    // State changes before loading so that the request carries the new keyword and
                    // the rebuilt menu sees searching as true.
                    searching = true;
                    searchKeyword = keyword;
                    loadExpressList();
                    invalidateOptionsMenu();
                    SystemUtil.hideKeyboard(mContext);
                }
                // Returning false leaves the IME's default handling in place for every action,
                // including a completed search.
                return false;
            }
        });
        loadExpressList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each invalidateOptionsMenu, so the cancel item
        // exists only while searching.
        menu.clear();
        if (searching) {
            getMenuInflater().inflate(R.menu.cancel, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 取消搜索：重新加载全部快递公司
        if (item.getItemId() == R.id.action_cancel) {
            // The keyword is cleared before loading so that the next request carries no filter.
            searching = false;
            searchKeyword = null;
            loadExpressList();
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 整表加载（服务端不分页），结果替换当前列表
     */
    private void loadExpressList() {
        // Each load opens its own dialog, and its callback closes only that one, so overlapping
        // loads do not close each other's dialogs.
        final ProgressDialog loadingDialog = SystemUtil.showCircleProgress(mContext);
        APIUserRequest.fetchExpressList(mContext, searchKeyword, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(ExpressListActivity.this, loadingDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(ExpressListActivity.this, loadingDialog);
                // The list is cleared only on success, so a failed request keeps the previous rows
                // on screen.
                expressList.clear();
                // A null content or a missing key yields null, which leaves the list empty.
                JSONArray companies = content == null ? null
                        : ((JSONObject) content).optJSONArray("logistics_companies");
                if (companies != null && companies.length() > 0) {
                    // A TypeToken is needed because a generic List type cannot be passed to Gson
                    // as a plain class.
                    List<Express> data = ICGson.getInstance().fromJson(companies.toString(),
                            new TypeToken<List<Express>>() {
                            }.getType());
                    expressList.addAll(data);
                }
                // 数据观察者按条数切换列表与空视图
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    public class UUListAdapter extends ICRecyclerAdapter {

        /**
         * Only these basic rows come from expressList, and every row uses view type 0.
         */
        @Override
        public int getBasicItemCount() {
            return expressList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_express, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            Express item = expressList.get(position);
            String logo = item.getCompany_logo();
            // An empty or missing logo sets a null URI rather than parsing an empty string, so a
            // recycled row does not keep the previous company's logo.
            holder.ivImg.setImageURI(TextUtils.isEmpty(logo) ? null : Uri.parse(logo));
            holder.tvExpressName.setText(item.getCompany());
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView ivImg;
            TextView tvExpressName;

            ItemViewHolder(View itemView) {
                super(itemView);
                ivImg = (SimpleDraweeView) itemView.findViewById(R.id.ivImg);
                tvExpressName = (TextView) itemView.findViewById(R.id.tvExpressName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind time, because a
                        // reload can change the rows after binding.
                        int position = getAdapterPosition();
                        // NO_POSITION occurs while the adapter is updating; the size check stops a
                        // click that lands after a reload has shrunk the list.
                        if (position == RecyclerView.NO_POSITION || position >= expressList.size()) {
                            return;
                        }
                        Express express = expressList.get(position);
                        Intent data = new Intent();
                        // The caller reads these two extras in onActivityResult; the id is stored
                        // with whatever type getCompany_id returns.
                        data.putExtra("company_id", express.getCompany_id());
                        data.putExtra("company", express.getCompany());
                        // setResult and finish act on the enclosing activity, so any row tap ends
                        // the screen with RESULT_OK.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }
    }
}
