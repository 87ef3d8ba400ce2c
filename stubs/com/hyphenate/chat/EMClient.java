/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK client. getInstance() is the app's account; forUser(name) gives another account on the same local
 * store (a second user a test or the runner script plays). setServerReachable(false) makes sends fail.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static volatile boolean serverReachable = true;

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;
    private Context context;
    private EMOptions options;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Another account on the same local store, already signed in. */
    public static EMClient forUser(String username) {
        EMClient client = new EMClient();
        client.currentUser = username;
        return client;
    }

    public static boolean isServerReachable() {
        return serverReachable;
    }

    public static void setServerReachable(boolean reachable) {
        serverReachable = reachable;
        for (EMConnectionListener listener : INSTANCE.connectionListeners) {
            if (reachable) listener.onConnected();
            else listener.onDisconnected(EMError.SERVER_NOT_REACHABLE);
        }
    }

    public void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            if (callback != null) callback.onError(EMError.GENERAL_ERROR, "empty username");
            return;
        }
        // Any password is accepted and no server is asked, even when unreachable, whereas the SDK
        // checks the credentials with its server and reports from a background thread.
        currentUser = username;
        for (EMConnectionListener listener : connectionListeners) listener.onConnected();
        if (callback != null) callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Only a sign-in in this process counts, whereas the SDK remembers a sign-in across app
     * restarts.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null && serverReachable;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
        // As the SDK does, a new listener is told the current state once.
        if (listener != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (!connectionListeners.contains(listener)) return;
            if (getCurrentUser() != null && isServerReachable()) listener.onConnected();
            else listener.onDisconnected(EMError.NETWORK_ERROR);
        });
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
