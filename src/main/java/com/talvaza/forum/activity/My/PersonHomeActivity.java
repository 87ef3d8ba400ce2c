/*
 * Shows one user's home page by placing a PersonHomeFragment, built from the intent's uid text,
 * into main_container.
 */
package com.talvaza.forum.activity.My;

import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.fragment.PersonHomeFragment;

/**
 * A user's home page, opened with the extra uid (as text) by the chat rows, the live rooms, the
 * pai lists and the user?uid= link: it hosts the user's PersonHomeFragment.
 */
public class PersonHomeActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai);
        // Only on a fresh start; after recreation the restored fragment is already there and would
        // otherwise be added a second time.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.main_container, PersonHomeFragment.newInstance(getUid()));
        }
    }

    @Override
    public void setAppTheme() {
    }

    public String getUid() {
        // Null when the intent carries no uid extra, and that null goes straight into the
        // fragment.
        return getIntent().getStringExtra("uid");
    }
}
