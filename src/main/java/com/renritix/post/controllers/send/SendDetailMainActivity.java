/*
 * Shows the detail screen for one sent item, using the integer "status" extra (default -1) to pick
 * both the action bar title and the fragment placed in lyFragment. A status of 0 selects
 * DetailWaitSentFragment and 1 selects DetailSentOutFragment. Any other value leaves the container
 * empty with no title set here.
 */
package com.renritix.post.controllers.send;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;

public class SendDetailMainActivity extends YCBaseFragmentActivity {
    /**
     * Left empty because the status is read straight from the intent in onCreate instead.
     */
    @Override
    protected void bindParam(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        int status = getIntent().getIntExtra("status", -1);
        // Adds the fragment only on first creation, since the fragment manager restores added
        // fragments after recreation and adding again would stack a second copy.
        if (savedInstanceState == null) {
            if (status == 0) {
                getSupportActionBar().setTitle("待寄出详情");
                DetailWaitSentFragment fragment = new DetailWaitSentFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.lyFragment, fragment).commit();
            } else if (status == 1) {
                getSupportActionBar().setTitle("已寄出详情");
                DetailSentOutFragment fragment = new DetailSentOutFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.lyFragment, fragment).commit();
            }
        }
    }
}
