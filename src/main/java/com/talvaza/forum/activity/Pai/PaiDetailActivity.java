package com.talvaza.forum.activity.Pai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Minimal screen: shows its title and the extras it was opened with. PaiPublishActivity opens it
 * with the publishing service's intent ("serviceIntent") and the draft's upload_entity_id: the
 * service is started here, so the post is published while this screen shows it.
 */
public class PaiDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        StringBuilder shown = new StringBuilder(getTitle());
        if (extras != null) {
            for (String key : extras.keySet()) shown.append('\n').append(key).append(": ").append(extras.get(key));
        }
        text.setText(shown);
        setContentView(text);
        Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");
        if (savedInstanceState == null && serviceIntent != null) {
            startService(serviceIntent);
        }
    }
}
