/*
 * First step of the region picker. It fetches the province list and shows it. Tapping a row starts
 * a new Address holding that province and opens CityActivity for a result. When that chain reports
 * OK, the address it returns is passed to this activity's caller and the activity finishes. The
 * request callback appends to the regions list that the adapter reads. The adapter has to be set
 * before loadProvinces runs, because both callback paths use it.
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
import org.json.JSONObject;

public class ProvinceActivity extends YCBaseFragmentActivity {
    /**
     * Starts empty, so the first load shows the progress dialog. The request callback fills it.
     */
    private List<Region> regions = new ArrayList<>();

    /**
     * No input is read. The province request takes only the context.
     */
    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        ButterKnife.bind(this);
        setupViews();
        loadProvinces();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled alike. On OK, the 'address' extra that CityActivity sets
        // goes to this activity's caller and the activity closes.
        if (resultCode == Activity.RESULT_OK) {
            Intent it = new Intent().putExtra("address", data.getSerializableExtra("address"));
            setResult(Activity.RESULT_OK, it);
            finish();
        }
        // Back from the city step: rebinding enables the tapped row again.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void loadProvinces() {

        // Null when the list already has rows. The callback closes whichever reference it captured
        // on both paths.
        ProgressDialog progressDialog = regions.size() == 0 ? SystemUtil.showCircleProgress(mContext) : null;
        APIPublicRequest.getProvList(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            public void onFailure(Object statusCode, Object msg) {
                SystemUtil.closeDialog(ProvinceActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, msg);
            }

            public void onSuccess(Object statusCode, Object body) {
                SystemUtil.closeDialog(ProvinceActivity.this, progressDialog);
                // A null body shows the empty view instead of rows.
                if (body == null) {
                    resultHandlerException();
                    return;
                }

                JSONObject jsonObject = (JSONObject) body;
                JSONArray json = jsonObject.optJSONArray("provinces");
                // There is no fallback entry here, unlike the city step. A missing, non-array or
                // empty 'provinces' value shows the empty view.
                if (json == null || json.length() == 0) {
                    resultHandlerException();
                    return;
                }
                // The TypeToken subclass keeps the List<Region> element type for Gson despite
                // erasure.
                List<Region> list = ICGson.getInstance().fromJson(json.toString(), new TypeToken<List<Region>>() {
                }.getType());
                // Appends to the shared list, then redraws so the adapter reads the new size.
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
        // Must come before loadProvinces, which calls recyclerView.getAdapter() in its callback.
        recyclerView.setAdapter(new UUListAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Reads regions directly, so it reflects whatever the callback appended.
     */
    public class UUListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return regions.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
            // Holders of other types are not touched.
            if (vh instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) vh;
                final Region region = regions.get(position);
                holder.tvTitle.setText(region.getRegion_name());
                // Re-enables a row disabled by a tap. Recycled holders can carry that disabled
                // state to another row.
                holder.itemView.setEnabled(true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_location, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getBasicItemViewType(int position) {
            // There is a single view type, which is why onCreateItemViewHolder ignores its type
            // argument.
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
                        // The position is read at click time so it stays correct after the holder
                        // is recycled; it is NO_POSITION (-1) while a layout is pending.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The row stays disabled until the city step returns, so a second quick
                        // tap starts nothing.
                        v.setEnabled(false);
                        Region region = regions.get(position);
                        // A new Address per tap holds only the province. CityActivity adds the
                        // city, and AreaActivity receives it after that.
                        Address address = new Address();
                        address.setProvince_id(region.getRegion_id());
                        address.setProvince_name(region.getRegion_name());
                        Intent intent = new Intent(mContext, CityActivity.class);
                        intent.putExtra("address", address);
                        // These keys match what CityActivity.bindParam reads: 'provinces_id' with
                        // getInt and 'address' as a Serializable.
                        intent.putExtra("provinces_id", region.getRegion_id());
                        startActivityForResult(intent, 1006);
                    }
                });
            }
        }
    }
}
