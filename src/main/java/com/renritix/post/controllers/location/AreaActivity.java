/*
 * Lets the user pick an area within a city. It fetches the city's areas from the server and lists
 * their names. A tap returns the passed-in address, filled with the chosen area's id and name, as
 * the activity result. bindParam supplies the city id and address before onCreate builds the list
 * and starts the request. The adapter reads the shared regions list, which the request's success
 * callback fills.
 */
package com.renritix.post.controllers.location;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.base.view.decoration.DividerItemDecoration;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.Address;
import com.renritix.post.models.Region;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIPublicRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar) Toolbar toolbar;
    @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
    @Bind(R.id.empty_view) TextView emptyView;
    /**
     * Address handed in by the caller; the tapped row writes the area into it and sends it back.
     */
    private Address address;
    /**
     * City whose areas are requested: -1 when the bundle lacks city_id, and 0 when there is no
     * bundle at all.
     */
    private int cityId;
    /**
     * Backs the adapter; loadRegions appends to it.
     */
    private List<Region> regions = new ArrayList<>();

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            cityId = bundle.getInt("city_id", -1);
            address = (Address) bundle.getSerializable("address");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        ButterKnife.bind(this);

        // The adapter is attached before the request starts, so the callbacks can notify it.
        initViews();
        loadRegions();
    }

    private void loadRegions() {
        // A progress dialog appears only while the list is still empty; otherwise null is handed
        // to closeDialog.
        ProgressDialog progressDialog = regions.size() != 0 ? null : SystemUtil.showCircleProgress(mContext);
        APIPublicRequest.getAreaByID(mContext, cityId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object returnObj) {
                // On failure the dialog closes, the returned object is shown in a failure dialog,
                // and the list stays as it was.
                SystemUtil.closeDialog(AreaActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, returnObj);
            }

            @Override
            public void onSuccess(Object statusCode, Object returnObj) {
                SystemUtil.closeDialog(AreaActivity.this, progressDialog);
                // A null response shows the empty view instead of a list.
                if (returnObj == null) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) returnObj;
                JSONArray jsonArray = jsonObject.optJSONArray("areas");
                if (jsonArray == null) {
                    // No areas returned: offer a single "whole district" entry
                    jsonArray = new JSONArray();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("region_id", 0);
                        object.put("region_name", "全区");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(object);
                }
                // This local list shadows the field; its items are then appended to the field's
                // list rather than replacing it.
                List<Region> regions = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Region>>() {}.getType());

                AreaActivity.this.regions.addAll(regions);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        setSupportActionBar(toolbar);

        UUListAdapter uuListAdapter = new UUListAdapter();
        recyclerView.setAdapter(uuListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setEmptyView(emptyView);

    }


    /**
     * Single view type, with one row per region in the order the server returned them.
     */
    public class UUListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            return regions.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                Region region = regions.get(position);
                itemViewHolder.tvTitle.setText(region.getRegion_name());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_location, parent, false);
            return new ItemViewHolder(v);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvListItemLocation) TextView tvTitle;

            ItemViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION means the row is no longer in the adapter, so the tap is
                        // ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        view.setEnabled(false);
                        address.setArea_id(regions.get(position).getRegion_id());
                        address.setArea_name(regions.get(position).getRegion_name());
                        // The updated address goes back under the "address" extra with RESULT_OK,
                        // and then the activity closes.
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        setResult(RESULT_OK, intent);
                        AreaActivity.this.finish();
                        view.setEnabled(true);
                    }
                });
            }
        }
    }

}
