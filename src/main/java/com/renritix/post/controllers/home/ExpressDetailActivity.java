/*
 * Shows the tracking events of one parcel as a vertical timeline. The tracking id and company id
 * arrive through bindParam. onCreate binds the views, titles the toolbar with the tracking id,
 * installs UUListAdapter over the expressDetails list and starts one request. On success, the
 * trace.data array replaces the list, and a notify lets ICRecyclerView's observer switch to the
 * empty view when no events came back. On failure, an error dialog closes the screen.
 */
package com.renritix.post.controllers.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.base.view.decoration.DividerItemDecoration;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;
import com.renritix.post.models.ExpressDetail;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIPublicRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 快递运单信息
 */
public class ExpressDetailActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TextView emptyView;
    /**
     * Shared with UUListAdapter, which reads its size and items directly; it is cleared and
     * refilled on each successful load.
     */
    private List<ExpressDetail> expressDetails = new ArrayList<>();
    private String companyId;
    private String trackingId;

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            // Stays null when the bundle is absent; it is used in the title and sent as given in
            // the request.
            trackingId = bundle.getString("tracking_id");
            // The send list and the sent detail put company_id as an int, the home search as a String.
            companyId = bundle.containsKey("company_id") ? String.valueOf(bundle.get("company_id")) : null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_detail);
        // Must run after setContentView, so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("运单号：" + trackingId);
        }
        setupViews();
        loadExpressDetails();
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        // The static type selects the ICRecyclerAdapter overload of setAdapter, which also
        // installs the empty-view observer.
        recyclerView.setAdapter(new UUListAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, false, true));
        // Setting this after setAdapter works because the observer reads emptyView only when the
        // data changes.
        recyclerView.setEmptyView(emptyView);
    }

    private void loadExpressDetails() {
        // Closed in both callbacks before any other dialog or view change.
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIPublicRequest.expressDetail(mContext, trackingId, companyId, new ICHttpManager
                .HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(ExpressDetailActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, null, content, new MaterialDialog
                        .SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        // A failed lookup leaves nothing to show, so confirming the dialog leaves
                        // the screen.
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(ExpressDetailActivity.this, progressDialog);
                // A reply without a trace or without its data array has no events either.
                JSONObject trace = content == null ? null : ((JSONObject) content).optJSONObject("trace");
                if (trace == null || trace.optJSONArray("data") == null) {
                    // The notify that follows also runs the data observer, which decides
                    // visibility again from the list size.
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) content;
                JSONArray array = jsonObject.optJSONObject("trace").optJSONArray("data");
                // TypeToken keeps the element type of List<ExpressDetail>, which List.class alone
                // would lose.
                Type listType = new TypeToken<List<ExpressDetail>>() {}.getType();
                List<ExpressDetail> data = ICGson.getInstance().fromJson(array.toString(), listType);
                // Clearing and refilling keeps the same list object that the adapter reads.
                expressDetails.clear();
                expressDetails.addAll(data);
                // Triggers the observer: an empty array shows the empty view, and any events keep
                // the list visible.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Supplies only data rows. Because an empty view is always attached, the observer never
     * switches to the blank footer, and no footer state is set, so the footer stays hidden.
     */
    public class UUListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return expressDetails.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ExpressDataHolder) {
                ExpressDataHolder dataHolder = (ExpressDataHolder) holder;
                // The first row gets a selected point and a white upper line, so the timeline
                // appears to start at that point.
                if (position == 0) {
                    dataHolder.ivPoint.setSelected(true);
                    dataHolder.expressDataLine1.setBackgroundColor(ContextCompat.getColor(mContext,
                            android.R.color.white));
                }
                ExpressDetail detail = expressDetails.get(position);
                dataHolder.tvTime.setText(detail.getTime());
                dataHolder.tvData.setText(detail.getContext());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .list_item_express_data, parent, false);
            RecyclerView.ViewHolder vh = new ExpressDataHolder(view);
            // The first-row styling is never undone for other positions, so keeping holders out of
            // the recycle pool stops it from showing on reused rows.
            vh.setIsRecyclable(false);
            return vh;
        }

        @Override
        public int getBasicItemViewType(int position) {
            // One row type; 0 cannot clash with TYPE_FOOTER.
            return 0;
        }

        class ExpressDataHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvData)
            TextView tvData;
            @Bind(R.id.expressDataLine1)
            View expressDataLine1;
            @Bind(R.id.expressDataLine2)
            View expressDataLine2;
            @Bind(R.id.ivPoint)
            ImageView ivPoint;
            @Bind(R.id.lyPoint)
            View lyPoint;

            ExpressDataHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields above from this row's view through the matching
                // binder.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
