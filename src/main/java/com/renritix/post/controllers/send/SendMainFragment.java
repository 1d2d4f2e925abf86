/*
 * Builds the sent-item list screen: a toolbar menu, a search box and a two-tab pager, with one tab
 * for items waiting to be sent and one for items already sent. onCreateView inflates and binds the
 * views, then wires the toolbar, the listeners and the pager. A typed keyword, a QR scan result
 * and the filter screen's params all end in searchKeyword, which opens SendOutSearchActivity with
 * a JSON params string. Request codes 1003 (scan), 1008 (filter) and 1010 (add) link each launched
 * screen to its branch in onActivityResult.
 */
package com.renritix.post.controllers.send;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.ScreenChooseActivity;
import com.renritix.post.controllers.base.DrawableClickListener;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.home.SendActivity;
import com.renritix.post.customview.slidingtab.SlidingTabLayout;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zxing.QRCodeScanActivity;

/**
 * 寄件列表，包含待寄出、已寄出两个标签页
 */
public class SendMainFragment extends YCBaseFragment {
    @Bind(R.id.edtSearch)
    AppCompatEditText edtSearch;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_main_fragment, container, false);
        // Must come before the setup calls, because each of them dereferences the bound fields.
        ButterKnife.bind(this, view);
        setupToolbar();
        setupListeners();
        setupViewPager();
        return view;
    }

    private void setupListeners() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a lookup, and false is returned in every case so
                // the editor's default action handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    // The keyword is trimmed first, so input such as "   " counts as empty and
                    // shows a toast instead of opening the search.
                    if (TextUtils.isEmpty(keyword)) {
                        SystemUtil.showToast(mContext, "请输入关键字");
                        return false;
                    }
                    JSONObject params = new JSONObject();
                    searchKeyword(params, keyword);
                }
                return false;
            }
        });
        // Tapping the compound drawable at index 2 starts the QR scanner, and its result comes
        // back under request 1003.
        SystemUtil.setDrawableClick(edtSearch, 2, new DrawableClickListener() {
            @Override
            public void onDrawableClick() {
                // The scanner starts only when hasPermissions returns true for both permissions,
                // with 1001 passed as the request code; when it returns false, nothing starts from
                // this tap.
                if (SystemUtil.hasPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001)) {
                    Intent intent = new Intent(mContext, QRCodeScanActivity.class);
                    startActivityForResult(intent, 1003);
                }
            }
        });
    }

    /**
     * Adds the keyword to the given params and opens the search screen with both the JSON string
     * and the raw keyword. For example, "123" gives searchParams {"keyword":"123"}. JSONObject.put
     * replaces an existing "keyword" key, and if put fails the error is only logged and the screen
     * still opens.
     */
    private void searchKeyword(JSONObject params, String keyword) {
        try {
            params.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mContext, SendOutSearchActivity.class);
        intent.putExtra("searchParams", params.toString().trim());
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    private void setupToolbar() {
        toolbar.setTitle("寄件列表");
        toolbar.inflateMenu(R.menu.storage);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add:
                        // The add screen reports back under 1010, and a RESULT_OK there switches
                        // the pager to the first tab.
                        Intent intent1 = new Intent(mContext, SendActivity.class);
                        startActivityForResult(intent1, 1010);
                        break;
                    case R.id.action_choose:
                        Intent intent = new Intent(mContext, ScreenChooseActivity.class);
                        // The filter screen is opened with chooseType 1, and its "params" extra
                        // comes back under 1008.
                        intent.putExtra("chooseType", 1);
                        startActivityForResult(intent, 1008);
                        break;
                }
                // Returns true for every item, so clicks on ids not matched above are consumed as
                // well.
                return true;
            }
        });
    }

    private void setupViewPager() {
        // A limit of 3 is more than the two pages, so both tab fragments stay alive once created
        // instead of being rebuilt on each swipe.
        pager.setOffscreenPageLimit(3);
        CharSequence[] titles = new CharSequence[]{getString(R.string.waitSend), getString(R.string.sending)};
        // The count of 2 has to match the titles array and the two branches in getItem. A larger
        // count would make getItem return null and getPageTitle index past the array.
        SendStatusPagerAdapter pagerAdapter = new SendStatusPagerAdapter(getChildFragmentManager(), titles, 2);
        pager.setAdapter(pagerAdapter);
        // Tab控件关联ViewPager
        tabs.setDistributeEvenly(true);
        tabs.setTabTitleViewTextColor(R.color.selector_tab_text);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the indicator to two thirds of a third of each tab's width. For example, a 1080 px
        // screen gives 540, then 180, then 180 - 60 = 120 px.
        int width = dm.widthPixels / 2;
        int tabWidth = width / 3;
        tabWidth -= (tabWidth / 3);
        tabs.setIndicatorLength(tabWidth);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Returns the same primary colour for every position, so both tabs share one indicator
        // colour.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(mContext, R.color.colorPrimary);
            }
        });
        tabs.setViewPager(pager);
    }

    /**
     * Creates each tab's list fragment on demand, with each page's fixed status passed in its
     * arguments.
     */
    private class SendStatusPagerAdapter extends FragmentStatePagerAdapter {
        CharSequence[] titles;
        int count;

        SendStatusPagerAdapter(FragmentManager fm, CharSequence[] titles, int count) {
            super(fm);
            this.titles = titles;
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to status 0 and position 1 to status 1, and any other position
            // returns null.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new SendStatusListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", 0);
                fragment.setArguments(bundle);
            } else if (position == 1) {
                fragment = new SendStatusListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", 1);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data return, so the tab switch still happens when the add screen
        // returns RESULT_OK without a data intent.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            pager.setCurrentItem(0);
        }
        // Both remaining branches read from the data intent, so without one there is nothing left
        // to handle.
        if (data == null) {
            return;
        }
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // The scanned text is read from the "result" extra, and an empty result starts no
            // search.
            Bundle bundle = data.getExtras();
            String resultStr = bundle.getString("result");
            if (TextUtils.isEmpty(resultStr)) {
                return;
            }
            JSONObject params = new JSONObject();
            searchKeyword(params, resultStr);
        }
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            // The filter's params are parsed as JSON and searched with an empty keyword, which
            // sets their "keyword" key to "". Invalid JSON is only logged and opens nothing.
            String paramsStr = data.getStringExtra("params");
            try {
                JSONObject params = new JSONObject(paramsStr);
                searchKeyword(params, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
