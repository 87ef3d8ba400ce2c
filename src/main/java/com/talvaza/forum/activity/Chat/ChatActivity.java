/*
 * Runs a one-to-one chat screen on top of the chat SDK's local conversation with the uid from the
 * intent. init reads the extras, builds the list and adapter and loads once. After that, every
 * change funnels into refresh(): a send, a received or read message, a request from the adapter
 * through the handler, or a closed red packet. The SDK listener is registered in onResume and
 * removed in onPause, so live updates arrive only while the screen is in front. Every outgoing
 * message, whatever its kind, gets the same four sender and receiver attributes before it is sent.
 */
package com.talvaza.forum.activity.Chat;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.adapter.ChatActivityAdapter;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.base.BaseActivity;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.chat.ChatRedPacketEntity;
import com.talvaza.forum.entity.chat.KeyWordReplyEntity;
import com.talvaza.forum.model.chat.SyncChatModel;
import com.talvaza.forum.wedgit.dialog.ChatRedPacketDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import app.common2.RedPacketStore;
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

    /**
     * Used both as the conversation id and as the recipient of every message this screen creates.
     */
    private String toUid;
    private String toNickname;
    private String toAvatar;
    private EMConversation conversation;
    /**
     * These request codes tell onActivityResult which picker answered, so the three must stay
     * distinct.
     */
    private static final int REQUEST_CODE_MAP = 1;
    private static final int REQUEST_CODE_PICTURE = 2;
    private static final int REQUEST_CODE_VOICE = 3;

    private LinearLayoutManager layoutManager;
    private RecyclerView listView;
    private EditText contentView;
    private ChatActivityAdapter adapter;

    /** The red packet dialog; one instance, so a second tap does not stack another. */
    private final ChatRedPacketDialog redPacketDialog = new ChatRedPacketDialog();

    /**
     * The adapter asks for a refresh (what 2) through this handler, and for the red packet it has
     * just stored on a tap (what 4) to be opened.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 is ignored until init has created the adapter.
            if (msg.what == 2 && adapter != null) refresh();
            // Skipped when nothing is stored or the activity is finishing, so no dialog is shown
            // on a closing screen.
            if (msg.what == 4 && RedPacketStore.getLast() != null && !isFinishing()) openRedPacket(RedPacketStore.getLast());
        }
    };

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // SDK callbacks may arrive off the UI thread, so refresh is posted to it. One refresh
            // covers the whole batch, hence the return at the first message of this conversation;
            // messages for other conversations trigger nothing.
            for (EMMessage message : messages) {
                if (toUid.equals(message.conversationId())) {
                    runOnUiThread(ChatActivity.this::refresh);
                    return;
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            // Read receipts refresh the list whatever conversation they belong to.
            runOnUiThread(ChatActivity.this::refresh);
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        toUid = getIntent().getStringExtra("uid");
        // Static, so it is overwritten by each ChatActivity that runs init and holds the last chat
        // opened.
        toUserUid = toUid;
        toNickname = getIntent().getStringExtra("nickname");
        toAvatar = getIntent().getStringExtra("headimagename");
        ((TextView) findViewById(R.id.tv_chat_title)).setText(toNickname);
        listView = findViewById(R.id.rv_chat_list);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        contentView = findViewById(R.id.et_chat_content);
        // Empty or whitespace-only text is dropped in sendText and left in the field.
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> sendText(contentView.getText().toString()));
        findViewById(R.id.btn_chat_location).setOnClickListener(v ->
                startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP));
        findViewById(R.id.btn_chat_picture).setOnClickListener(v -> pick("image/*", REQUEST_CODE_PICTURE));
        findViewById(R.id.btn_chat_voice).setOnClickListener(v -> pick("audio/*", REQUEST_CODE_VOICE));
        // The true argument has the SDK create the conversation if none exists yet, so a first
        // chat still gets one.
        conversation = EMClient.getInstance().chatManager().getConversation(toUid, EMConversation.EMConversationType.Chat, true);
        // The own user id and avatar are turned into text, so a null becomes the string null. The
        // handler passed in is how the adapter sends messages 2 and 4 back here.
        adapter = new ChatActivityAdapter(this, toUid, toUid, UserManager.getInstance().getUserId() + "",
                UserManager.getInstance().getAvatar2() + "", 1, null, handler);
        adapter.setToUser(toNickname, toAvatar);
        listView.setAdapter(adapter);
        // First load; onResume refreshes again right after this.
        refresh();
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener never outlives the visible screen.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Despite its name this returns the layout manager, not the RecyclerView.
     */
    public LinearLayoutManager getListView() {
        return layoutManager;
    }

    /** Reloads the conversation (read while shown) and scrolls to its last message. */
    public void refresh() {
        // The conversation is only null before init has run; a refresh that early does nothing.
        if (conversation == null) {
            return;
        }
        adapter.refreshMessages();
        // The reload runs first and message 1 is only queued on the adapter's handler, so whatever
        // it triggers sees the new list.
        adapter.refreshHandler.sendEmptyMessage(1);
    }

    /** Shows the packet; once it is opened, the receipt message it sends shows in the list. */
    private void openRedPacket(ChatRedPacketEntity packet) {
        // Reuses the single dialog field. Whether opening succeeded or not, the list is refreshed,
        // and a cancel changes nothing.
        redPacketDialog.showWithListener(getSupportFragmentManager(), packet, new ChatRedPacketDialog.RedPacketOpenListener() {
            @Override
            public void openResult(boolean openSuc) {
                refresh();
            }

            @Override
            public void dialogCancel() {
            }
        });
    }

    /** Asks Android's picker for a file of the given type. */
    private void pick(String type, int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type), requestCode);
    }

    /** The place picked on the map is sent as a location message, a picked picture or voice file as its message. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, sends nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        EMMessage message = null;
        if (requestCode == REQUEST_CODE_MAP) {
            // Missing coordinates default to 0, so a map result without these extras would send a
            // location at 0, 0.
            message = EMMessage.createLocationSendMessage(data.getDoubleExtra("latitude", 0),
                    data.getDoubleExtra("longitude", 0), data.getStringExtra("address"), toUid);
        } else if (requestCode == REQUEST_CODE_PICTURE && data.getData() != null) {
            // If a picture or voice result carries no Uri, message stays null and nothing is sent.
            message = EMMessage.createImageSendMessage(PhotoActivity.localPath(this, data.getData()), false, toUid);
        } else if (requestCode == REQUEST_CODE_VOICE && data.getData() != null) {
            String path = PhotoActivity.localPath(this, data.getData());
            // The duration comes from seconds(): a 4.5-second file reports 4500 ms and is sent as
            // 4.
            message = EMMessage.createVoiceSendMessage(path, seconds(path), toUid);
        }
        if (message != null) {
            setUserAttributes(message);
            send(message);
        }
    }

    /** The length of a sound file in whole seconds, 0 when it can't be read. */
    private static int seconds(String path) {
        // The retriever is released in finally, whether setDataSource and the read succeed or
        // throw.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Integer division truncates: 4500 ms gives 4, and 999 ms gives 0.
            return millis == null ? 0 : Integer.parseInt(millis) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release() is declared to throw IOException here; a failure to release is only
                // logged.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendText(String text) {
        // Whitespace-only input is rejected, but the text itself is sent untrimmed.
        if (text.trim().isEmpty()) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toUid);
        setUserAttributes(message);
        // The input is cleared before send(), so it is already empty when the list refreshes.
        contentView.setText("");
        send(message);
    }

    private void setUserAttributes(EMMessage message) {
        // Each attribute is concatenated with an empty string, so a null name or avatar is stored
        // as the text null rather than skipped.
        message.setAttribute("from", UserManager.getInstance().getUsername2() + "");
        message.setAttribute("fheadimg", UserManager.getInstance().getAvatar2() + "");
        message.setAttribute("to", toNickname + "");
        message.setAttribute("theadimg", toAvatar + "");
    }

    private void send(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        // Refreshing right after sendMessage shows the new message from the local conversation at
        // once.
        refresh();
    }

    /**
     * Reports a message sent to toUid to the forum server (message/sync), which keeps it for the
     * conversation's history.
     */
    public static void synMsg(EMMessage message, String toUid, int type, String extra) {
        // Content is added only for text bodies and extra only when it is non-null. The request is
        // enqueued asynchronously, and both callbacks are empty, so its outcome is ignored.
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("msg_id", message.getMsgId());
        params.put("type", type);
        // This is the name of the SDK's message type constant, such as TXT for a text message.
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
}
