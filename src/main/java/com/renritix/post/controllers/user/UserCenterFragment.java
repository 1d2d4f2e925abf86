/*
 * Shows the user centre tab as a list: a header with the current member's name and SMS counts,
 * followed by menu rows read through FileUtil from userCenter.json. setupViews rebuilds the list
 * for each created view. The member data is refreshed from the server when the tab is selected or
 * a local "USER.INFO.CHANGE" broadcast arrives, and both paths go through loadUserInfo, which
 * saves the returned user into Member and redraws the list. The adapter, the grid span lookup and
 * the spacing decoration all read the same items list, whose position 0 is the header.
 */
package com.renritix.post.controllers.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.controllers.home.WebViewActivity;
import com.renritix.post.controllers.user.setting.SetMainActivity;
import com.renritix.post.models.Member;
import com.renritix.post.models.base.ListItemModel;
import com.renritix.post.service.APIUserRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.FileUtil;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页
 */

public class UserCenterFragment extends YCBaseFragment implements MainTabActivity.OnTabSelector {


    /**
     * Bound in onCreateView. The decoration, the adapter and the network callback all reach the
     * list through this field.
     */
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;

    /**
     * Row models shared by the adapter, the span lookup and the decoration. Index 0 holds the
     * header and each later entry holds one menu JSON object.
     */
    private List<ListItemModel> items = new ArrayList<>();
    /**
     * Parsed menu file. Only its "menu" array is read, in setupViews.
     */
    private JSONObject menuJson;

    /**
     * Registered in setupViews and unregistered in onDestroyView, so broadcasts refresh the data
     * only while a view exists.
     */
    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserInfo();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding has to come before setupViews, which uses recyclerView straight away.
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in setupViews, which runs on every onCreateView, so it is removed with each
        // view and a recreated view registers it once again.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(userInfoReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook from MainTabActivity.OnTabSelector. Each selection sends a fresh user-info request.
     */
    @Override
    public void onTabSelector(AlphaTabsIndicator t, String tabTitle) {
        // 请求用户数据
        loadUserInfo();
    }

    /**
     * 请求最新用户数据
     */
    private void loadUserInfo() {

        // The request is asynchronous. On success the "user" object of the response is saved into
        // the Member from Member.getInstance, which onBindItemViewHolder reads back.
        APIUserRequest.fetchUserInfo(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object responseObject) {
                // A null response skips both the save and the redraw.
                if (responseObject != null) {
                    JSONObject responseJson = (JSONObject) responseObject;

                    Member.getInstance(mContext)
                            .saveMemberInfo(mContext, responseJson.optJSONObject("user"));
                } else {
                    return;
                }

                // Rebinds every row, so the header picks up the saved name and counts. Menu rows
                // are rebound as well.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            // Failures are ignored, leaving the last shown member data on screen.
            @Override
            public void onFailure(Object statusCode, Object error) {

            }
        });

    }


    private void setupViews() {
        // Paired with the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(userInfoReceiver,
                new IntentFilter("USER.INFO.CHANGE"));

        // The grid has four columns, but the lookup below gives every position, including ones
        // beyond items, the full span of 4, so rows stack one per line.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= items.size()) {
                    return 4;
                }
                return 4;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // 边分隔线
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // The adapter is set while items is still being refilled. The notifyDataSetChanged at the
        // end of this method shows the finished list.
        recyclerView.setAdapter(new UserCenterAdapter());

        // The file must parse as a JSON object holding a "menu" array.
        String menuJString = FileUtil.readJsonString(mContext, "userCenter.json");

        try {
            menuJson = new JSONObject(menuJString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray menuJsonArray = menuJson.optJSONArray("menu");

        // The header must be added first: position 0 is treated as the header by both the
        // decoration and the binder, and menu entries start at position 1. The rows of an
        // earlier view of this fragment are dropped first.
        items.clear();
        items.add(new ListItemModel(ViewType.VIEW_TYPE_HEAD.ordinal(), null));

        // Each menu entry becomes one single-item row whose data is the raw JSON object. For
        // example, a three-entry array gives items a size of 4, with entries at positions 1 to 3.
        for (int i = 0; i < menuJsonArray.length(); ++i) {
            JSONObject itemJson = menuJsonArray.optJSONObject(i);

            ListItemModel listItemModel = new ListItemModel(ViewType.VIEW_TYPE_SINGLE_ITEM.ordinal(),
                    itemJson);
            items.add(listItemModel);
        }

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The ordinals serve as RecyclerView view type ids: 0 for the header and 1 for menu rows.
     * Reordering the constants changes those ids.
     */
    enum ViewType {
        VIEW_TYPE_HEAD,
        VIEW_TYPE_SINGLE_ITEM
    }


    /**
     * Serves the items list to ICRecyclerAdapter through its basic-count, basic-type and item
     * hooks. Positions map straight onto items indices.
     */
    protected class UserCenterAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Member is read on every bind, so the header shows whatever loadUserInfo last saved.
            Member member = Member.getInstance(mContext);

            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;

                headViewHolder.tvName.setText(member.username);
                // For example, a remaining count of 120 is shown as the prefix, a space, then 120.
                String smsRemain = "剩余短信 " + member.sms_remain_count;
                headViewHolder.tvSmsCount.setText(smsRemain);

                String smsSended = "发送总量 " + member.sms_sended_count;
                headViewHolder.tvSentCount.setText(smsSended);

            } else if (holder instanceof ItemViewHolder) {

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // 数据
                JSONObject itemJson = (JSONObject) items.get(position).getData();
                itemViewHolder.tvTitle.setText(itemJson.optString("title"));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Picks the layout by view type ordinal. Any other type returns null.
            if (viewType == ViewType.VIEW_TYPE_HEAD.ordinal()) {
                View headView = LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_user_head, parent, false);
                return new HeadViewHolder(headView);

            } else if (viewType == ViewType.VIEW_TYPE_SINGLE_ITEM.ordinal()) {
                View itemView = LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_user_center, parent, false);
                return new ItemViewHolder(itemView);
            }
            return null;
        }


        /**
         * section 1
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.ivSet)
            ImageView ivSet;
            @Bind(R.id.ivHead)
            ImageView ivHead;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvSmsCount)
            TextView tvSmsCount;
            @Bind(R.id.tvSentCount)
            TextView tvSentCount;

            /**
             * The ivSet click listener is set once, when the holder is created, not on each bind.
             * Clicking it opens SetMainActivity.
             */
            HeadViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


                ivSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SetMainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }


        /**
         * section 2
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tvTitle)
            TextView tvTitle;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // The position is read at click time rather than at bind time, so the click
                // follows a row that has moved since it was bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击事件

                        // 数据
                        int position = getAdapterPosition();
                        // NO_POSITION comes back while the holder is detached or its position is
                        // pending, and the click is then dropped.
                        if (position == RecyclerView.NO_POSITION) return;
                        JSONObject itemJson = (JSONObject) items.get(position).getData();

                        // Entries tagged "yinsi" open a fixed page in WebViewActivity. All other
                        // entries hand their "actions" string to SystemUtil.openUrl.
                        if (itemJson.optString("menuTag").equals("yinsi")) {

                            String url = "http://post.example/index.php/Publics/privacyPolicy";

                            WebViewActivity.startInstance(mContext, "示例应用", url);
                        } else {
                            String url = itemJson.optString("actions");
                            SystemUtil.openUrl(mContext, url);
                        }

                    }
                });
            }
        }
    }


    /**
     * Adds bottom spacing only. The header gets the margin_8dp gap, and menu rows take margin_8dp
     * or margin_2dp depending on their JSON "space" value.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int largeSpace;
        private int smallSpace;

        SpaceItemDecoration() {
            // getDimension returns pixels as a float, and the cast truncates the fraction.
            largeSpace = (int) getResources().getDimension(R.dimen.margin_8dp);
            smallSpace = (int) getResources().getDimension(R.dimen.margin_2dp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // All four sides are reset, so only the bottom value set below takes effect.
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;

            // 当前Item位置
            int position = parent.getChildLayoutPosition(view);

            // Positions beyond items, such as extra rows the adapter may add, get no spacing.
            if (position >= items.size()) {
                return;
            }
            if (position == 0) {
                outRect.bottom = largeSpace;
                return;
            }

            JSONObject itemJson = (JSONObject) items.get(position).getData();

            // optInt gives 0 when "space" is missing. For example, space 8 gives largeSpace, 2
            // gives smallSpace, and 0 or any other number leaves no gap.
            int space = itemJson.optInt("space");
            if (space == 8) {
                outRect.bottom = largeSpace;
            }
            if (space == 2) {
                outRect.bottom = smallSpace;
            }

        }
    }
}
