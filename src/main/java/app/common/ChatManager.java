/*
 * Keeps one lazily created instance. init sets up the chat client with acknowledgements and
 * auto-login on and invitations not accepted automatically, then signs the stored chat account in
 * again when a user is logged in. From then on, one listener posts a ChatRefreshEvent on the app
 * bus for each batch of received messages.
 */
package app.common;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.talvaza.forum.MyApplication;

import java.util.List;

import app.forum.core.event.chat.ChatRefreshEvent;
import app.user.UserManager;

/**
 * Starts the chat SDK for the app (MyApplication.initSdk) and keeps the voice-play state the chat rows read.
 * Once the user is signed in to chat, each message received asks the conversation list to reload.
 */
public class ChatManager {
    /**
     * Created on the first getInstance; that method is synchronized, so two threads can't create
     * two instances.
     */
    private static ChatManager instance;

    /** True while a voice message is playing. */
    public boolean playing;

    private Context context;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Only the fact that messages arrived is posted; the messages themselves aren't passed
            // on.
            MyApplication.getBus().post(new ChatRefreshEvent());
        }
    };

    public static synchronized ChatManager getInstance() {
        if (instance == null) instance = new ChatManager();
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton doesn't hold an activity.
        this.context = context.getApplicationContext();
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        options.setAutoLogin(true);
        EMClient.getInstance().init(this.context, options);
        // Auto login: the signed-in user's chat account comes back on start.
        if (UserManager.getInstance().isLoggedIn()) {
            String account = UserManager.getInstance().getEaseaccount2();
            if (account != null && !account.isEmpty()) {
                EMClient.getInstance().login(account, UserManager.getInstance().getEasemob2(), null);
                listenForMessages();
            }
        }
    }

    /** Called once the user is signed in to chat: messages received from then on reach the conversation list. */
    public void listenForMessages() {
        // Removing first keeps the listener registered only once, so calling this again doesn't
        // post two refreshes for each message.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public Context getContext() {
        return context;
    }
}
