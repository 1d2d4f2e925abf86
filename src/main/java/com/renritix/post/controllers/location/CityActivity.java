/*
 * Second step of a region picker. It receives a province id and a partly filled Address, fetches
 * that province's cities, and lists them. Tapping a row writes the chosen city into the same
 * Address and opens AreaActivity for a result. An OK result is passed up to this activity's caller
 * and the activity finishes. The regions list is the shared state: the request callback appends to
 * it and the adapter reads it. onCreate must bind the views and set the adapter before loadCities
 * runs, because both callback paths call recyclerView.getAdapter().
 */
package com.renritix.post.controllers.location;

import android.app.Activity;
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

public class CityActivity extends YCBaseFragmentActivity {

    /**
     * Province whose cities are requested. It is -1 when the bundle lacks the key.
     */
    private int provincesId;
    /**
     * Address from the province step. The fallback entry reads its province name, and each tap
     * writes the chosen city into it before passing it on.
     */
    private Address address;
    /**
     * Starts empty, so the one load from onCreate always shows the progress dialog.
     */
    private List<Region> regions = new ArrayList<>();

    @Override
    protected void bindParam(Bundle bundle) {
        // With a null bundle neither field is set, so provincesId stays 0 and address stays null.
        if (bundle != null) {
            provincesId = bundle.getInt("provinces_id", -1);
            address = (Address) bundle.getSerializable("address");
        }
    }

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TextView emptyView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is treated alike. On OK, the returned 'address' extra goes to this
        // activity's caller and the activity closes. On any other result the city list stays open.
        if (resultCode == Activity.RESULT_OK) {
            Intent it = new Intent().putExtra("address", data.getSerializableExtra("address"));
            setResult(Activity.RESULT_OK, it);
            finish();
        }
        // Back from the area step: rebinding enables the tapped row again.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        ButterKnife.bind(this);
        setupViews();
        loadCities();
    }

    private void loadCities() {
        // The callback captures this reference, which may be null, and closes it in both the
        // success and the failure path.
        ProgressDialog progressDialog = regions.size() == 0 ? SystemUtil.showCircleProgress(mContext) : null;
        APIPublicRequest.getCityByID(mContext, provincesId, new ICHttpManager.HttpServiceRequestCallBack() {
            public void onFailure(Object statusCode, Object msg) {
                SystemUtil.closeDialog(CityActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, msg);
            }

            public void onSuccess(Object statusCode, Object body) {
                SystemUtil.closeDialog(CityActivity.this, progressDialog);
                // A null body counts as no data, so the empty view is shown instead of rows.
                if (body == null) {
                    resultHandlerException();
                    return;
                }


                JSONObject jsonObject = (JSONObject) body;
                // optJSONArray gives null when 'cities' is absent or is not an array. An empty
                // array skips the fallback below and leaves the list empty.
                JSONArray json = jsonObject.optJSONArray("cities");

                // No cities: list the province itself as the only entry
                if (json == null) {
                    json = new JSONArray();
                    JSONObject j = new JSONObject();
                    try {
                        // Example: for province name P the list holds one Region with id -1 and
                        // name P. Tapping it stores city id -1 and city name P.
                        j.put("region_id", -1);
                        j.put("region_name", address.getProvince_name());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    json.put(j);
                }

                // The anonymous TypeToken subclass keeps the List<Region> element type, which
                // erasure would otherwise lose when Gson parses the array.
                List<Region> list = ICGson.getInstance().fromJson(json.toString(), new TypeToken<List<Region>>() {
                }.getType());
                // Appends rather than replaces, then redraws so the adapter sees the new size.
                regions.addAll(list);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            private void resultHandlerException() {
                recyclerView.showEmptyView(true);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        recyclerView.setAdapter(new UUListAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Reads the activity's regions list directly, so its count and rows follow whatever the
     * callback appended.
     */
    public class UUListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return regions.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
            // Holders of any other type are left unchanged.
            if (vh instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) vh;
                final Region region = regions.get(position);
                holder.tvTitle.setText(region.getRegion_name());
                // Undoes the click handler's setEnabled(false). This matters because a holder is
                // reused for other rows.
                holder.itemView.setEnabled(true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_location, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getBasicItemViewType(int position) {
            // There is only one view type, so onCreateItemViewHolder can ignore its type argument.
            return 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tvListItemLocation)
            TextView tvTitle;

            ItemViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Must be read at click time, because a recycled holder's position
                        // changes; it is NO_POSITION (-1) while a layout is pending.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The row stays disabled until the area step returns, so a fast second
                        // tap starts nothing.
                        v.setEnabled(false);
                        Region region = regions.get(position);
                        // The Address from the province step is updated in place. AreaActivity
                        // therefore gets the province and city together, along with the city id.
                        address.setCity_name(region.getRegion_name());
                        address.setCity_id(region.getRegion_id());
                        Intent intent = new Intent(mContext, AreaActivity.class);
                        intent.putExtra("city_id", region.getRegion_id());
                        intent.putExtra("address", address);
                        startActivityForResult(intent, 1006);
                    }
                });
            }
        }
    }
}
