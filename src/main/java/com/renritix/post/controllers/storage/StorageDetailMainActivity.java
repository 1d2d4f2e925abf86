/*
 * Hosts the parcel detail screen and picks its fragment from the status of the InPutStorage passed
 * in the intent. Status 0 shows the arrived fragment, 1 the picked-up fragment and 2 the rejected
 * fragment, each with its own toolbar title.
 */
package com.renritix.post.controllers.storage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.models.InPutStorage;

/**
 * 入库详情
 */
public class StorageDetailMainActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The arrived and rejected fragments read this same extra again themselves. A missing
        // extra throws at getStatus.
        InPutStorage storage = (InPutStorage) getIntent().getSerializableExtra("InPutStorage");
        int state = storage.getStatus();
        // On recreation savedInstanceState is non-null and the FragmentManager restores the
        // earlier fragment, so adding another would stack a second one. A status other than 0, 1
        // or 2, or a missing action bar, leaves the container empty.
        if (savedInstanceState == null && getSupportActionBar() != null) {
            if (state == 0) {
                getSupportActionBar().setTitle("已到站详情");
                Fragment fragment = new StorageDetailArriveFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.lyFragment, fragment).commit();
            } else if (state == 1) {
                // 已提货
                getSupportActionBar().setTitle("已提货详情");
                Fragment fragment = new StorageDetailTakeFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.lyFragment, fragment).commit();
            } else if (state == 2) {
                // 已拒收
                getSupportActionBar().setTitle("已拒收详情");
                Fragment fragment = new StorageDetailRejectionFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.lyFragment, fragment).commit();
            }
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

}
