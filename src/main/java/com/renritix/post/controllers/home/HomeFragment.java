/*
 * Builds the home screen: a tracking-number field with a search button, and a pager of two pages
 * under a sliding tab strip. The keyboard search action and the button both go through
 * searchTrackingId. It asks the server which courier handles the trimmed number and, when a
 * company_id comes back, opens ExpressDetailActivity with the number and that id. setupViewPager
 * gives the pager its adapter before handing the pager to the tab strip, and sizes the tab
 * indicator from the screen width.
 */
package com.renritix.post.controllers.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.customview.slidingtab.SlidingTabLayout;
import com.renritix.post.service.APIPublicRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONObject;

/**
 * 首页：运单号查询，以及“我的入库”“我的寄件”两个标签页
 */
public class HomeFragment extends YCBaseFragment {

    private EditText edtTrackingId;
    private ViewPager pager;
    private SlidingTabLayout tabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.app_name);
        edtTrackingId = (EditText) view.findViewById(R.id.edtTrackingId);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        // Both calls use the view fields assigned above, so they must come after the findViewById
        // lines.
        setupListeners(view);
        setupViewPager();
        return view;
    }

    private void setupListeners(View view) {
        edtTrackingId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false keeps the keyboard's
                // default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTrackingId();
                }
                return false;
            }
        });
        view.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTrackingId();
            }
        });
    }

    /**
     * 按运单号查询快递公司，查到后打开物流详情
     */
    private void searchTrackingId() {
        // Trimmed so that surrounding spaces are not sent, and whitespace-only input counts as
        // empty.
        final String trackingId = edtTrackingId.getText().toString().trim();
        if (TextUtils.isEmpty(trackingId)) {
            SystemUtil.showToast(mContext, "请输入运单号");
            return;
        }
        // The keyboard is hidden before the request so that it does not cover the progress dialog
        // or the result.
        SystemUtil.hideKeyboard(mContext);
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIPublicRequest.searchTrackingId(mContext, trackingId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, content);
            }

            @Override
            public void onSuccess(Object statusCode, Object content) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // The content is cast to JSONObject; a null response is then treated as no company
                // found.
                JSONObject response = (JSONObject) content;
                // optString returns an empty string for a missing key, so both a missing key and a
                // null response end in the toast below.
                String companyId = response == null ? "" : response.optString("company_id");
                if (TextUtils.isEmpty(companyId)) {
                    SystemUtil.showToast(mContext, "未查询到该运单的快递公司");
                    return;
                }
                // The number captured before the request and the id from the response are both
                // passed to the detail screen as strings.
                Intent intent = new Intent(mContext, ExpressDetailActivity.class);
                intent.putExtra("tracking_id", trackingId);
                intent.putExtra("company_id", companyId);
                startActivity(intent);
            }
        });
    }

    private void setupViewPager() {
        // A limit of 3 exceeds the two pages, so both pages stay created while the user switches
        // tabs.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new MinePagerAdapter(getChildFragmentManager()));
        // Tab控件关联ViewPager
        tabs.setDistributeEvenly(true);
        tabs.setTabTitleViewTextColor(R.color.selector_tab_text);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example for a 1080 px wide screen: width is 540, tabWidth is 540 / 3 = 180, and
        // subtracting 180 / 3 = 60 gives a 120 px indicator.
        int width = dm.widthPixels / 2;
        int tabWidth = width / 3;
        tabWidth -= (tabWidth / 3);
        tabs.setIndicatorLength(tabWidth);
        // Every tab returns the same indicator colour, read from colorPrimary on each call.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(mContext, R.color.colorPrimary);
            }
        });
        // Called last, after the adapter and styling are set on both views; the tab strip takes
        // its pages from this pager.
        tabs.setViewPager(pager);
    }

    /**
     * 位置0为MineStoreFragment，位置1为MineSendFragment
     */
    private class MinePagerAdapter extends FragmentStatePagerAdapter {

        MinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two title resources in getPageTitle.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields MineSendFragment; each call builds a new instance.
            return position == 0 ? new MineStoreFragment() : new MineSendFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getString resolves through the fragment, so titles can only be read while it is
            // attached.
            return getString(position == 0 ? R.string.homeMineStore : R.string.homeMineSend);
        }
    }
}
