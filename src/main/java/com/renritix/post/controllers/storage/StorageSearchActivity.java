/*
 * Shows storage search results by hosting one StorageStatusListFragment. That fragment receives
 * the search parameters and a flag for showing a search bar, both taken from the launching extras
 * in bindParam. The toolbar title is set from an extra only when one is given.
 */
package com.renritix.post.controllers.storage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;

public class StorageSearchActivity extends YCBaseFragmentActivity {

    private String searchParams;
    StorageStatusListFragment listFragment;
    private String toolbarTitle;
    /**
     * Defaults to true when the extra "isShowSearch" is absent, and is passed to the list fragment
     * unchanged.
     */
    private boolean showSearch;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    protected void bindParam(Bundle bundle) {
        // Reads the launching intent's extras, which the base class hands in.
        searchParams = bundle.getString("searchParams");
        String keyword = bundle.getString("keyword", "");
        toolbarTitle = bundle.getString("toolbarTitle", "");
        showSearch = bundle.getBoolean("isShowSearch",true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // An empty or missing "toolbarTitle" keeps whatever title the action bar already has.
        if (!TextUtils.isEmpty(toolbarTitle)) {
            getSupportActionBar().setTitle(toolbarTitle);
        }

        //添加列表界面
        if (savedInstanceState == null) {
            listFragment = new StorageStatusListFragment();
            Bundle pars = new Bundle();
            pars.putString("searchParams", searchParams);
            pars.putBoolean("isShowSearch",showSearch);
            listFragment.setArguments(pars);
            getSupportFragmentManager().beginTransaction().add(R.id.lyFragment, listFragment).commit();
        }
    }

}
