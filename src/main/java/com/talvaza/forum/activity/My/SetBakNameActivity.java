/*
 * Lets the user edit a name for another user, prefilled from user_name. On save it writes the
 * trimmed text to PrefsStore under "remark_name_" plus the user_id extra, then shows a toast and
 * closes.
 */
package com.talvaza.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.forum.R;

import app.prefs.PrefsStore;

/**
 * Sets the remark name shown for another user (extras user_id, user_name, first_enter). The
 * server has no remark call, so the name is kept on this device ("remark_name_" + user id).
 */
public class SetBakNameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_bak_name);
        // Without the extra the id reads 0, so the name is then saved under "remark_name_0".
        final int userId = getIntent().getIntExtra("user_id", 0);
        final EditText name = findViewById(R.id.et_bak_name);
        name.setText(getIntent().getStringExtra("user_name"));
        findViewById(R.id.tv_bak_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first; a blank field is passed on as an empty string.
                PrefsStore.getInstance().putString("remark_name_" + userId, name.getText().toString().trim());
                Toast.makeText(SetBakNameActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
