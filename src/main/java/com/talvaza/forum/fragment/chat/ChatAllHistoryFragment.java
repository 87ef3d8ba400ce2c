/*
 * Shows the signed-in user's conversation list from the EMClient chat store, or a separate fixed
 * list when signed out. Work is routed through one Handler keyed by message codes. Connection
 * callbacks post 0 or 1. A restore schedules 1000, which scans the list for local notification
 * entries and then posts 1001 to save any missing ones. 1300 rebuilds the list, and 1002 copies
 * stored push entries into the chat store. Boolean flags shared by these steps record which local
 * entries exist, and resets clear them before a new scan. setupViews creates the adapters and
 * registers the bus and connection listeners that onDestroy removes.
 */
package com.talvaza.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Chat;
import com.qianfanyun.skinlibrary.bean.config.Global_icon;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.base.BaseFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.fragment.chat.adapter.ChatAllHistoryFragmentAdapter;
import com.talvaza.forum.fragment.chat.adapter.NoLoginChatHistoryAdapter;
import com.wangjing.dbhelper.model.UMengInfoEntity;

import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.network.api.ChatApi;
import app.common2.ChatHelper;
import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import app.ui.ConfirmDialog;
import app.forum.core.manager.DiscoverViewStateManager;
import app.forum.core.event.LogoutEvent;
import app.forum.core.event.ReloadEvent;
import app.forum.core.event.chat.ChatMessageEvent;
import app.forum.core.event.chat.ChatRefreshEvent;
import app.forum.core.event.chat.ConversationRefreshEvent;
import app.forum.core.event.chat.GroupCreateEvent;
import app.chat.ChatNotice;
import app.forum.core.callback.BaseSettingCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ChatAllHistoryFragment extends BaseFragment {
    /**
     * Set when a disconnect reports one of the listed error codes; while true, onHiddenChanged
     * skips its refresh and onSaveInstanceState writes it out. Nothing in this class clears it.
     */
    public boolean isConflict;
    /**
     * Last value passed to onHiddenChanged; onResume refreshes only while this is false.
     */
    public boolean hidden;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatAllHistoryFragmentAdapter conversationAdapter;
    private NoLoginChatHistoryAdapter noLoginAdapter;
    @BindView(R.id.ll_error_item)
    public LinearLayout errorItemContainer;
    @BindView(R.id.tv_connect_errormsg)
    public TextView tv_connect_errormsg;
    @BindView(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swiperefreshlayout;
    private static Spannable spannableHint;
    @BindView(R.id.fragment_Chat)
    public RelativeLayout fragment_Chat;
    @BindView(R.id.rlv_nologin)
    public RecyclerView rlvNologin;
    private boolean connected = false;
    /**
     * Set once the admin conversation has been checked (or seen by the scan), so the welcome
     * request is not repeated until a reset clears it.
     */
    private boolean kefuChecked = false;
    /**
     * This flag and the four after it are set to true only by scanConversationFlags, when a listed
     * conversation's last message comes from the matching fixed sender name.
     * sendLocalNotifications saves a local entry for each flag still false.
     */
    private boolean replyNotified = false;
    private boolean likeNotified = false;
    private boolean goldNotified = false;
    private boolean todayHotSent = false;
    private boolean atNotified = false;
    /**
     * Display name taken from the "from" attribute of the daily topic entry during the scan; it is
     * compared with the configured name so that a renamed topic gets a fresh entry.
     */
    private String todayHotFrom = "";
    /**
     * True until setupViews or sendLocalNotifications finishes; while true, onResume does not
     * reset the flags or schedule a scan.
     */
    private boolean needsInit = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_history;
    }

    /**
     * Single queue for list and notification work. The no-argument constructor binds it to the
     * looper of the thread that constructs the fragment. Codes: 0 lost connection, 1 restored,
     * 1000 scan flags, 1001 save local entries, 1300 refresh, 1002 import stored push entries.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionLost();
                    break;
                case 1:
                    onConnectionRestored();
                    break;
                case 1234:
                    requestHxAdminWelcome();
                    break;
                case 1000:
                    scanConversationFlags();
                    break;
                case 1001:
                    // 1001 is posted at the end of each scan, so saving always follows a flag
                    // pass, and it ends the loading state shown by resume or restore.
                    sendLocalNotifications();
                    loadingView.dismissLoading();
                    break;
                case 1300:
                    refreshConversations();
                    break;
                case 1002:
                    saveUmengMessages();
                    break;
            }
        }
    };

    /**
     * Changes no views directly; UI work is posted to the handler as code 1 or 0.
     */
    public EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            connected = true;
            handler.sendEmptyMessage(1);
            Logger.e("sendEmptyHXMessage", "onConnected");
        }

        @Override
        public void onDisconnected(final int error) {
            connected = false;
            // For these codes no UI message is posted and isConflict is raised; any other code
            // posts 0, which changes the view only for signed-out users.
            if (error == 207 || error == 206 || error == 305 || error == 216 || error == 217) {
                isConflict = true;
                Logger.e("onDisconnected", "error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT");

            } else {
                handler.sendEmptyMessage(0);
                Logger.e("sendEmptyHXMessage", "onDisconnected");
            }
        }
    };

    /**
     * Builds a received text message that exists only on this device; the username becomes the
     * conversation id, so each fixed sender gets its own row. Returns null if building throws.
     */
    private EMMessage createLocalMessage(String username, String nickname, String headImageUrl, String content, boolean unread) {
        try {
            EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody utxtbody = null;
            // An empty body is replaced by a single space, so the saved message always has text.
            if (StringUtils.isEmpty(content)) {
                utxtbody = new EMTextMessageBody(" ");
            } else {
                utxtbody = new EMTextMessageBody(content + "");
            }
            emMessage.addBody(utxtbody);
            emMessage.setFrom(username);
            emMessage.setUnread(unread);
            // Appending "" turns a null nickname or avatar into the text "null" rather than
            // storing a null attribute.
            emMessage.setAttribute("from", nickname + "");
            emMessage.setAttribute("fheadimg", headImageUrl + "");
            emMessage.setAttribute("theadimg", UserManager.getInstance().getAvatar2() + "");
            emMessage.setAttribute("to", UserManager.getInstance().getUsername2() + "");
            emMessage.setAttribute("followed", 1);
            // The current time makes the new entry sort to the top, since getSortedConversations
            // orders rows by last message time, newest first.
            emMessage.setMsgTime(System.currentTimeMillis());
            return emMessage;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The feature defaults to on when the config has no global icon or chat section. When on, the
     * entry is saved if the scan did not see it or if its display name differs. For example, the
     * scan recorded "A" and the config now says "B", so a new message is saved and a refresh
     * (1300) is queued. When off, the conversation is deleted only if the scan saw one.
     */
    private void updateTodayHotConversation() {
        String todayHotName = ConfigHelper.getTodayHotName(mContext);
        Global_icon global_icon = ConfigProvider.getInstance(mContext).getConfig().getOther_setting().getGlobal_icon();
        boolean open_today_hot = true;
        if (null != global_icon) {
            Chat chat = global_icon.getChat();
            if (null != chat) {
                open_today_hot = chat.getOpen_today_hot();
            }
        }
        if (open_today_hot) {
            if (!todayHotSent || !todayHotFrom.equals(todayHotName)) {
                EMClient.getInstance().chatManager().saveMessage(createLocalMessage("qianfan_daily_topic", todayHotName, "http://image.cdn.example/gold_pocket.png", "点击查看最新热点", false));
                handler.sendEmptyMessage(1300);
            }
        } else {
            if (todayHotSent) {
                EMClient.getInstance().chatManager().deleteConversation("qianfan_daily_topic", false);
            }
        }
    }

    /**
     * 小助手名称
     */
    private String getHuanxinName() {
        return InitDataManager.getInstance().getAdminEasemobAccount();
    }

    /**
     * Wraps all setup in one try, so an exception at any step is logged and skips every later
     * step, including adding the connection listener. It runs from initData, either at once or
     * after the base settings arrive.
     */
    private void setupViews() {
        try {
            swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The delayed refresh keeps the pull spinner visible for at least one second
                    // before the list is rebuilt and the spinner is stopped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshConversations();
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            });
            // Registration lets the onEvent methods below receive bus events; onDestroy
            // unregisters.
            MyApplication.getBus().register(this);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            conversationAdapter = new ChatAllHistoryFragmentAdapter(mContext);
            recyclerView.setAdapter(conversationAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rlvNologin.setLayoutManager(linearLayoutManager);
            rlvNologin.setNestedScrollingEnabled(false);
            rlvNologin.setItemAnimator(new DefaultItemAnimator());
            noLoginAdapter = new NoLoginChatHistoryAdapter(mContext);
            rlvNologin.setAdapter(noLoginAdapter);

            // The login state picks which of the two lists is visible; only the signed-in list is
            // filled here, and the signed-out list is filled by refreshConversations.
            if (UserManager.getInstance().isLoggedIn()) {
                conversationAdapter.setConversations(getSortedConversations());
                swiperefreshlayout.setVisibility(View.VISIBLE);
                rlvNologin.setVisibility(View.GONE);
            } else {
                swiperefreshlayout.setVisibility(View.GONE);
                rlvNologin.setVisibility(View.VISIBLE);
            }
            loadingView.showEmpty(false, "没有新的消息");
            needsInit = false;
            // Paired with removeConnectionListener in onDestroy.
            EMClient.getInstance().addConnectionListener(connectionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that overlapping runs cannot both save the same entry. Each stored push
     * entry is converted and saved only when the conversion is not null and
     * hasMessageWithTimestamp returns true. The list is then rebuilt. For example, if the
     * conversation holds messages at times 100 and 200, an entry at 200 is skipped and one at 300
     * is saved.
     */
    private synchronized void saveUmengMessages() {
        // 获取数据库里面所有消息
        List<UMengInfoEntity> entityList = DiscoverViewStateManager.getUMengMessages();
        if (entityList == null || entityList.isEmpty()) return;
        EMMessage emMessage = null;
        for (UMengInfoEntity messageEntity : entityList) {
                emMessage = ChatHelper.buildMessage(messageEntity);
                if (hasMessageWithTimestamp(messageEntity.getHuanxinId(), messageEntity.getTimestamp()) && emMessage != null) {
                    EMClient.getInstance().chatManager().saveMessage(emMessage);
                }
        }

        refreshConversations();
    }

    /**
     * Returns true when the entry should be saved. That is false for id "0", and true when the
     * conversation is missing or empty. Otherwise it checks the loaded messages and then up to 50
     * older ones from the database, returning false on the first message whose time equals the
     * timestamp exactly. Messages older than that window are not checked.
     */
    private boolean hasMessageWithTimestamp(String huanxinId, long timestamp) {
        if (huanxinId.equals("0")) {
            return false;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinId);
        if (conversation == null) {
            return true;
        }
        List<EMMessage> messages = conversation.getAllMessages();
        if (messages == null || messages.size() == 0 || conversation.getAllMsgCount() == 0) {
            return true;
        }
        int messagesLen = messages.size();
        if (messagesLen > 0) {
            String firstMsgId = messages.get(0).getMsgId();

            for (EMMessage message : messages) {
                if (message.getMsgTime() == timestamp) {
                    return false;
                }
            }
            Logger.debug("TimeStamp", messages.get(0).getMsgTime() + "");
            // Loads up to 50 stored messages older than the first loaded one, widening the
            // duplicate check beyond what is already in memory.
            List<EMMessage> moreMessages = conversation.loadMoreMsgFromDB(firstMsgId, 50);
            if (moreMessages != null && moreMessages.size() > 0) {
                for (EMMessage message : moreMessages) {
                    if (message.getMsgTime() == timestamp) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Skipped when the current user is the admin account.
     */
    private void requestHxAdminWelcome() {
        if (UserManager.getInstance().getUserId() == InitDataManager.getInstance().getAdminUid())
            return;
        String kefumsgCont = NavigationUtils.getStringById(R.string.hxadmin_message);
        String theName = getResources().getString(R.string.app_name);
        kefumsgCont = kefumsgCont.replace("示例社区", theName);
        // The server call's callbacks are all empty, so success, other return codes and failures
        // leave no trace here. The caller sets kefuChecked whatever the outcome.
        RetrofitClient.getInstance().create(ChatApi.class).sendAdminWelcome().enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> result) {
            }

            @Override
            public void onOtherRet(BaseEntity<Void> data, int retCd) {
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int rspCd) {
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * When signed in, checks the admin conversation at most once per reset. It then saves a local
     * entry for each notification type whose flag is still false, and hands the daily topic to
     * updateTodayHotConversation. Signed-out users get nothing saved, only a log line. Any
     * exception is logged, and needsInit is cleared in every case.
     */
    private void sendLocalNotifications() {
        try {
            Logger.e("sendEmptyHXMessage", "执行了sendEmptyHXMessage");
            if (UserManager.getInstance().isLoggedIn()) {
                if (!kefuChecked) {
                    if (!hasKefuMessages()) {
                        Logger.e("sendEmptyHXMessage", "hasKeFu");
                        requestHxAdminWelcome();
                    }
                    // Set after the check whether or not a welcome was requested, so the check is
                    // not repeated until a reset.
                    kefuChecked = true;
                }
                // 本地通知
                if (!replyNotified) {
                    Logger.e("sendEmptyHXMessage", "hasReply");
                    EMClient.getInstance().chatManager().saveMessage(createLocalMessage("comment", "评论通知", "http://pic.cdn.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的评论哦", false));
                }
                if (!likeNotified) {
                    Logger.e("sendEmptyHXMessage", "hasLike");
                    EMClient.getInstance().chatManager().saveMessage(createLocalMessage("like", "点赞通知", "http://pic.cdn.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的赞哦", false));
                }
                if (!goldNotified) {
                    Logger.e("sendEmptyHXMessage", "hasGold");
                    EMClient.getInstance().chatManager().saveMessage(createLocalMessage("qianfan_wallet_notice", "钱包通知", "http://image.cdn.example/gold_pocket.png", "点击查看记录", false));
                }

                // Handled apart from the others because it also depends on the config switch and
                // on the current display name.
                updateTodayHotConversation();

                if (!atNotified) {
                    Logger.e("sendEmptyHXMessage", "hasAtme");
                    EMClient.getInstance().chatManager().saveMessage(createLocalMessage("qianfan_at", "@我的", "http://image.cdn.example/gold_pocket.png", "点击查看@你的通知", false));
                }
            } else {
                Logger.e("sendEmptyHXMessage", "发送本地消息");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        needsInit = false;
    }

    /**
     * Posts the work to the handler so that it runs after pending handler messages, then reads the
     * last message of each row now in the adapter. Flags only turn true here, except that an empty
     * list clears them all. It always ends by posting 1001 so that missing entries get saved.
     */
    private void scanConversationFlags() {
        Logger.e("sendSomeMusrMessage", "执行了sendSomeMusrMessage");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 系统消息
                if (conversationAdapter.getData().size() > 0) {
                    Logger.e("sendSomeMusrMessage", "conversationList.size()>0");
                    for (int i = 0; i < conversationAdapter.getData().size(); i++) {
                        EMMessage emMessage = conversationAdapter.getData().get(i).getLastMessage();
                        // Appending "" turns a null user name into "null", so the equals checks
                        // below never see null.
                        String huanxinName = emMessage.getUserName() + "";
                        Logger.e("sendSomeMusrMessage", huanxinName);
                        if (huanxinName.equals(getHuanxinName())) {  //如果已经有客服的消息
                            kefuChecked = true;
                        }

                        if (huanxinName.equals("comment")) {
                            replyNotified = true;
                        }

                        if (huanxinName.equals("like")) {
                            likeNotified = true;
                        }

                        if (huanxinName.equals("qianfan_wallet_notice")) {
                            goldNotified = true;
                        }

                        if (huanxinName.equals("qianfan_daily_topic")) {
                            todayHotSent = true;
                            todayHotFrom = emMessage.getStringAttribute("from", "");
                        }

                        if (huanxinName.equals("qianfan_at")) {
                            atNotified = true;
                        }
                    }
                } else {
                    // With no rows, every local entry counts as missing, so the next step saves
                    // all of them.
                    kefuChecked = false;
                    replyNotified = false;
                    likeNotified = false;
                    goldNotified = false;
                    todayHotSent = false;
                    atNotified = false;
                    Logger.e("sendSomeMusrMessage", "conversationList.size()==0");
                }
                // 定位需要调整的通知

                handler.sendEmptyMessage(1001);
            }
        });
    }

    /**
     * Sorts newest first by comparing the long times directly; equal times return 0. For example,
     * times 5, 9 and 7 end as 9, 7, 5. Comparing avoids the overflow that subtracting two longs
     * into an int could cause.
     */
    private static void sortPairsByTime(List<Pair<Long, EMConversation>> pairs) {
        Collections.sort(pairs, new Comparator<Pair<Long, EMConversation>>() {
            public int compare(final Pair<Long, EMConversation> p1, final Pair<Long, EMConversation> p2) {
                if (p1.first.equals(p2.first)) {
                    return 0;
                } else {
                    if (p2.first > p1.first) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        });

    }

    /**
     * First, if the configured admin uid differs from the default in resources, clears the
     * conversation stored under that default id. It then gets or creates the admin conversation.
     * The result is true if any messages are loaded; otherwise it may load up to 10 from the
     * database, and the answer comes from the stored message count.
     */
    public boolean hasKefuMessages() {
        int huanxinUid = InitDataManager.getInstance().getAdminUid();
        String huanxinName = InitDataManager.getInstance().getAdminEasemobAccount();

        try {
            if (!String.valueOf(huanxinUid).equals(NavigationUtils.getStringById(R.string.hxadmin_uid))) {
                // The third argument true creates the conversation when it is missing, so clear()
                // is not called on null.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(NavigationUtils.getStringById(R.string.hxadmin_uid), EMConversation.EMConversationType.Chat, true);
                conversation.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinName, EMConversation.EMConversationType.Chat, true);
        //如果已经有某个会话，那么就说明已经有人跟客服对话了。
        List<EMMessage> messages = conversation.getAllMessages();
        int messagesLen = 0;
        if (null != messages) {
            messagesLen = messages.size();
        }
        if (messagesLen > 0) {
            return true;
        } else {
            if (messagesLen < conversation.getAllMsgCount() && messagesLen < 10) {
                String msgId = null;
                if (null != messages && messages.size() > 0) {
                    msgId = messages.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, 10);
            }
            // Uses the database count rather than the loaded list, so stored but unloaded messages
            // still count as an existing conversation.
            return conversation.getAllMsgCount() > 0;
        }
    }

    /**
     * Takes every conversation that has loaded messages, keyed by the time of its last message,
     * and returns them newest first. If sorting throws, the error is logged and the unsorted order
     * is returned. An empty store gives an empty list.
     */
    public static List<EMConversation> getSortedConversations() {

        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's monitor while iterating, so code that locks the same map cannot change
        // it mid-loop.
        synchronized (allConversations) {
            for (EMConversation conversation : allConversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation
                            .getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortPairsByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> conversationList = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            conversationList.add(sortItem.second);
        }
        return conversationList;
    }

    @Override
    public void initData() {
        // Shows loading first; setupViews or a later refresh dismisses it.
        if (loadingView != null)
            loadingView.showLoading(false);

        if (InitDataManager.getInstance().isBaseSettingLoaded()) {
            setupViews();
        } else {
            // setupViews runs once the settings request reports back, whether or not it succeeded.
            InitDataManager.getInstance().requestBaseSetting(new BaseSettingCallback() {
                @Override
                public void onBaseSettingReceived(boolean isSuc) {
                    setupViews();
                }
            });
        }

        //收到参数后马上加载友盟信息到环信
        if (UserManager.getInstance().isLoggedIn()) {
            // Cancels any delayed import from a ReloadEvent so that the import runs only once now.
            // If settings are still loading, this runs before setupViews, and the null check in
            // refreshConversations skips the missing adapter.
            if (handler.hasMessages(1002))
                handler.removeMessages(1002);
            saveUmengMessages();
        }
    }

    /**
     * Hides the error bar, rebuilds the list, and schedules one flag scan a second later. The
     * hasMessages check stops repeated reconnects from queueing more than one scan.
     */
    public void onConnectionRestored() {
        try {
            loadingView.showLoading(false);
            errorItemContainer.setVisibility(View.GONE);
            swiperefreshlayout.setVisibility(View.VISIBLE);
            refreshConversations();
            if (!handler.hasMessages(1000))
                handler.sendEmptyMessageDelayed(1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onConnectionLost() {
        try {
            Logger.e("onConnectionDisconnected", "执行了onConnectionDisconnected");
            // Only signed-out users see a change: the signed-in list is hidden and the fixed
            // signed-out list is shown.
            if (!UserManager.getInstance().isLoggedIn()) {

                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setVisibility(View.GONE);
                }
                refreshConversations();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When signed in, rebuilds the list from getSortedConversations and shows it. When signed out,
     * fills the fixed list instead. Either way it then posts ConversationRefreshEvent so that
     * other listeners can update. Any exception is logged and stops the remaining steps, including
     * the event.
     */
    public void refreshConversations() {
        try {
            if (UserManager.getInstance().isLoggedIn()) {
                loadingView.dismissLoading();
                rlvNologin.setVisibility(View.GONE);
                swiperefreshlayout.setVisibility(View.VISIBLE);
                Logger.e("ChatAllHistoryFragment", "执行了refresh");
                if (conversationAdapter != null) {
                    List<EMConversation> conversations = getSortedConversations(); // ptr更新对话列表方法
                    conversationAdapter.setConversations(conversations);
                }
            } else {
                swiperefreshlayout.setVisibility(View.GONE);
                noLoginAdapter.setData(ChatHelper.getNoLoginConversations());
                rlvNologin.setVisibility(View.VISIBLE);
                loadingView.dismissLoading();
            }
            MyApplication.getBus().post(new ConversationRefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onEvent(GroupCreateEvent event) {
        // The dialog appears only for a successful creation with status 0; any other result shows
        // nothing.
        if (event.isSuccess() && event.getStatus() == 0) {
            final ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.showInfo("你创建的群已提交后台审核，请耐心等待", "确定");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    //----------相应的事件----------
    public void onEventMainThread(LogoutEvent event) {
        // Empties the signed-in list; the signed-out list is filled by the next
        // refreshConversations.
        Logger.e("onEventMainThread", "收到了LoginOutEvent");
        conversationAdapter.clearData();
    }

    /**
     * 刷新页面
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // A refresh runs each time the fragment becomes visible again, unless a conflict
        // disconnect was recorded.
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && !isConflict) {
            refreshConversations();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("onPause", "onPause");
    }

    /**
     * Always refreshes while visible. After the first setup, if the user is signed in and the list
     * has at most 2 rows, all flags are reset, loading is shown, and a scan is scheduled so that
     * missing local entries are saved again. For example, a list of 2 rows triggers this, and a
     * list of 3 rows does not.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.e(getClass().getSimpleName(), "onResume");
        if (!hidden) {
            refreshConversations();

            if (!needsInit) {
                Logger.e("sendEmptyHXMessage", "onResume");
                if (conversationAdapter.getItemCount() <= 2 && UserManager.getInstance().isLoggedIn()) {
                    kefuChecked = false;
                    replyNotified = false;
                    likeNotified = false;
                    goldNotified = false;
                    todayHotSent = false;
                    atNotified = false;

                    loadingView.showLoading(false);

                    if (!handler.hasMessages(1000))
                        handler.sendEmptyMessageDelayed(1000, 1000);

                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.e("onRecordStop", "onRecordStop");
    }

    /**
     * If the first visible row is past 20 (say 150), jumps to row 20 first so that the smooth
     * scroll to 0 is short. Then, unless a refresh is already showing, it shows the spinner for
     * one second, rebuilds the list, and stops the spinner.
     */
    public void scrollToTop() {
        if (null != recyclerView) {
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshConversations();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Routed through the handler so that the refresh runs on the handler's thread instead of the
     * poster's thread.
     */
    public void onEvent(ChatRefreshEvent event) {
        handler.sendEmptyMessage(1300);
    }

    /**
     * A reload resets all flags and schedules one scan. Every event, reload or not, restarts a
     * 2-second delay before the import. For example, three events inside 2 seconds lead to a
     * single import.
     */
    public void onEvent(ReloadEvent event) {
        if (event.isReload()) {
            kefuChecked = false;
            replyNotified = false;
            likeNotified = false;
            goldNotified = false;
            todayHotSent = false;
            atNotified = false;

            if (!handler.hasMessages(1000))
                handler.sendEmptyMessageDelayed(1000, 1000);
        }
        if (handler.hasMessages(1002))
            handler.removeMessages(1002);
        handler.sendEmptyMessageDelayed(1002, 2000);
    }

    public void onEvent(ChatNotice chatNotice) {
        if (chatNotice == null)
            return;
        // Only notices whose source is ChatActivity cause a refresh; others are ignored.
        if (chatNotice.getSource().equals(ChatActivity.class.getSimpleName())) {
            refreshConversations();
        }
    }

    /**
     * Converts the pushed message and saves it at once, without the timestamp check that
     * saveUmengMessages applies. Every event, signed in or not, queues a refresh one second later,
     * and these refreshes are not merged.
     */
    public void onEvent(ChatMessageEvent event) {
        if (event == null)
            return;

        if (UserManager.getInstance().isLoggedIn() && null != (event.getMessage())) {
            UMengInfoEntity messageEntity = ChatHelper.convertUMessage(event.getMessage());
            EMMessage emMessage = ChatHelper.buildMessage(messageEntity);
            EMClient.getInstance().chatManager().saveMessage(emMessage);
        }

        handler.sendEmptyMessageDelayed(1300, 1000);
    }
}
