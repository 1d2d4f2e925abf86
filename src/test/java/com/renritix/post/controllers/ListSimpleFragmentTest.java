package com.renritix.post.controllers;

import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;

import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;

public class ListSimpleFragmentTest extends AppTestBase {

    /**
     * The fragment's request never leaves the phone (APIQualityRequest builds it and drops it), so the
     * failure a server would send is handed to the fragment's own callback (its third inner class).
     */
    @Test
    public void failedRefreshStopsSpinner() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListSimpleFragment fragment = new ListSimpleFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SwipeRefreshLayout spinner = host.findViewById(R.id.swipe_refresh_layout);
        spinner.setRefreshing(true);
        Constructor<?> callback = Class.forName(ListSimpleFragment.class.getName() + "$3").getDeclaredConstructors()[0];
        callback.setAccessible(true);
        ((HttpServiceRequestCallBack) callback.newInstance(fragment, null))
                .onFailure(500, new JSONObject().put("code", 1000).put("detail", "服务器内部错误"));
        assertFalse(spinner.isRefreshing());
    }
}
