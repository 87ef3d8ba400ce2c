package com.talvaza.forum.activity.Forum;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The reward ranking of a thread (extras tid, type, type_header). The forum server here keeps no
 * rewards, so the page shows its header and that the list is empty.
 */
public class RankListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String header = getIntent().getStringExtra("type_header");
        text.setText((header == null ? "" : header) + "\n暂无打赏");
        setContentView(text);
    }
}
