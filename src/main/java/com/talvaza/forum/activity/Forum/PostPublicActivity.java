/*
 * Collects the text and the anonymous flag, then picks a path by the requestUrl extra. With a
 * requestUrl, it posts a form through the shared OkHttp client and returns the raw answer on the
 * bus. Without one, it sends a thread reply through ForumApi. OkHttp callbacks are moved to the
 * main thread through one handler before they touch the screen. The screen closes after any form
 * answer or a successful reply, while a form transport failure only shows a toast.
 */
package com.talvaza.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.forum.ResultPublishForumEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.base.event.forum.ForumReplySuccessEvent;
import app.network.RetrofitClient;
import app.network.api.ForumApi;
import common.forum.core.event.post.PostPublicResultEvent;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The post form a web page opens (PostPublicEvent): the text, the "anonymous" choice and the
 * page's additionalParams (a JSON object) are posted as a form to the page's requestUrl; the
 * server's JSON answer goes back to the page (PostPublicResultEvent, by js_tag and callbackName).
 * Opened by the thread screen with no requestUrl (t_id, p_id, fid), the text is a reply to that
 * thread (ForumApi.replyThread), announced as ForumReplySuccessEvent.
 */
public class PostPublicActivity extends AppCompatActivity {
    /**
     * One main-thread handler serves both OkHttp callbacks, which run on OkHttp's own threads.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_public);
        final EditText content = findViewById(R.id.et_post_content);
        final CheckBox anonymous = findViewById(R.id.cb_post_anonymous);
        findViewById(R.id.tv_post_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString();
                // Text made only of spaces counts as empty, but the text is sent untrimmed.
                if (TextUtils.isEmpty(text.trim())) {
                    Toast.makeText(PostPublicActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A checked box sends 1; otherwise 0 is sent.
                send(text, anonymous.isChecked() ? 1 : 0);
            }
        });
    }

    private void send(String text, final int isAnonymous) {
        // The path is chosen only by whether requestUrl is present.
        if (getIntent().getStringExtra("requestUrl") == null) {
            replyThread(text, isAnonymous);
            return;
        }
        // The fixed fields go first. Because of the "" + concatenation, a missing fid extra is
        // sent as the text null.
        FormBody.Builder form = new FormBody.Builder()
                .add("content", text)
                .add("is_anonymous", String.valueOf(isAnonymous))
                .add("fid", "" + getIntent().getStringExtra("fid"));
        String params = getIntent().getStringExtra("additionalParams");
        if (!TextUtils.isEmpty(params)) {
            // Each key of the JSON object becomes a form field with its value as text, added after
            // the fixed fields. For example, {"type":2} adds type=2, and a nested object is sent
            // as its JSON text.
            for (Map.Entry<String, Object> e : JSON.parseObject(params).entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Request request = new Request.Builder().url(getIntent().getStringExtra("requestUrl")).post(form.build()).build();
        RetrofitClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostPublicActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, and a missing body becomes {}.
                final String body = response.body() == null ? "{}" : response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        PostPublicResultEvent event = new PostPublicResultEvent();
                        event.setTag(getIntent().getStringExtra("js_tag"));
                        event.setCallbackName(getIntent().getStringExtra("callbackName"));
                        // An answer that begins with { is passed on unchanged; anything else is
                        // wrapped. For example, the answer ok becomes {"text":"ok"}.
                        event.setData(body.trim().startsWith("{") ? body : new JSONObject().fluentPut("text", body).toJSONString());
                        event.setAnonymous(isAnonymous);
                        MyApplication.getBus().post(event);
                        // The screen finishes after any HTTP status, since only transport failures
                        // reach onFailure.
                        finish();
                    }
                });
            }
        });
    }

    private void replyThread(final String text, int isAnonymous) {
        // Kept for the success event, which carries the thread id and the text.
        final String tid = getIntent().getStringExtra("t_id");
        Map<String, Object> body = new HashMap<>();
        body.put("tid", tid);
        body.put("pid", getIntent().getStringExtra("p_id"));
        body.put("fid", getIntent().getStringExtra("fid"));
        body.put("content", text);
        body.put("is_anonymous", isAnonymous);
        // Only success and non-success answers are handled here; other outcomes follow
        // QfCallback's own handling.
        RetrofitClient.getInstance().create(ForumApi.class).replyThread(body).enqueue(new QfCallback<BaseEntity<ResultPublishForumEntity.ResultForumEntity>>() {
            @Override
            public void onSuc(BaseEntity<ResultPublishForumEntity.ResultForumEntity> entity) {
                ForumReplySuccessEvent event = new ForumReplySuccessEvent();
                event.setTid(tid);
                event.setContent(text);
                MyApplication.getBus().post(event);
                finish();
            }

            @Override
            public void onOtherRet(BaseEntity<ResultPublishForumEntity.ResultForumEntity> entity, int ret) {
                Toast.makeText(PostPublicActivity.this, "" + entity.getText(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
