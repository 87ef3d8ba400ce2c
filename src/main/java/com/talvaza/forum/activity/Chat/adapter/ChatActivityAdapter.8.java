package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.activity.Chat.ServiceDetailActivity;
import com.talvaza.forum.activity.My.PersonHomeActivity;

import app.common.ChatManager;
import app.network.AppConstants;
import core.base.app.helper.chat.voice.VoicePlayClickListener;
import app.download2.DownloadManager;
import app.download2.FileDownloadCallback;
import app.common2.ImageUtil;
import app.common2.InitDataManager;
import app.common2.MediaFileUtils;
import app.common2.NavigationUtils;
import app.common2.TimeUtils;
import app.ui.ConfirmDialog;
import app.share.dialog2.LoadingDialogs;
import app.user.UserManager;
import shared.toolkit.util.AppContext;
import base.util.StringUtils;
import network.DownloadCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatActivityAdapter";

    private final static int ITEM_TYPE_TEXT_RECEIVED = 0;
    private final static int ITEM_TYPE_TEXT_SENT = 2;

    private final static int PAGE_SIZE = 16;
    private final static int MAX_RETRY = 7;
    private final static int MSG_STATUS_A = 35;
    private final static int MSG_STATUS_B = 36;
    private final static int MSG_STATUS_C = 37;
    private final static int MSG_STATUS_E = 39;
    private final static int MIXED_PUSH = 38;
    private final static int MSG_DELAY_A = 29;
    private final static int ITEM_TYPE_TEXT_SENDING = 30;
    private final static int TYPE_TEXT = 1;
    private final static int DEFAULT_TYPE = 2;
    private Map<String, Timer> timers = new Hashtable<>();
    private Context context;
    private Activity activity;
    private ClipboardManager clipboardManager;
    private ConfirmDialog chatHelper;
    private String easemobId;
    private String userName;
    public List<EMMessage> messages2;
    // 对方头像为空时使用的默认头像地址
    private String peerAvatarUrl;
    private String avatarUrl;
    private String chatRoomId;
    private EMMessage[] messages = null;
    private List<String> pendingIds = new ArrayList<>();
    private Handler handler;
    private EMConversation conversation;
    /**
     * -1 means no service id has been set.
     */
    private int lastPosition = -1;
    private ProgressDialog progressDialog;
    private boolean loadingMore = false;
    private int firstVisible;

    public Map<String, ItemVoice_ReceivedViewHolder> voiceHolders = new HashMap<>();
    public interface MessageActionListener {
        void onKeywordClick(String keyword);
    }

    private MessageActionListener listener;
    private ChatDelegate actionListener;


    public static class SentTextAckHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public TextView content;
        public ImageView statusIcon;
        public TextView ack;

        public SentTextAckHolder(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            content = itemView.findViewById(R.id.tv_chatcontent);
            statusIcon = itemView.findViewById(R.id.msg_status);
            ack = itemView.findViewById(R.id.tv_ack);
        }
    }
    public interface ChatDelegate {
        void onAction(String from, String to);
    }


    /**
     * 接收文本消息样式
     */
    private void bindReceivedText3(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        final ReceiveTextSimpleHolder holder = (ReceiveTextSimpleHolder)viewHolder;
        setTimeLabel(holder.timestamp, position, message.getMsgTime());
        bindAvatar(message, holder.avatar);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Appending "" shows a null body text as "null" rather than failing.
        holder.content.setText(txtBody.getMessage() + "");
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, holder.content, getConversation3(ChatActivityAdapter.this),
                        message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }
    public static ConfirmDialog getChatHelper(ChatActivityAdapter adapter) { return adapter.chatHelper; }

    /**
     * 发送文本消息样式
     */
    private void bindSentText(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        final SentTextAckHolder holder = (SentTextAckHolder)viewHolder;

        // 设置时间标签
        setTimeLabel(holder.timestamp, position, message.getMsgTime());

        // 加载头像
        ImageUtil.loadThumbnail(holder.avatar, Uri.parse(avatarUrl + ""));
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                // Tapping your own avatar opens your own home page.
                intent.putExtra("uid", UserManager.getInstance().getUid() + "");
                getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });

        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        holder.content.setText(txtBody.getMessage() + "");
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, holder.content, getConversation3(ChatActivityAdapter.this), message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    public static void removeMessage(ChatActivityAdapter adapter, EMMessage message, int position) { adapter.resendMessage(message, position); }

    /**
     * 接收语音消息样式
     */
    private void bindReceivedVoice(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        final ItemVoice_ReceivedViewHolder voiceHolder = (ItemVoice_ReceivedViewHolder) viewHolder;
        // The first holder bound for a message id is kept and later binds do not replace it, so a
        // message keeps the holder it was first bound to even after that holder is recycled.
        if (!voiceHolders.containsKey(message.getMsgId())) {
            voiceHolders.put(message.getMsgId(), voiceHolder);
        }
        setTimeLabel(voiceHolder.timestamp, position, message.getMsgTime());
        bindAvatar(message, voiceHolder.avatar);
        bindNickname(message, voiceHolder.nickname);

        final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        final int len = voiceBody.getLength();
        // A length of zero or less hides the label. Here the bubble width is adjusted only for
        // positive lengths, while sent voice always adjusts it.
        if (len > 0) {
            // A 12-second clip shows as 12".
            voiceHolder.lengthView.setText(voiceBody.getLength() + "\"");
            voiceHolder.lengthView.setVisibility(View.VISIBLE);
            adjustBubbleWidth(len, voiceHolder.bubble);
        } else {
            voiceHolder.lengthView.setVisibility(View.INVISIBLE);
        }

        // The last argument is true only for received voice messages that have not been listened
        // to yet. Sent messages always pass false.
        voiceHolder.bubble.setOnClickListener(new VoicePlayClickListener(message, voiceHolder.voiceIcon,
                voiceHolder.unreadDot, this, activity, userName, !message.isListened()));

        voiceHolder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, voiceHolder.bubble, getConversation3(ChatActivityAdapter.this), message.getMsgId(), null, 2, position);
                return true;
            }
        });

        // 检测播放动画
        if (((ChatActivity) activity).playMsgId != null // 当前正在播放的语音
                && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
                && ChatManager.getInstance().playing) {
            voiceHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_from_icon));
            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
        }

        if (message.isListened()) {
            // 隐藏语音未听的标注
            voiceHolder.unreadDot.setVisibility(View.INVISIBLE);
        } else {
            voiceHolder.unreadDot.setVisibility(View.VISIBLE);
        }
        EMFileMessageBody fileBody = voiceBody;

        // A voice file that is pending or failed starts a download on every bind. The spinner
        // shows only while the status is DOWNLOADING.
        switch (fileBody.downloadStatus()) {
            case DOWNLOADING:
                voiceHolder.progress.setVisibility(View.VISIBLE);
                break;
            case FAILED:
            case PENDING:
                voiceHolder.progress.setVisibility(View.GONE);
                // 未下载或下载失败时重新下载语音文件
                downloadAttachment2(message, position);

                break;
            case SUCCESSED:
                voiceHolder.progress.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    public static int getMessageCount(ChatActivityAdapter adapter) {
            return adapter.lastPosition;
        }
    /**
     * 发送语音消息样式
     */
    private void bindSentVoice(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        final SentVoiceViewHolder voiceHolder = (SentVoiceViewHolder) viewHolder;
        // 设置重发/发送中/发送状态/已读状态
        bindPeerInfo(voiceHolder.resendText, voiceHolder.ackText, message);
        //时间显示
        setTimeLabel(voiceHolder.timestamp, position, message.getMsgTime());
        ImageUtil.loadThumbnail(voiceHolder.avatar, Uri.parse(avatarUrl + ""));
        voiceHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                intent.putExtra("uid", UserManager.getInstance().getUid() + "");
                getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });
        final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();

        final int len = voiceBody.getLength();
        if (len > 0) {
            voiceHolder.lengthView.setText(voiceBody.getLength() + "\"");
            voiceHolder.lengthView.setVisibility(View.VISIBLE);
        } else {
            voiceHolder.lengthView.setVisibility(View.INVISIBLE);
        }

        adjustBubbleWidth(len ,voiceHolder.bubble);

        voiceHolder.bubble.setOnClickListener(new VoicePlayClickListener(message, voiceHolder.voiceIcon, voiceHolder.failedStatus, this, activity, userName, false));
        voiceHolder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, voiceHolder.bubble, getConversation3(ChatActivityAdapter.this), message.getMsgId(), null, 2, position);
                return true;
            }
        });

        //获取语音消息播放id
        String playMsgId = ((ChatActivity) activity).playMsgId;
        if ((playMsgId != null) && playMsgId.equals(message.getMsgId()) &&  ChatManager.getInstance().playing) {
            voiceHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_to_icon));
            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
        }

        // Any status other than SUCCESS or FAIL counts as still sending: the spinner is shown and
        // a send callback is attached to track the result.
        switch (message.status()) {
            case SUCCESS:
                voiceHolder.sendingProgress.setVisibility(View.GONE);
                voiceHolder.failedStatus.setVisibility(View.GONE);
                break;
            case FAIL:
                voiceHolder.sendingProgress.setVisibility(View.GONE);
                voiceHolder.failedStatus.setVisibility(View.VISIBLE);
                voiceHolder.failedStatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 重发消息
                        ChatActivityAdapter.resendFailedMessage(ChatActivityAdapter.this, message, position);
                    }
                });
                break;
            default:
                voiceHolder.failedStatus.setVisibility(View.GONE);
                voiceHolder.sendingProgress.setVisibility(View.VISIBLE);
                setSendCallback(message);
                break;
        }
    }
    public static ChatDelegate getDelegate(ChatActivityAdapter adapter) {
        return adapter.actionListener;
    }

    private void copyStream(FileInputStream fis, FileOutputStream fos) throws IOException {
        byte[] buffer = new byte[1024];
        int byteRead;
        // read returns -1 at end of stream. Only byteRead bytes are written because the last chunk
        // can be shorter than 1024.
        while ((byteRead = fis.read(buffer)) != -1) {
            fos.write(buffer, 0, byteRead);
        }
    }

    public static ClipboardManager getClipboardManager(ChatActivityAdapter adapter) {
        return adapter.clipboardManager;
    }

    /**
     * 保存视频到本地
     */

    private void saveVideo(EMMessage message, int position) {
        if(message == null) {
            return;
        }
        EMFileMessageBody emFileMessageBody = (EMVideoMessageBody) message.getBody();
        String remoteUrl = emFileMessageBody.getRemoteUrl();

        String saveImagesPath = AppConstants.saveVideosDir + emFileMessageBody.getFileName()+".mp4";
        File file = new File(saveImagesPath);
        // When a file with this attachment's name is already in the videos folder, success is
        // reported and no download starts.
        if (file.exists()){
            Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
            return;
        }

        // One dialog is created on first use and reused by every later save.
        if(progressDialog == null) {
            progressDialog = LoadingDialogs.create(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }


        progressDialog.setMessage( "正在下载中" + 0 + "%");

        DownloadManager.getInstance().download(remoteUrl, new FileDownloadCallback() {
            @Override
            public void onStartDownload(DownloadCall call) {
                // Every callback posts its work through runOnUiThread, so the dialog and toasts
                // are touched only on the UI thread, whichever thread makes the call.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDownloadSuccess(String filePath) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The copy is named after the current time, so saving again does not
                        // overwrite an earlier copy. The folder is created before copying.
                        String saveImagesPath = AppConstants.saveVideosDir +  System.currentTimeMillis() + ".mp4";
                        MediaFileUtils.createDirectory(AppConstants.saveVideosDir);
                        // 执行复制
                        MediaFileUtils.copyFile(filePath, saveImagesPath);
                        // The media scan makes the new file visible to the gallery. It is skipped
                        // when there is no application context.
                        if(AppContext.getContext()!=null){
                            NavigationUtils.scanMediaFile(AppContext.getContext(),saveImagesPath);
                        }
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onDownloadFailure(String errorMsg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onDownloadProgress(long finishedBytes, long totalBytes, boolean isDone) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Percent downloaded, truncated. For example, 512000 of 2048000 bytes
                        // gives 25.
                        int pb = (int) (finishedBytes * 1.0f / totalBytes * 100);
                        progressDialog.setMessage( "正在下载中" + pb + "%");
                    }
                });
            }
        });
    }

    public static void openUri(ChatActivityAdapter adapter, Uri uri) {
        adapter.saveImage(uri);
    }

    public static void downloadVideo(ChatActivityAdapter adapter, EMMessage message, int position) { adapter.saveVideo(message, position); }

    public static ProgressDialog getProgressDialog(ChatActivityAdapter adapter) { return adapter.progressDialog; }

    public static List getPendingIds(ChatActivityAdapter adapter) {
        return adapter.pendingIds;
    }

    public static Activity getActivity(ChatActivityAdapter adapter) {
        return adapter.activity;
    }

    public static boolean isEnabled(ChatActivityAdapter adapter) {
            return adapter.loadingMore;
        }

    /**
     * 设置消息时间戳
     */
    private void setTimeLabel(TextView holderView, int position, long msgLong) {
        // The first item always shows its time. A later item hides its time when it falls within
        // TimeUtils' tolerance of the previous message, and shows it when the previous message
        // cannot be fetched.
        if (position == 0) {
            holderView.setText(TimeUtils.formatLocalizedTime(new Date(msgLong)));
            holderView.setVisibility(View.VISIBLE);
        } else {
            EMMessage emMessage = getMessage2(position - 1);
            if (emMessage != null && TimeUtils.isWithinTolerance(msgLong, emMessage.getMsgTime())) {
                holderView.setVisibility(View.GONE);
            } else {
                holderView.setText(TimeUtils.formatLocalizedTime(new Date(msgLong)));
                holderView.setVisibility(View.VISIBLE);
            }
        }
    }
    public static boolean setEnabled(ChatActivityAdapter adapter, boolean enabled) {
        // Stores the flag and returns the same value that was passed in.
        adapter.loadingMore = enabled;
        return enabled;
    }

    /**
     * 绑定头像
     */
    private void bindAvatar(EMMessage item, SimpleDraweeView view) {
        String headUrl = item.getStringAttribute("fheadimg", "");

        if (StringUtils.isEmpty(headUrl)) {
            // When the message has no "fheadimg" attribute, the peer's default avatar is used.
            // Appending "" keeps null away from Uri.parse, turning a null url into the text
            // "null".
            ImageUtil.loadThumbnail(view, Uri.parse(peerAvatarUrl + ""));
        } else {
            ImageUtil.loadThumbnail(view, Uri.parse(headUrl + ""));//显示接收头像
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // lastPosition holds the service id from setServiceId. It defaults to -1,
                    // which means an ordinary chat and opens the user's home page. Any value of 0
                    // or more opens the service page with that id.
                    if (getMessageCount(ChatActivityAdapter.this)  < 0) { // 判断是否是客服
                        Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                        // In a single chat the peer is the conversation itself. In other chat
                        // types the uid comes from the "fromid" attribute, and the throwing
                        // getStringAttribute raises HyphenateException when that attribute is
                        // absent, which the catch below handles.
                        if (item.getChatType() == EMMessage.ChatType.Chat) {
                            intent.putExtra("uid", getConversationId(ChatActivityAdapter.this) + "");
                        } else {
                            intent.putExtra("uid", item.getStringAttribute("fromid"));
                        }
                        getContext(ChatActivityAdapter.this).startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(ChatActivityAdapter.this), ServiceDetailActivity.class);// 跳转到客服主页
                        intent.putExtra("service_id", getMessageCount(ChatActivityAdapter.this));
                        getContext(ChatActivityAdapter.this).startActivity(intent);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press acts only outside single chats. It passes the sender id and the
                // "from" attribute to the delegate. The event is always consumed, even when there
                // is no delegate or the attribute is missing.
                if (item.getChatType() != EMMessage.ChatType.Chat) {
                    try {
                        String att = item.getStringAttribute("from");
                        if (ChatActivityAdapter.getDelegate(ChatActivityAdapter.this) != null) {
                            ChatActivityAdapter.getDelegate(ChatActivityAdapter.this).onAction(item.getFrom(), att);
                            return true;
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    public static Context getContext(ChatActivityAdapter adapter) {
        return adapter.context;
    }
    /**
     * 绑定昵称
     */
    private void bindNickname(EMMessage item, TextView view) {
        // Single chats hide the nickname. Other chat types show the "from" attribute, or an empty
        // text when it is absent.
        if (item.getChatType() == EMMessage.ChatType.Chat) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(item.getStringAttribute("from", ""));
        }
    }
    /**
     * 显示长按菜单
     */
    public static void showLongClickMenu(ChatActivityAdapter adapter, View view, EMConversation conversation, String messageId, Uri uri, int i, int b) { adapter.showChatPopupWindow(view, conversation, messageId, uri, i, b); }

    private boolean isVoiceAutoPlay() {
        // Voice autoplay is on only when the setting equals 1.
        return InitDataManager.getInstance().getVoiceAutoPlay() == 1;
    }
    public static void updateStatus(ChatActivityAdapter adapter, TextView view, TextView view1, EMMessage message) {
        adapter.bindPeerInfo(view, view1, message);
    }

    /**
     * 通知监听器
     */
    private void notifyListener(String keyword) {
        // Does nothing until a listener has been set.
        if (listener != null) {
            listener.onKeywordClick(keyword);
        }
    }

    /**
     * 刷新消息列表
     */
    public void refreshMessages() {
        // 已有待处理的刷新消息时不再重复发送
        if (refreshHandler.hasMessages(0)) {
            return;
        }
        Message msg = refreshHandler.obtainMessage(0);
        refreshHandler.sendMessage(msg);
    }

    /**
     * 滚动到指定消息
     */
    public void scrollToMessageId(String messageId) {
        // Expects messages to be set. When no message has the id, nothing is refreshed or
        // scrolled.
        for (int i = 0; i < messages.length; i++) {
            if (messages[i].getMsgId().equals(messageId)) {
                notifyItemAt(i);
                break;
            }
        }
    }

    /**
     * The refresh (what 0) is queued before the scroll (what 2), and a Handler runs messages sent
     * for the same time in the order they were sent, so the scroll runs after the list is
     * refreshed. Unlike refreshMessages, this refresh is queued even when one is already pending.
     */
    public void notifyItemAt(int position) {
        refreshHandler.sendMessage( // 先刷新消息列表
                refreshHandler.obtainMessage(0));

        // 再滚动到指定位置
        Message msg = refreshHandler.obtainMessage(2);
        msg.arg1 = position;
        refreshHandler.sendMessage(msg);
    }

    /**
     * 定时更新UI
     */
    public void scheduleUpdate() {
        // Calls that come in quick succession collapse into one: each call drops any pending 0 and
        // 1 and posts both again 50 ms later, so a burst of calls yields one refresh once the
        // calls stop.
        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(0, 50L);
        refreshHandler.sendEmptyMessageDelayed(1, 50L);
    }

    public void setMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public void setChatDelegate(ChatDelegate listener) {
        this.actionListener = listener;
    }

    public void setServiceId(int serviceId) {
        // Stored in lastPosition. A value of 0 or more switches avatar taps to the service page.
        this.lastPosition = serviceId;
    }

    @Override
    public int getItemCount() {
        // Reports an empty list until messages has been set.
        return messages == null ? 0 : messages.length;
    }

    public static class ReceiveTextSimpleHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public TextView content;

        public ReceiveTextSimpleHolder(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            content = itemView.findViewById(R.id.tv_chatcontent);
        }
    }


}
