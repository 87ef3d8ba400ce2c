/*
 * Lists the user's recent one-to-one conversations and shares the intent's ShareEntity into the
 * one tapped. onCreate filters the sorted conversations and hands them to an anonymous subclass of
 * the history adapter; its click override calls share(). share() builds a text message and
 * attaches the share fields as one JSON attribute, plus the same sender and receiver attributes
 * the chat screen sets. It then sends the message, shows a toast and closes.
 */
package com.talvaza.forum.activity.Chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.fragment.chat.ChatAllHistoryFragment;
import com.talvaza.forum.fragment.chat.adapter.ChatAllHistoryFragmentAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.user.UserManager;

/**
 * Shares what the extra entity (a ShareEntity) describes to a chat: the user's one-to-one
 * conversations with other users, newest first; a tap sends that contact a message whose
 * shareInfo ext the chat rows show as a share card, says so and closes.
 */
public class ChatRecentlyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_recently);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        // Null when the extra is missing; the list is still shown, but taps do nothing.
        final ShareEntity shareEntity = (ShareEntity) getIntent().getSerializableExtra("entity");
        RecyclerView list = findViewById(R.id.rv_chat_recently);
        list.setLayoutManager(new LinearLayoutManager(this));
        ChatAllHistoryFragmentAdapter adapter = new ChatAllHistoryFragmentAdapter(this) {
            @Override
            protected void onConversationClick(EMConversation conversation, String name, String avatar) {
                if (shareEntity != null) {
                    share(shareEntity, conversation.conversationId(), name, avatar);
                }
            }
        };
        // Only conversations with users (their uid is the conversation id), not the local notices.
        List<EMConversation> contacts = new ArrayList<>();
        for (EMConversation conversation : ChatAllHistoryFragment.getSortedConversations()) {
            // Group chats are dropped, and so is any conversation whose id contains a non-digit:
            // an id such as 10023 is kept.
            if (conversation.getType() == EMConversation.EMConversationType.Chat && TextUtils.isDigitsOnly(conversation.conversationId())) {
                contacts.add(conversation);
            }
        }
        adapter.setConversations(contacts);
        list.setAdapter(adapter);
    }

    private void share(ShareEntity shareEntity, String uid, String name, String avatar) {
        // A null title leaves just the fixed prefix as the message text.
        EMMessage message = EMMessage.createTxtSendMessage("[分享]" + (shareEntity.getTitle() == null ? "" : shareEntity.getTitle()), uid);
        JSONObject shareInfo = new JSONObject();
        // With org.json, putting a null value removes that key, so an empty field is simply absent
        // from shareInfo rather than stored as null.
        try {
            shareInfo.put("shareTitle", shareEntity.getTitle());
            shareInfo.put("shareContent", shareEntity.getContent());
            shareInfo.put("shareImageURL", shareEntity.getImageUrl());
            shareInfo.put("shareDirect", shareEntity.getDirectUrl());
            shareInfo.put("shareURL", shareEntity.getLink());
            shareInfo.put("shareType", shareEntity.getShareType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("shareInfo", shareInfo);
        message.setAttribute("from", UserManager.getInstance().getUsername2() + "");
        message.setAttribute("fheadimg", UserManager.getInstance().getAvatar2() + "");
        message.setAttribute("to", name + "");
        message.setAttribute("theadimg", avatar + "");
        // sendMessage returns before delivery; the toast and finish that follow do not wait for
        // it.
        EMClient.getInstance().chatManager().sendMessage(message);
        Toast.makeText(this, "已分享给" + name, Toast.LENGTH_SHORT).show();
        // Closing returns the user to the screen that opened the share list.
        finish();
    }
}
