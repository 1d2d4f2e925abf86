/*
 * Hosts one of four editing screens, chosen by the "title" value in its launching intent.
 * bindParam stores the title before onCreate uses it. onCreate installs the toolbar as the action
 * bar, sets the title on it and adds the matching fragment into lyFragment. The fragments read
 * their own data from this activity's intent, so that intent carries both the title and the record
 * being edited.
 */
package com.renritix.post.controllers.send;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;

public class EditSendActivity extends YCBaseFragmentActivity {
    /**
     * A fragment appears only when this equals one of the expressInfo, senderInfo, takerInfo or
     * freightInfo string resources; any other value leaves the container empty.
     */
    private String title;


    @Override
    protected void bindParam(Bundle bundle) {
        // The base class hands in the launching intent's extras, which carry the title on every
        // launch; onCreate reads it only on a first creation.
        if (bundle != null) {
            title = bundle.getString("title", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_send);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again here would stack a second copy.
        if (savedInstanceState == null && getSupportActionBar() != null) {
            if (title.equals(getString(R.string.expressInfo))) {
                getSupportActionBar().setTitle(title);
                EditExpressFragment fragment = new EditExpressFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.lyFragment, fragment)
                        .commit();
            } else if (title.equals(getString(R.string.senderInfo))) {
                getSupportActionBar().setTitle(title);
                EditSenderFragment fragment = new EditSenderFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.lyFragment, fragment)
                        .commit();
            } else if (title.equals(getString(R.string.takerInfo))) {
                getSupportActionBar().setTitle(title);
                EditTakerFragment fragment = new EditTakerFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.lyFragment, fragment)
                        .commit();
            } else if (title.equals(getString(R.string.freightInfo))) {
                getSupportActionBar().setTitle(title);
                EditFreightFragment fragment = new EditFreightFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.lyFragment, fragment)
                        .commit();
            }
        }
    }
}
