package com.talvaza.forum.activity.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvaza.forum.entity.chat.ContactsDetailEntity;
import com.talvaza.forum.newforum.callback.GetDataListener;

/** Minimal screen: shows its title and the extras it was opened with. */
public class SelectContactsActivity extends Activity {
    /** Told the contact picked for an @ in a post. */
    static GetDataListener<ContactsDetailEntity> forumListener;

    /** Opened from a post editor: the contact picked goes to the listener. */
    public static void navToActivityFromForum(Context context, GetDataListener<ContactsDetailEntity> listener) {
        forumListener = listener;
        context.startActivity(new Intent(context, SelectContactsActivity.class));
    }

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
    }
}
