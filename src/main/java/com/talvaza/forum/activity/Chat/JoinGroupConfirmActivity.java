/*
 * Shows the group id from the intent and, on a tap of the apply view, sends a join request with
 * the typed reason. Each callback handles one outcome. Success shows a toast and closes the
 * screen. A failed call shows a toast and stays, as does a reply the server answers with another
 * ret: it shows the server's text, so the reason can be edited and sent again.
 */
package com.talvaza.forum.activity.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.forum.R;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;

import app.network.RetrofitClient;
import app.network.api.ChatApi;
import retrofit2.Call;

/**
 * Asks to join a chat group read from a QR code (extra gid): the reason typed goes with the
 * request (chatgroup/apply-add); the group's owner decides.
 */
public class JoinGroupConfirmActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group_confirm);
        // A missing extra gives 0, which is both shown and sent as it is.
        final int gid = getIntent().getIntExtra("gid", 0);
        ((TextView) findViewById(R.id.tv_join_group_id)).setText("群号：" + gid);
        final EditText reason = findViewById(R.id.et_join_group_reason);
        findViewById(R.id.tv_join_group_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap enqueues a new request, even while an earlier one is still pending;
                // the reason may be empty.
                RetrofitClient.getInstance().getService(ChatApi.class).applyAddGroup(gid, reason.getText().toString())
                        .enqueue(new QfCallback<BaseEntity<Void>>() {
                            @Override
                            public void onSuc(BaseEntity<Void> data) {
                                Toast.makeText(JoinGroupConfirmActivity.this, "申请已发送", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int httpCode) {
                                Toast.makeText(JoinGroupConfirmActivity.this, "申请失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onOtherRet(BaseEntity<Void> data, int ret) {
                                // Concatenating with an empty string shows the text null instead
                                // of throwing when the server gives no text.
                                Toast.makeText(JoinGroupConfirmActivity.this, "" + data.getText(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAfter() {
                            }
                        });
            }
        });
    }
}
