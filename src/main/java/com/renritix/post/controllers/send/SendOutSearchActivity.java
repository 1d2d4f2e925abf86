/*
 * Shows search results by reading the JSON params string from the launching intent and handing it
 * to a single SendStatusListFragment placed in lyFragment. bindParam has to run before onCreate
 * builds the fragment, because the fragment's arguments use the searchParams field it sets.
 */
package com.renritix.post.controllers.send;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;

public class SendOutSearchActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    SendStatusListFragment statusFragment;
    private String searchParams;

    @Override
    protected void bindParam(Bundle bundle) {
        // Reads the launching intent's extras without a null check, so this depends on the base
        // class passing a non-null bundle.
        searchParams = bundle.getString("searchParams");
        bundle.getString("keyword", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Runs only on first creation, and after recreation the restored fragment keeps its
        // earlier arguments. statusFragment is assigned only on this path.
        if (savedInstanceState == null) {
            statusFragment = new SendStatusListFragment();
            Bundle bundle = new Bundle();
            // The fragment receives only the params string, with no status, and the keyword
            // reaches it inside that JSON.
            bundle.putString("searchParams", searchParams);
            statusFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.lyFragment, statusFragment).commit();
        }
    }
}
