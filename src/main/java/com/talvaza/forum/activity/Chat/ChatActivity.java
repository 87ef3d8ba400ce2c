package com.talvaza.forum.activity.Chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.chat.KeyWordReplyEntity;
import com.talvaza.forum.model.chat.SyncChatModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import app.network.RetrofitClient;
import app.network.api.MessageApi;
import app.user.UserManager;
import retrofit2.Call;

/**
 * A one-to-one conversation, opened with the extras uid (as text), nickname and headimagename
 * (SessionNavigator.openChat, LiveUtils.openChat). The other side's uid is the conversation id.
 */
public class ChatActivity extends BaseActivity {

    /** Id of the voice message now playing (read by the chat rows). */
    public String playMsgId;

    /** The other side's uid of the conversation shown last (read by the chat rows). */
    public static String toUserUid;

    private String toUid;
    private String toNickname;
    private String toAvatar;
    private EMConversation conversation;
    private LinearLayoutManager layoutManager;
    private RecyclerView listView;
    private EditText contentView;
    private final RowAdapter adapter = new RowAdapter();

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (toUid.equals(message.conversationId())) {
                    runOnUiThread(ChatActivity.this::refresh);
                    return;
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            runOnUiThread(ChatActivity.this::refresh);
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        toUid = getIntent().getStringExtra("uid");
        toUserUid = toUid;
        toNickname = getIntent().getStringExtra("nickname");
        toAvatar = getIntent().getStringExtra("headimagename");
        ((TextView) findViewById(R.id.tv_chat_title)).setText(toNickname);
        listView = findViewById(R.id.rv_chat_list);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        contentView = findViewById(R.id.et_chat_content);
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> sendText(contentView.getText().toString()));
        conversation = EMClient.getInstance().chatManager().getConversation(toUid, EMConversation.EMConversationType.Chat, true);
        refresh();
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    public LinearLayoutManager getListView() {
        return layoutManager;
    }

    /** Reloads the conversation (read while shown) and scrolls to its last message. */
    public void refresh() {
        if (conversation == null) return;
        conversation.markAllMessagesAsRead();
        adapter.messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        if (adapter.messages.size() > 0) layoutManager.scrollToPosition(adapter.messages.size() - 1);
    }

    private void sendText(String text) {
        if (text.trim().isEmpty()) return;
        EMMessage message = EMMessage.createTxtSendMessage(text, toUid);
        message.setAttribute("from", UserManager.getInstance().getUsername2() + "");
        message.setAttribute("fheadimg", UserManager.getInstance().getAvatar2() + "");
        message.setAttribute("to", toNickname + "");
        message.setAttribute("theadimg", toAvatar + "");
        contentView.setText("");
        send(message);
    }

    private void send(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /**
     * Reports a message sent to toUid to the forum server (message/sync), which keeps it for the
     * conversation's history.
     */
    public static void synMsg(EMMessage message, String toUid, int type, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("msg_id", message.getMsgId());
        params.put("type", type);
        params.put("msg_type", message.getType().name());
        if (message.getBody() instanceof EMTextMessageBody) params.put("content", ((EMTextMessageBody) message.getBody()).getMessage());
        if (extra != null) params.put("extra", extra);
        RetrofitClient.getInstance().create(MessageApi.class).syncMessages(params).enqueue(new QfCallback<BaseEntity<SyncChatModel<KeyWordReplyEntity>>>() {
            @Override
            public void onSuc(BaseEntity<SyncChatModel<KeyWordReplyEntity>> entity) {
            }

            @Override
            public void onFail(Call<BaseEntity<SyncChatModel<KeyWordReplyEntity>>> call, Throwable t, int httpCode) {
            }
        });
    }

    /** Sends a failed message again. */
    public void resendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.CREATE);
        send(message);
    }

    /** The rows of the conversation: each message's text and, for a failed send, a tap-to-resend mark. */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<EMMessage> messages = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final EMMessage message = messages.get(position);
            TextView content = holder.itemView.findViewById(R.id.tv_chat_row_content);
            TextView status = holder.itemView.findViewById(R.id.tv_chat_row_status);
            content.setText(message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]");
            content.setGravity(message.direct() == EMMessage.Direct.SEND ? android.view.Gravity.END : android.view.Gravity.START);
            boolean failed = message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.FAIL;
            status.setText(failed ? getString(R.string.chat_send_failed) : "");
            status.setOnClickListener(failed ? v -> resendMessage(message) : null);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
