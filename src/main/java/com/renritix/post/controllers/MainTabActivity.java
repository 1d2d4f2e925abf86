/*
 * Hosts the four main tabs in a ViewPager linked to an AlphaTabsIndicator, and starts the
 * automatic update check when created. TabPagerAdapter creates the four fragments up front and
 * serves them to the pager. As the pager's page change listener, it also tells the selected
 * fragment, through OnTabSelector, which tab it is on, passing the indicator and that tab's title.
 * Back-press-to-exit is switched on through the base activity.
 */
package com.renritix.post.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.home.HomeFragment;
import com.renritix.post.controllers.send.SendMainFragment;
import com.renritix.post.controllers.storage.StorageListMainFragment;
import com.renritix.post.controllers.user.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends YCBaseFragmentActivity {
    private AlphaTabsIndicator tabIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab2);
        setPressBackToExit(true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A limit of 5 is more than the four pages, so every tab fragment stays attached once
        // created instead of being torn down when the user switches away.
        viewPager.setOffscreenPageLimit(5);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        tabIndicator = (AlphaTabsIndicator) findViewById(R.id.alphaIndicator);
        tabIndicator.setViewPager(viewPager);
        initUpdateHelper();
    }

    private void initUpdateHelper() {
        //360升级功能
        UpdateHelper.getInstance().init(getApplicationContext(), ContextCompat.getColor(mContext, R.color.colorPrimary));
        UpdateHelper.getInstance().setDebugMode(false);
        UpdateHelper.getInstance().autoUpdate(getPackageName(), false, 5000);
    }

    /**
     * Implemented by tab fragments that want to react when their page is selected, for example by
     * setting a title.
     */
    public interface OnTabSelector {
        public void onTabSelector(AlphaTabsIndicator tabIndicator, String title);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments = new ArrayList<>();
        /**
         * titles is indexed by page position, so its order must match the order in which the
         * constructor adds fragments.
         */
        private String[] titles = new String[]{getString(R.string.home), getString(R.string.sendList), getString(R.string.storeList), getString(R.string.userCenter)};

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new HomeFragment());
            fragments.add(new SendMainFragment());
            fragments.add(new StorageListMainFragment());
            fragments.add(new UserCenterFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager reuses the restored fragment, so keep that one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Storing the returned fragment keeps onPageSelected talking to the fragment the pager
            // really shows, not the instance built in the constructor.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A fragment that does not implement OnTabSelector throws ClassCastException here; it
            // is caught and printed, so switching pages still works.
            try {
                ((OnTabSelector) fragments.get(position)).onTabSelector(tabIndicator, titles[position]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }
}
