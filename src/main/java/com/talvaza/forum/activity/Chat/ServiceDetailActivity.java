/*
 * Shows a single text view, built in code, with the service id from the intent appended; a missing
 * extra shows 0.
 */
package com.talvaza.forum.activity.Chat;

import android.os.Bundle;
import android.widget.TextView;

import com.talvaza.forum.base.BaseActivity;

/** A service account's page, opened from its chat with the extra service_id. Minimal: it names the account. */
public class ServiceDetailActivity extends BaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        TextView view = new TextView(this);
        view.setText("service " + getIntent().getIntExtra("service_id", 0));
        setContentView(view);
    }

    @Override
    public void setAppTheme() {
    }
}
