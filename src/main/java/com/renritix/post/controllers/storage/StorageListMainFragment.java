/*
 * Hosts the storage list screen: a toolbar, a search box and three tabbed pages, each listing
 * records of one status. Searches start from three places: typed keywords, a QR scan returned
 * under request 1003, and a filter screen returned under 1008. All of them go through openSearch,
 * which opens StorageSearchActivity with a JSON parameter string and a keyword. onCreateView binds
 * the views before setting up the toolbar, listeners and pager, since each of those uses the bound
 * fields.
 */
package com.renritix.post.controllers.storage;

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
import com.renritix.post.controllers.home.IntoStoreActivity;
import com.renritix.post.customview.slidingtab.SlidingTabLayout;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zxing.QRCodeScanActivity;

public class StorageListMainFragment extends YCBaseFragment {

    @Bind(R.id.edtSearch)
    AppCompatEditText edtSearch;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabs;


    /**
     * Builds the three tab pages and styles the tab strip. The adapter is set on the pager before
     * setViewPager hands the pager to the tabs.
     */
    private void setupPager() {
        // 设置Limit页面数量
        pager.setOffscreenPageLimit(3);
        // 设置Adapter
        CharSequence[] TITLES = {getString(R.string.arrived), getString(R.string.takeGoods),
                getString(R.string.rejection)};
        // With three pages and an offscreen limit of 3, every page stays created while the user
        // switches tabs. The adapter uses the child fragment manager because its pages live inside
        // this fragment.
        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getChildFragmentManager(), TITLES, 3);
        pager.setAdapter(pagerAdapter);
        // 设置Tab是自动填充满屏幕
        tabs.setDistributeEvenly(true);
        tabs.setTabTitleViewTextColor(R.color.selector_tab_text);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Takes a third of the screen width, divides it by three again with integer division, then
        // halves it for the indicator. A 1080-pixel screen gives 360, then 120, and an indicator
        // length of 60.
        int w = (dm.widthPixels / 3) / 3;
        tabs.setIndicatorLength(w / 2);
        // Every callback of this listener is empty, so page changes trigger nothing beyond the tab
        // strip's own behaviour.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 设置自定义的颜色区分器
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // Returns the same primary color for every tab position, so all indicators look
                // alike.
                return ContextCompat.getColor(mContext, R.color.colorPrimary);
            }

        });
        // 设置ViewPager
        tabs.setViewPager(pager);
    }

    private void setupToolbar() {
        // Menu items are handled through the toolbar's own listener rather than the fragment's
        // options menu.
        toolbar.setTitle("入库列表");
        toolbar.inflateMenu(R.menu.storage);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int i = menuItem.getItemId();
                if (i == R.id.action_add) {
                    Intent intent = new Intent(mContext, IntoStoreActivity.class);
                    // The add screen is started without a result, so nothing on this screen reacts
                    // when it closes.
                    startActivity(intent);
                } else if (i == R.id.action_choose) {
                    Intent intent = new Intent(mContext, ScreenChooseActivity.class);
                    // chooseType 2 is passed to the filter screen, whose reply comes back under
                    // request 1008 with a JSON string in "params".
                    intent.putExtra("chooseType", 2);
                    startActivityForResult(intent, 1008);
                }
                // Every menu item counts as handled, including any id matched by neither branch.
                return true;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent ends handling for both request codes.
        if (data == null)
            return;
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // 1003 is the scanner launched from the search box's drawable. An empty scanned text
            // is ignored; otherwise it becomes the keyword, with no other parameters.
            String result = data.getExtras().getString("result");
            if (TextUtils.isEmpty(result))
                return;
            openSearch(new JSONObject(), result);
        }
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            String params = data.getStringExtra("params");
            try {
                // A "params" string that fails to parse as JSON is only logged, and no search
                // opens. A valid one is searched with an empty keyword.
                JSONObject paramsObj = new JSONObject(params);
                openSearch(paramsObj, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.storage_main_fragment, container, false);
        ButterKnife.bind(this, view);
        // Binding must come before these three setup calls, all of which dereference bound views.
        setupToolbar();
        setupListeners();
        setupPager();
        return view;
    }

    //带参数打开搜索页面，参数和关键字有且只能有一个
    private void openSearch(JSONObject params, String keyword) {
        // The keyword is always written into params, empty or not. A typed "A123" with fresh
        // params becomes {"keyword":"A123"}, while a filter search carries its own fields plus
        // "keyword":"".
        try {
            params.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mContext, StorageSearchActivity.class);
        // StorageSearchActivity reads both extras and forwards searchParams to its list fragment.
        intent.putExtra("searchParams", params.toString().trim());
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    private void setupListeners() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the keyboard's search action triggers a search. The text is trimmed, so
                    // input of only spaces counts as empty and shows a prompt instead.
                    String currentSearchKey = textView.getText().toString().trim();
                    if (TextUtils.isEmpty(currentSearchKey)) {
                        SystemUtil.showToast(mContext, "请输入关键字");
                    } else {
                        JSONObject params = new JSONObject();
                        openSearch(params, currentSearchKey);
                    }
                }
                // Returning false for every action lets the editor's default handling run as well.
                return false;
            }
        });
        SystemUtil.setDrawableClick(edtSearch, 2, new DrawableClickListener() {
            @Override
            public void onDrawableClick() {
                // The scanner opens only when hasPermissions returns true for camera and storage.
                // Request code 1001 is handed to that check, and the scan result comes back under
                // 1003.
                if (SystemUtil.hasPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001)) {
                    Intent intent = new Intent(mContext, QRCodeScanActivity.class);
                    startActivityForResult(intent, 1003);
                }
            }
        });
    }

    /**
     * Supplies the status pages; its titles and count are fixed at construction.
     */
    private class StatusPagerAdapter extends FragmentStatePagerAdapter {

        CharSequence[] titles;
        int count;

        StatusPagerAdapter(FragmentManager fm, CharSequence titles[], int count) {
            super(fm);
            this.titles = titles;
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 each get a new StorageStatusListFragment whose "status"
            // argument equals the position. Any other position yields null.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new StorageStatusListFragment();
                Bundle args = new Bundle();
                args.putInt("status", 0);
                fragment.setArguments(args);
            } else if (position == 1) {
                fragment = new StorageStatusListFragment();
                Bundle args = new Bundle();
                args.putInt("status", 1);
                fragment.setArguments(args);
            } else if (position == 2) {
                fragment = new StorageStatusListFragment();
                Bundle args = new Bundle();
                args.putInt("status", 2);
                fragment.setArguments(args);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so count must not exceed titles.length.
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count comes from the constructor, 3 here, matching the three branches of
            // getItem.
            return count;
        }
    }
}
