package com.talvaza.forum.activity.My;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.base.BaseActivity;

/**
 * A user's home page, opened with the extra uid (as text) by the chat rows, the live rooms and the
 * pai lists. Minimal: it names the user it shows.
 */
public class PersonHomeActivity extends BaseActivity {
    private TextView uidView;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        uidView = new TextView(this);
        uidView.setText("uid " + getIntent().getStringExtra("uid"));
        root.addView(uidView);
        setContentView(root);
    }

    @Override
    public void setAppTheme() {
    }

    public String getUid() {
        return getIntent().getStringExtra("uid");
    }
}
