/*
 * Collects a reply in a full-screen form and passes it back to the opener as JsReplyData. The
 * callback cannot travel in the Intent, so naveToActivity parks it in a static field, and the next
 * onCreate takes it and clears the field. On a recreate, the callback retained from the previous
 * instance is used instead.
 */
package com.talvaza.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.JsReplyData;
import com.talvaza.forum.wedgit.custom.ReplyConfig;

/**
 * The full-screen reply form a web page opens (ReplyConfig full): what is typed goes to the
 * screen that opened it through its ReplyCallback, and the form closes.
 */
public class JsFullCommentActivity extends AppCompatActivity {
    public interface ReplyCallback {
        void onReply(JsReplyData jsReplyData);
    }

    /**
     * Holds the callback only between naveToActivity and the next onCreate, which sets it back to
     * null.
     */
    private static ReplyCallback pendingCallback;

    public static void naveToActivity(Activity activity, ReplyConfig config, ReplyCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, JsFullCommentActivity.class);
        intent.putExtra("config", config);
        activity.startActivity(intent);
    }

    private ReplyCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_full_comment);
        // On a recreate the retained callback wins. On a first start the parked one is taken.
        callback = getLastCustomNonConfigurationInstance() != null ? (ReplyCallback) getLastCustomNonConfigurationInstance() : pendingCallback;
        pendingCallback = null;
        final EditText input = findViewById(R.id.et_js_reply);
        findViewById(R.id.tv_js_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Whitespace-only input is refused, but the text that is sent keeps its spaces.
                if (TextUtils.isEmpty(text.trim())) {
                    Toast.makeText(JsFullCommentActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                JsReplyData data = new JsReplyData();
                data.content = text;
                // Without a callback the reply is dropped and the form still closes.
                if (callback != null) {
                    callback.onReply(data);
                }
                finish();
            }
        });
    }

    /** A recreate (e.g. rotation) keeps the opener's callback. */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return callback;
    }
}
