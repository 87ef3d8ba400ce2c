/*
 * Builds a screen whose only view is a text: the activity title, then one line per intent extra
 * written as key: value. With no extras, only the title is shown.
 */
package com.talvaza.forum.activity.photo.refactor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Minimal screen: shows its title and the extras it was opened with. */
public class NewPublishEditPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        StringBuilder shown = new StringBuilder(getTitle());
        if (extras != null) {
            // Each value goes through StringBuilder.append(Object), so a null extra prints as
            // null.
            for (String key : extras.keySet()) shown.append('\n').append(key).append(": ").append(extras.get(key));
        }
        text.setText(shown);
        setContentView(text);
    }
}
