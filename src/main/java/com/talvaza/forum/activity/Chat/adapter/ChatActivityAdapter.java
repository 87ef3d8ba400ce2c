/*
 * Binds the messages of one chat conversation into a RecyclerView, choosing a row layout for each
 * message from its type, direction and extension attributes. A refresh on refreshHandler re-reads
 * the conversation, sorts it by time, stores it as the messages array and rebuilds pendingIds, the
 * ordered list of image addresses the photo viewer pages through. getItemViewType maps each
 * message to an integer code, onCreateViewHolder turns that code into a holder class, and
 * onBindViewHolder dispatches on the holder's class to one bind method. Bind methods share helpers
 * for time labels, avatars, nicknames, delivery labels, resend dialogs and a long-press popup
 * whose content depends on a menu code.
 */
package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.TextFormater;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.activity.Chat.ShowNormalFileActivity;
import com.talvaza.forum.activity.My.PersonHomeActivity;
import com.talvaza.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.talvaza.forum.entity.chat.service.ServicePushImageEntity;
import app.common2.ChatHelper;
import app.common2.ImageUtil;
import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import app.ui.ConfirmDialog;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import shared.toolkit.util.Logger;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.hyphenate.EMCallBack;
import base.util.StringUtils;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hyphenate.chat.EMTextMessageBody;
import android.content.ClipData;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.util.LatLng;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.activity.Chat.BaiduMapActivity;
import com.talvaza.forum.entity.chat.ChatRedPacketEntity;
import com.talvaza.forum.entity.chat.KeyWordReplyEntity;
import com.talvaza.forum.entity.packet.SendPacketEntity;
import app.common2.RedPacketStore;
import app.event.ClassifySendEvent;
import app.network.AppConstants;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import com.talvaza.forum.entity.chat.ChatAdminDirectEntity;
import com.talvaza.forum.entity.chat.service.ServicePushMixedEntity;
import com.talvaza.forum.util.SmileUtils;
import org.json.JSONArray;
import android.text.method.LinkMovementMethod;
import com.talvaza.forum.entity.chat.service.ServicePushTemplateEntity;
import com.talvaza.forum.entity.chat.service.ServicePushTextEntity;
import app.common.base.chat.helper.ChatRestrictionChecker;
import app.common.base.util.LinkSpanHelper;
import android.graphics.Bitmap;
import android.widget.ImageView;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.DateUtils;
import com.talvaza.forum.activity.Pai.VideoPlayActivity;
import app.forum.base.chat.cache.ImageCache;
import app.forum.base.chat.task.LoadVideoThumbnailTask;
import app.forum.base.util.FileUtil;
import app.common2.PermissionHelper;
import app.common2.TimeUtils;
import android.graphics.drawable.AnimationDrawable;
import androidx.core.content.ContextCompat;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talvaza.forum.activity.Chat.ServiceDetailActivity;
import app.common.ChatManager;
import core.base.app.helper.chat.voice.VoicePlayClickListener;
import app.download2.DownloadManager;
import app.download2.FileDownloadCallback;
import app.common2.MediaFileUtils;
import app.share.dialog2.LoadingDialogs;
import shared.toolkit.util.AppContext;
import okhttp3.Call;
import java.util.Date;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import com.hyphenate.util.PathUtil;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.wedgit.MaxWidthRecyclerView;
import app.common.base.chat.helper.ChatMessageHelper;
import android.widget.Button;
import com.talvaza.forum.wedgit.FullyLinearLayoutManager;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * State lives in instance fields. Inner classes and listeners mostly reach it through the static
 * accessors near the end, such as getContext(adapter), getPendingIds(adapter) and
 * getConversation(adapter), each of which only reads or writes one field. Binding depends on
 * messages having been filled by a refresh first. Until then getItemCount reports no rows.
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatActivityAdapter";

    /**
     * The numbered constants from here to 39 only repeat the integers 0 to 39. The row codes that
     * getItemViewType returns and onCreateViewHolder matches are the MESSAGE_TYPE_SENT_,
     * MESSAGE_TYPE_RECV_ and MESSAGR_TYPE_ constants further down, together with the literals 0,
     * 1, 33 and 39.
     */
    private static final int MESSAGE_TYPE_0 = 0;

    private static final int MESSAGE_TYPE_1 = 1;

    /**
     * Besides its use as a number, TYPE_TEXT is passed as the menu code of the classify rows' long
     * press. In showChatPopupWindow the value 2 gives a cancel action next to delete.
     */
    private static final int TYPE_TEXT = 2;

    /**
     * Passed as the menu code when a received GIF is long-pressed. In showChatPopupWindow code 3
     * turns the first action into a save button that calls saveImage with the URI given to the
     * menu.
     */
    private static final int RECEIVED_PICTURE = 3;

    private static final int MESSAGE_TYPE_4 = 4;

    private static final int MESSAGE_TYPE_5 = 5;

    private static final int MESSAGE_TYPE_6 = 6;

    private static final int MESSAGE_TYPE_7 = 7;

    private static final int MESSAGE_TYPE_8 = 8;

    private static final int MESSAGE_TYPE_9 = 9;

    private static final int MESSAGE_TYPE_10 = 10;

    private static final int MESSAGE_TYPE_11 = 11;

    private static final int MESSAGE_TYPE_12 = 12;

    private static final int MESSAGE_TYPE_13 = 13;

    private static final int MESSAGE_TYPE_14 = 14;

    private static final int MESSAGE_TYPE_15 = 15;

    private static final int MESSAGE_TYPE_16 = 16;

    private static final int MESSAGE_TYPE_17 = 17;

    private static final int MESSAGE_TYPE_18 = 18;

    private static final int MESSAGE_TYPE_19 = 19;

    private static final int MESSAGE_TYPE_20 = 20;

    private static final int MESSAGE_TYPE_21 = 21;

    private static final int MESSAGE_TYPE_22 = 22;

    private static final int MESSAGE_TYPE_23 = 23;

    private static final int MESSAGE_TYPE_24 = 24;

    private static final int MESSAGE_TYPE_25 = 25;

    private static final int MESSAGE_TYPE_26 = 26;

    private static final int MESSAGE_TYPE_27 = 27;

    private static final int MESSAGE_TYPE_28 = 28;

    private static final int MESSAGE_TYPE_29 = 29;

    private static final int MESSAGE_TYPE_30 = 30;

    private static final int MESSAGE_TYPE_31 = 31;

    private static final int MESSAGE_TYPE_32 = 32;

    private static final int MESSAGE_TYPE_33 = 33;

    private static final int MESSAGE_TYPE_34 = 34;

    private static final int MESSAGE_TYPE_35 = 35;

    private static final int MESSAGE_TYPE_36 = 36;

    private static final int MESSAGE_TYPE_37 = 37;

    private static final int MESSAGE_TYPE_38 = 38;

    private static final int MESSAGE_TYPE_39 = 39;

    // what-codes handled by refreshHandler
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;

    /**
     * refreshHandler switches on the literal values, not on these names. Code 1 scrolls so that
     * the last row's top sits at the top of the list.
     */
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;

    /**
     * Code 2 scrolls to the row index carried in msg.arg1. notifyItemAt and the popup's delete
     * action fill arg1 before sending.
     */
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Made from the constructor's context and used only by onCreateViewHolder. Every inflate
     * passes the parent with attachToRoot false, so the RecyclerView adds the row itself.
     */
    private LayoutInflater inflater;

    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    /**
     * The rows in display order. reverseMessages replaces the whole array during a refresh, and
     * nothing edits it in place. It stays null until the first refresh, which getItemCount treats
     * as zero rows and getMessage2 as no message.
     */
    private EMMessage[] messages = null;

    private Context context;

    /**
     * The same object as context, cast once in the constructor. It is used where an Activity is
     * required, such as runOnUiThread in SDK and download callbacks, starting the map screen, and
     * the ChatActivity casts in the voice binders.
     */
    private Activity activity;

    private ConfirmDialog confirmDialog;

    /**
     * Created by the first saveVideo call and reused afterwards. getProgressDialog returns null
     * until a video save has started.
     */
    private ProgressDialog progressDialog;

    /**
     * The conversation id. The constructor opens the conversation with it, getConversationId
     * returns it as the peer's uid for profile screens, and it goes to the delegate on buy-gift
     * taps and to every VoicePlayClickListener.
     */
    private String userName;

    private String fromUserId;

    /**
     * Copied into every red packet entity as its eid by handleRedPacket. Nothing else in this
     * class reads it.
     */
    private String easemobId;

    /**
     * Despite its name, received gift rows and both encounter rows load this value as an avatar
     * image address through ImageUtil.loadThumbnail.
     */
    private String chatRoomId;

    /**
     * The current user's avatar address. All sent rows show it, usually through Uri.parse("" +
     * avatarUrl), so a null value becomes the text "null" rather than an exception.
     */
    private String avatarUrl;

    private String currentUserId;

    /**
     * Looked up once in the constructor. Refreshes read all its messages, the popup's delete
     * removes from it, and getMessageCount() counts it.
     */
    private EMConversation conversation;

    /**
     * Set by setChatDelegate. It is told about avatar long presses in group chats, with the sender
     * id and "from" attribute, and about buy-gift taps, with the conversation id and "buy_gift". A
     * null value makes both actions do nothing.
     */
    private ChatDelegate actionListener;

    /**
     * Image addresses in the order their messages appear, cleared and refilled on every refresh.
     * Image clicks hand the whole list to the photo viewer with the index found by indexOf. A
     * click therefore lands on the right picture only when the address it looks up is exactly the
     * string stored here, which is why each click reuses the refresh's local-or-remote choice.
     */
    private List<String> pendingIds = new ArrayList<String>();

    /**
     * Despite its name, this holds the service id passed to setServiceId, and
     * getMessageCount(adapter) reads it back. The default -1 means an ordinary chat. Any value
     * from 0 upward sends avatar taps to the service page.
     */
    private int lastPosition = -1;

    /**
     * Despite its name, this is the flag behind isEnabled and setEnabled. Send-success callbacks
     * sync the message to ChatActivity only while it is true, and then clear it. It is set by
     * progress callbacks and by binding a sent video whose status is SUCCESS.
     */
    private boolean loadingMore = false;

    /**
     * Received voice holders keyed by message id. bindReceivedVoice stores the first holder seen
     * for an id and never replaces or removes an entry, so the map grows with each distinct voice
     * message bound.
     */
    public Map<String, ItemVoice_ReceivedViewHolder> voiceHolders = new HashMap<String, ItemVoice_ReceivedViewHolder>();

    /**
     * Rebuilt as a new list on every refresh, holding the received voice messages not yet listened
     * to, in display order. It is null until the first refresh, and a reference taken earlier
     * keeps the old list.
     */
    public List<EMMessage> messages2;

    /**
     * Receives keyword taps from keyword reply rows through notifyListener. It is set by
     * setMessageActionListener and may stay null.
     */
    private MessageActionListener listener;

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the adapter. The refresh, scroll-to-last and scroll-to-position messages are
     * handled there one at a time in queue order. The refresh-then-scroll pairs sent elsewhere
     * depend on that order.
     */
    public Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 0 reloads the data, 1 scrolls to the last row, and 2 scrolls to arg1. Any other code
            // is ignored.
            switch (msg.what) {
                case 0:
                    // The reload replaces the array and the image list and calls
                    // notifyDataSetChanged. It does not scroll by itself, so callers that want a
                    // scroll queue code 1 or 2 after it.
                    reloadConversation();
                    break;

                case 1:
                    // The scroll happens only when the hosting activity is a ChatActivity, whose
                    // getListView supplies the layout manager. Any exception, including a null
                    // messages array or layout manager, is printed and the scroll is skipped.
                    try {
                        if (getActivity(ChatActivityAdapter.this) instanceof ChatActivity) {
                            LinearLayoutManager listView = ((ChatActivity) getActivity(ChatActivityAdapter.this)).getListView();
                            // An empty array means no scroll. Otherwise the last index is used
                            // with offset 0, which puts that row's top edge at the top of the
                            // visible area.
                            if (getMessageArray(ChatActivityAdapter.this).length > 0) {
                                listView.scrollToPositionWithOffset(getMessageArray(ChatActivityAdapter.this).length - 1, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    try {
                        // arg1 is a raw adapter index. scrollToPosition only brings the row into
                        // view, with no offset, and an index outside the current range is not
                        // checked here.
                        int position = msg.arg1;
                        if (getActivity(ChatActivityAdapter.this) instanceof ChatActivity) {
                            LinearLayoutManager listView = ((ChatActivity) getActivity(ChatActivityAdapter.this)).getListView();
                            listView.scrollToPosition(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }

        // Runs on refreshHandler's thread. The array is swapped and pendingIds cleared before
        // notifyDataSetChanged, and both lists are refilled afterwards within the same message.
        // notifyDataSetChanged only requests a new layout, so by the time rows rebind, pendingIds
        // already holds the new addresses.
        private void reloadConversation() {
            try {
                // Any exception in this block, such as a null conversation or a malformed
                // showData, is caught at the end. Whatever had been rebuilt up to that point stays
                // in place.
                List<EMMessage> allMessages = getConversation(ChatActivityAdapter.this).getAllMessages();
                // ChatHelper.sortByTime is applied to the list before it is copied into the array,
                // so the adapter shows the order this sort gives.
                ChatHelper.sortByTime(allMessages);
                // reverseMessages only stores the array it is given, so the rows appear in the
                // sorted order.
                reverseMessages(ChatActivityAdapter.this, allMessages.toArray(new EMMessage[allMessages.size()]));
                // The list is cleared and then refilled in the loop below, so its indices follow
                // row order. For example, a received image with thumbnail t1, then a sent image
                // whose local file a.jpg exists, then a sent .GIF file whose local copy is gone
                // with remote r2, give [t1, a.jpg, r2].
                getPendingIds(ChatActivityAdapter.this).clear();
                // Every refresh marks all messages of the conversation as read, so the unread
                // state is cleared whenever the list reloads.
                getConversation(ChatActivityAdapter.this).markAllMessagesAsRead();
                notifyDataSetChanged();
                // A fresh list is made on each reload, not cleared. Code holding the previous
                // messages2 keeps the old contents.
                messages2 = new ArrayList<>();
                for (int i = 0; i < getMessageArray(ChatActivityAdapter.this).length; i++) {
                    EMMessage message = getMessageArray(ChatActivityAdapter.this)[i];

                    EMMessage.Type type = message.getType();
                    EMMessage.Direct direct = message.direct();
                    // Only images, files, text and voice add entries. Other types contribute
                    // nothing to pendingIds or messages2.
                    if (type == EMMessage.Type.IMAGE) {

                        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                        if (direct == EMMessage.Direct.RECEIVE) {

                            // Received images store the thumbnail address. bindPictureMessage
                            // looks up the same thumbnail address for view type 3 rows, so its
                            // indexOf finds this entry.
                            getPendingIds(ChatActivityAdapter.this).add(imageBody.getThumbnailUrl());

                            Logger.d("remote image====>" + imageBody.getThumbnailUrl());
                        } else {

                            // For sent images the local path wins only when it is non-null and the
                            // file exists, otherwise the remote address is stored.
                            // bindImageMessage makes the same test, so its click finds the
                            // matching string.
                            if (imageBody.getLocalUrl() == null || !new File(imageBody.getLocalUrl()).exists()) {
                                getPendingIds(ChatActivityAdapter.this).add(imageBody.getRemoteUrl());
                            } else {
                                getPendingIds(ChatActivityAdapter.this).add(imageBody.getLocalUrl());
                            }
                        }

                    } else if (type == EMMessage.Type.FILE) {
                        EMFileMessageBody fileBody = (EMFileMessageBody) message.getBody();

                        // Only file names ending in upper-case ".GIF" are listed, the same
                        // case-sensitive test the file binders use. A name ending in ".gif" is
                        // treated as an ordinary file and gets no viewer entry.
                        if (fileBody.getFileName().endsWith(".GIF")) {
                            // Local path when that file exists, otherwise the remote address. This
                            // matches the choice bindFileMessage's click makes for received GIFs.
                            if (new File(fileBody.getLocalUrl()).exists()) {
                                getPendingIds(ChatActivityAdapter.this).add(fileBody.getLocalUrl());
                            } else {
                                getPendingIds(ChatActivityAdapter.this).add(fileBody.getRemoteUrl());
                            }
                        }

                    } else if (type == EMMessage.Type.TXT) {
                        // Text with showType 200 is drawn as a picture row, so its icon address
                        // joins the list. A missing showType reads as -1 and adds nothing.
                        // showData is parsed as ServicePushImageEntity, the same class
                        // bindPictureMessage reads.
                        int showType = message.getIntAttribute("showType", -1);
                        if (showType == 200) {
                            String showData = (String) message.ext().get("showData");
                            ServicePushImageEntity servicePushEntity = JSON.parseObject(showData, ServicePushImageEntity.class);
                            getPendingIds(ChatActivityAdapter.this).add(servicePushEntity.getIcon());
                        }
                    } else if (type == EMMessage.Type.VOICE) {
                        // Only received voice messages not yet listened to are collected. Sent
                        // voice and played voice never enter messages2.
                        if (direct == EMMessage.Direct.RECEIVE && !message.isListened()) {
                            messages2.add(message);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fetched in the constructor and used by the popup's copy action, which skips copying when it
     * is null.
     */
    private ClipboardManager clipboardManager;

    /**
     * Upper bounds for image rows, used by scaleImageSize: firstVisible caps the width and
     * lastVisible caps the height. For example, a 1080 by 2340 px screen gives 432 and 936 px.
     */
    private int firstVisible, lastVisible;

    /**
     * The Handler passed to the constructor, owned by the creating screen. The adapter sends it
     * code 2 through requestRefresh and code 4 on every red packet tap. What those codes do is
     * decided by that handler's owner.
     */
    private Handler handler;

    /**
     * The context must be an Activity, because it is cast without a check. chatType is only used
     * to look up the conversation, through ChatHelper.getConversationType, together with userName.
     */
    public ChatActivityAdapter(Context context, String userName, String easemobId, String fromUserId, String avatarUrl,
                               int chatType, String chatRoomId, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        activity = (Activity) context;
        this.userName = userName;
        this.fromUserId = fromUserId;
        this.avatarUrl = avatarUrl;
        this.handler = handler;
        this.easemobId = easemobId;
        this.chatRoomId = chatRoomId;
        // The conversation is fetched once here. A later change of peer needs a new adapter, since
        // userName and conversation have no setters.
        conversation = EMClient.getInstance().chatManager().getConversation(userName, ChatHelper.getConversationType(chatType));
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The result is cast to the
        // android.content ClipboardManager imported above.
        clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        // Both limits are 40% of the screen size, truncated to int. For example, 1080 × 0.4 gives
        // 432.
        firstVisible = (int) (NavigationUtils.getScreenWidth(context) * 0.4);
        lastVisible = (int) (NavigationUtils.getScreenHeight(context) * 0.4);
    }

    /**
     * Despite its name, this only opens the confirmation dialog. The message is sent again by the
     * private two-argument resendMessage once OK is pressed. Listeners that pass
     * ChatActivityAdapter.this call this static overload, so every failed-status tap asks first.
     */
    public static void resendMessage(ChatActivityAdapter adapter, EMMessage message, int position) {
        adapter.showResendDialog(message, position);
    }

    /**
     * Returns userName, the conversation id. Received rows use it as the peer's uid when opening a
     * profile.
     */
    public static String getConversationId(ChatActivityAdapter adapter) {
        return adapter.userName;
    }

    /**
     * onBindViewHolder calls this after binding most received row kinds, so a read receipt goes
     * out as soon as such a row is bound. It returns early for messages already acked, for group
     * and chat room messages, and for text marked is_voice_call.
     */
    private void sendReadAck(EMMessage message) {
        if (message.isAcked()) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
            return;
        }
        if (message.getBooleanAttribute("is_voice_call", false)) {
            return;
        }


        try {
            // The receipt goes to the message's sender with its id. An SDK failure is printed and
            // the row stays as bound.
            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            Logger.d("标记已读内容" + message.getBody().toString() + "msgId--->" + message.getMsgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new AsyncTask. synchronized only serializes creating and starting it.
     * When doInBackground returns, onPostExecute runs on the main thread and asks for the row at
     * position to be bound again, so the voice row can show the new download status.
     */
    private synchronized void downloadAttachment2(final EMMessage message, final int position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... arg0) {

                // The download runs off the main thread inside doInBackground. The message itself
                // is passed, so the SDK updates the same object the row later reads.
                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The position is the one captured when the task started. The refresh targets that
                // index even if the list has changed since.
                notifyItemChanged(position);
            }
        }.execute();
    }

    /**
     * 设置消息是否送达或者已读
     */
    private void bindPeerInfo(@Nullable TextView ackView, @Nullable TextView deliveredView, EMMessage mmsg) {

        // Labels show only when InitDataManager's getInformationIsShowCall is 1 and the message is
        // not a group chat. Chat room messages pass this test. An acked message shows only the ack
        // label, any other only the delivered label. With the setting off both are hidden.
        // INVISIBLE keeps their space, so the bubble does not move when the state flips. For
        // example, setting 1 in a single chat with an acked message gives ack VISIBLE and
        // delivered INVISIBLE.
        if (InitDataManager.getInstance().getInformationIsShowCall() == 1 && mmsg.getChatType() != EMMessage.ChatType.GroupChat) {
            if (mmsg.isAcked()) {
                if (deliveredView != null) {
                    deliveredView.setVisibility(View.INVISIBLE);
                }

                if (ackView != null) {
                    ackView.setVisibility(View.VISIBLE);
                }


            } else {
                if (ackView != null) {
                    ackView.setVisibility(View.INVISIBLE);
                }

                if (deliveredView != null) {
                    deliveredView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ackView != null) {
                ackView.setVisibility(View.INVISIBLE);
            }

            if (deliveredView != null) {
                deliveredView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Binds the received classify card (view type 33). It shows the content, image and link from
     * the message's classify_info JSON, with avatar, time and a long-press menu. Any exception,
     * including a holder of another type, is printed and leaves the row partly bound.
     */
    private void bindClassifyReceived(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {


            final ItemClassifyReceivedViewHolder viewHolder = (ItemClassifyReceivedViewHolder) holder;
            // The time label is set first, so it is correct even if the classify fields below fail
            // to parse.
            setTimeLabel(viewHolder.timestamp, position, message.getMsgTime());

            bindAvatar(message, viewHolder.avatar);

            try {
                // Without classify_info, the text, image and click listener keep whatever a
                // recycled holder showed. Only the time, avatar and long press are refreshed.
                if (message.ext().containsKey("classify_info")) {
                    JSONObject jsonObject = message.getJSONObjectAttribute("classify_info");
                    if (jsonObject != null) {
                        // Each key is optional and falls back to "". For example, an object with
                        // only classify_info_content shows that text, the fallback image and a
                        // click target of "".
                        String contentStr = "";
                        if (jsonObject.has("classify_info_content")) {
                            contentStr = jsonObject.getString("classify_info_content");
                        }
                        String imageUrl = "";
                        if (jsonObject.has("classify_info_image")) {
                            imageUrl = jsonObject.getString("classify_info_image");
                        }
                        String direct = "";
                        if (jsonObject.has("classify_info_direct")) {
                            direct = jsonObject.getString("classify_info_direct");
                        }
                        final String clickUrl = direct;
                        viewHolder.content.setText(contentStr);

                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImageLoader.loadStaticImage(viewHolder.classifyImage, imageUrl, 200, 200);
                        } else {
                            ImageLoader.loadStaticImage(viewHolder.classifyImage, "res://" + context.getPackageName() + "/2131558425", 200, 200);
                        }


                        // The link is captured as clickUrl for this bind. A recycled row gets a
                        // new listener with its own message's link.
                        viewHolder.classifyRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NavigationUtils.openUrlWithLogin(getContext(ChatActivityAdapter.this), clickUrl, false);
                            }
                        });

                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Long press opens the popup with menu code TYPE_TEXT (2), which gives cancel and
            // delete, with no copy.
            viewHolder.classifyRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showLongClickMenu(ChatActivityAdapter.this, viewHolder.classifyRow, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, TYPE_TEXT, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this binds the sent classify card (MESSAGE_TYPE_SEND_CLASSIFY_INFO, built
     * as ItemImageSentViewHolder). It has the same classify_info fields as the received card, plus
     * the user's own avatar, delivery labels and send status.
     */
    private void bindImageSent(final RecyclerView.ViewHolder holder, final int position, final EMMessage
            message) {
        try {

            final ItemImageSentViewHolder viewHolder = (ItemImageSentViewHolder) holder;
            setTimeLabel(viewHolder.timestampView, position, message.getMsgTime());
            // The own avatar goes through ImageLoader.loadStaticImage at 200 × 200. The other sent
            // rows mostly use ImageUtil.loadThumbnail.
            ImageLoader.loadStaticImage(viewHolder.userHeadImage, avatarUrl, 200, 200);
            // 设置消息是否送达或者已读
            bindPeerInfo(viewHolder.ackView, viewHolder.deliveredView, message);

            // 绑定分类消息内容
            try {
                // As on the received card, a message without classify_info keeps the previous
                // row's content and link.
                if (message.ext().containsKey("classify_info")) {
                    JSONObject jsonObject = message.getJSONObjectAttribute("classify_info");
                    if (jsonObject != null) {
                        String contentStr = "";
                        if (jsonObject.has("classify_info_content")) {
                            contentStr = jsonObject.getString("classify_info_content");
                        }
                        String imageUrl = "";
                        if (jsonObject.has("classify_info_image")) {
                            imageUrl = jsonObject.getString("classify_info_image");
                        }
                        String direct = "";
                        if (jsonObject.has("classify_info_direct")) {
                            direct = jsonObject.getString("classify_info_direct");
                        }
                        final String clickUrl = direct;
                        viewHolder.contentView.setText(contentStr);
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImageLoader.loadStaticImage(viewHolder.classifyImage, imageUrl, 200, 200);
                        } else {
                            ImageLoader.loadStaticImage(viewHolder.classifyImage, "res://" + context.getPackageName() + "/2131558425", 200, 200);
                        }
                        viewHolder.classifyRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NavigationUtils.openUrlWithLogin(getContext(ChatActivityAdapter.this), clickUrl, false);
                            }
                        });

                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The own avatar opens the current user's profile, using the uid from UserManager
            // rather than the conversation id.
            viewHolder.userHeadImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                    getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });
            viewHolder.classifyRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showLongClickMenu(ChatActivityAdapter.this, viewHolder.classifyRow, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, TYPE_TEXT, position);
                    return true;
                }
            });

            // The status only matters for outgoing messages. Each of the four status values sets
            // both the spinner and the failure icon, so a recycled row never keeps the wrong pair.
            if (message.direct() == EMMessage.Direct.SEND) {
                EMMessage.Status status = message.status();
                status = message.status();
                switch (status) {
                    case CREATE:

                        viewHolder.sendingProgress.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setVisibility(View.GONE);

                        break;
                    case SUCCESS:

                        viewHolder.sendingProgress.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.GONE);

                        break;
                    case FAIL:
                        viewHolder.sendingProgress.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        // The failure icon leads to the confirmation dialog through
                        // showResendDialog, not straight to a resend.
                        viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // 重发消息
                                showResendDialog(message, position);
                            }
                        });
                        break;
                    case INPROGRESS:
                        viewHolder.sendingProgress.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        break;
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Binds a received file. A name ending in ".GIF" is shown as an animated image sized from its
     * name. Any other file shows its name and size in a box that opens the file. Unlike most
     * binders this has no try, so an exception here escapes binding.
     */
    private void bindFileMessage(final RecyclerView.ViewHolder holder, final int position,
                                 final EMMessage message) {
        final ItemFileViewHolder fileHolder = (ItemFileViewHolder) holder;
        setTimeLabel(fileHolder.timestampView, position, message.getMsgTime());
        bindAvatar(message, fileHolder.userHeadImage);
        bindNickname(message, fileHolder.receiveNameView);

        // The cast assumes the body is a normal file body, which getItemViewType ensures by
        // sending only FILE messages to this holder.
        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        final String localUrl = body.getLocalUrl();
        // The GIF view is made visible before the name test. Each branch then sets both the GIF
        // view and the file box, so only one of them shows.
        fileHolder.gifImage.setVisibility(View.VISIBLE);
        if (body.getFileName().endsWith(".GIF")) {
            fileHolder.fileContainer.setVisibility(View.GONE);
            fileHolder.gifImage.setVisibility(View.VISIBLE);

            // file name carries the gif size as "{width,height}.GIF"
            String[] imageSize = body.getFileName().replace("{", "").replace("}.GIF", "").split(",");
            // Width and height start at 0. A name that fails to parse leaves a zero side, which
            // scaleImageSize replaces with 150.
            ImageSize size1 = new ImageSize();
            size1.height = 0.0f;
            size1.width = 0.0f;
            try {
                // For "{240, 320}.GIF" the stripped text is "240, 320". The split gives "240" and
                // " 320", and only the second has its spaces removed, so the size is 240 × 320.
                // Both parses share one try, so a failure in the first also leaves the height at
                // 0.
                size1.width = Integer.parseInt(imageSize[0]);
                size1.height = Integer.parseInt(imageSize[1].replace(" ", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger.e("adapter", "width==>" + size1.width + "==>height==>" + size1.height);
            ImageSize imageSize1 = scaleImageSize(size1);

            // FrameLayout params are used because the GIF view's parent in the received file
            // layout is a FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) imageSize1.width, (int) imageSize1.height);
            fileHolder.gifImage.setLayoutParams(params);

            // A local copy is preferred when the file exists, otherwise the remote address is
            // used. The file path is passed through escapeHashSign so a '#' does not end the URI
            // path.
            Uri uri = null;
            if (new File(localUrl).exists()) {
                uri = Uri.parse("file://" + ImageUtil.escapeHashSign(localUrl));
            } else {
                uri = Uri.parse("" + body.getRemoteUrl());
            }

            // Auto-rotation is off, so the frame keeps the orientation stored in the file.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(false).build();
            // Auto-play starts the GIF animation as soon as it loads. Passing the old controller
            // lets Fresco reuse it for a recycled view.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .setOldController(fileHolder.gifImage.getController())
                    .build();
            fileHolder.gifImage.setController(controller);
            final Uri finalUri = uri;
            // Long press passes menu code 3 and this row's URI, so the popup offers saving the
            // image from Fresco's disk cache through saveImage.
            fileHolder.gifImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Logger.e("setOnLongClickListener", "sdv_gif_receive");
                    showLongClickMenu(ChatActivityAdapter.this, fileHolder.gifImage, getConversation(ChatActivityAdapter.this), message.getMsgId(), finalUri, RECEIVED_PICTURE, position);
                    return true;
                }
            });
            fileHolder.gifImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String url;
                    if (new File(localUrl).exists()) {
                        url = localUrl;
                    } else {
                        url = "" + body.getRemoteUrl();
                    }


                    // The viewer opens only when the clicked address is in pendingIds. The
                    // local-or-remote choice here repeats the one reloadConversation made, so the
                    // same string is found.
                    if (getPendingIds(ChatActivityAdapter.this).size() > 0) {
                        if (getPendingIds(ChatActivityAdapter.this).contains(url)) {
                            Intent intent = new Intent(getContext(ChatActivityAdapter.this), PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("photo_list", (Serializable) getPendingIds(ChatActivityAdapter.this));
                            intent.putExtra("hide_num", true);
                            // This local position is the index into pendingIds and shadows the row
                            // position parameter of the method.
                            int position = getPendingIds(ChatActivityAdapter.this).indexOf(url);
                            intent.putExtra("position", position);
                            getContext(ChatActivityAdapter.this).startActivity(intent);
                        }

                    }
                }
            });
        } else {
            fileHolder.fileContainer.setVisibility(View.VISIBLE);
            fileHolder.gifImage.setVisibility(View.GONE);

            fileHolder.fileNameView.setText("" + body.getFileName());
            fileHolder.fileSizeView.setText("" + TextFormater.getDataSize(body.getFileSize()));

            // Tapping a non-GIF file opens the local copy when it exists. Otherwise it starts
            // ShowNormalFileActivity with the message body under "msgbody".
            fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    File file = new File(localUrl);
                    if (file.exists()) {
                        FileUtils.openFile(file, (Activity) getContext(ChatActivityAdapter.this));
                    } else {

                        getContext(ChatActivityAdapter.this).startActivity(new Intent(getContext(ChatActivityAdapter.this), ShowNormalFileActivity.class)
                                .putExtra("msgbody", body));
                    }

                    // Opening a received file in a one-to-one chat sends a read receipt if none
                    // was sent yet. Group and chat room files never send one from here.
                    if (message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()) {
                        if (message.getChatType() != EMMessage.ChatType.GroupChat
                                && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                            try {
                                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        // The downloaded or not-downloaded label depends only on whether the local file exists. It
        // is set for GIF rows too, even though their file box is hidden.
        String str_receive = context.getResources().getString(R.string.Have_downloaded);
        String str_unreceive = context.getResources().getString(R.string.Did_not_download);
        if (new File(localUrl).exists()) {
            fileHolder.fileStateView.setText(str_receive);
        } else {
            fileHolder.fileStateView.setText(str_unreceive);
        }


    }

    /**
     * Receives the keyword text tapped in a keyword reply row. Set through
     * setMessageActionListener and called through notifyListener.
     */
    public interface MessageActionListener {
        /**
         * The argument is the tapped keyword exactly as KeyWordReplyAdapter reports it.
         */
        void onKeywordClick(String keyword);
    }

    /**
     * The screen's hook for user actions that the adapter cannot handle itself.
     */
    public interface ChatDelegate {
        /**
         * bindAvatar calls it with the sender id and the "from" attribute on a group avatar long
         * press. accessBuyGift calls it with the conversation id and "buy_gift".
         */
        void onAction(String userId, String action);
    }

    /**
     * A mutable pair of float sizes in px. scaleImageSize changes the object it receives and
     * returns it. As an inner class it can only be created inside an adapter instance.
     */
    public class ImageSize {
        public float width;
        public float height;
    }

    /**
     * Holder for received classify cards, layout row_recv_classify_item, created for view type 33
     * and bound by bindClassifyReceived.
     */
    public static class ItemClassifyReceivedViewHolder extends RecyclerView.ViewHolder {

        public TextView timestamp;
        public SimpleDraweeView avatar;
        public SimpleDraweeView classifyImage;
        public TextView content;
        public LinearLayout classifyRow;

        public ItemClassifyReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            classifyImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_classify);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            classifyRow = (LinearLayout) itemView.findViewById(R.id.row_recv_classify);
        }
    }

    private static final int ITEM_TYPE_TEXT_RECEIVED = 0;

    private static final int ITEM_TYPE_TEXT_SENT = 2;


    /**
     * The resend confirmation dialog, created lazily in showResendDialog and shared by every row.
     * getChatHelper returns null until the first failed-status tap.
     */
    private ConfirmDialog chatHelper;

    private static final int MAX_RETRY = 7;

    private static final int SENT_VOICE = 6;

    private static final int SENT_VIDEO = 8;

    /**
     * Looks up the same timestamp and tv_group_notice ids as GroupNoticeHolder. onCreateViewHolder
     * builds GroupNoticeHolder for notice rows.
     */
    public static class GroupNoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public TextView groupNotice;

        public GroupNoticeViewHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(com.talvaza.forum.R.id.timestamp);
            groupNotice = (TextView) view.findViewById(com.talvaza.forum.R.id.tv_group_notice);
        }
    }

    /**
     * 加载发送的文件消息，GIF文件按图片展示
     *
     * @param holder
     * @param position
     * @param message
     */
    private void bindFileSent(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {

        // Binds a sent file. This cast and the bind run outside any try, so a holder of the wrong
        // type throws out of binding.
        final ImageFileViewHolder fileItemHolder = (ImageFileViewHolder) holder;
        setTimeLabel(fileItemHolder.timestamp, position, message.getMsgTime());
        // The own avatar comes from avatarUrl. A tap opens the current user's profile, not the
        // peer's.
        ImageUtil.loadThumbnail(fileItemHolder.avatar, Uri.parse("" + avatarUrl));
        fileItemHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userInfoIntent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                userInfoIntent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(userInfoIntent);
            }
        });
        bindPeerInfo(fileItemHolder.ackView, fileItemHolder.deliveredView, message);

        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        final String localUrl = body.getLocalUrl();
        // The same case-sensitive ".GIF" test as the received file row. A GIF fills gifLayout and
        // hides the plain file box.
        if (body.getFileName().endsWith(".GIF")) {
            fileItemHolder.fileLayout.setVisibility(View.GONE);
            fileItemHolder.gifLayout.setVisibility(View.VISIBLE);
            // 文件名形如 "{宽,高}.GIF"
            String sizeText = body.getFileName().replace("{", "").replace("}.GIF", "");
            // The size parse matches the received row's. For example, "{120,90}.GIF" gives 120 ×
            // 90 before scaling.
            ImageSize size = new ImageSize();
            size.height = 0.0F;
            size.width = 0.0F;
            try {
                size.width = Integer.parseInt(sizeText.split(",")[0]);
                size.height = Integer.parseInt(sizeText.split(",")[1].replace(" ", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger.e("adapter", "width==>" + size.width + "==>height==>" + size.height);
            ImageSize scaled = scaleImageSize(size);
            // LinearLayout params, because the sent layout's GIF view sits inside the fl_gif
            // LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) scaled.width, (int) scaled.height);
            fileItemHolder.gifImage.setLayoutParams(params);
            // Unlike the received row, the local path is chosen whenever the string is non-empty,
            // without checking that the file exists. Progressive rendering lets partial frames
            // show while loading.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(!StringUtils.isEmpty(localUrl)
                    ? Uri.parse("file://" + ImageUtil.escapeHashSign(localUrl)) : Uri.parse("" + body.getRemoteUrl()))
                    .setAutoRotateEnabled(false).setProgressiveRenderingEnabled(true).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true).setOldController(fileItemHolder.gifImage.getController()).build();
            fileItemHolder.gifImage.setController(controller);
            fileItemHolder.gifImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    // Sent GIFs pass menu code 2 and no URI, so the popup offers cancel and delete
                    // but no save.
                    ChatActivityAdapter.showLongClickMenu(adapter, fileItemHolder.gifImage,
                            ChatActivityAdapter.getConversation(adapter), message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            fileItemHolder.gifImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer opens only when the local path is in pendingIds.
                    // reloadConversation stores the local path only when that file exists,
                    // otherwise the remote address.
                    if (ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).size() > 0
                            && ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).contains(localUrl)) {
                        Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                                PhotoSeeAndSaveChatActivity.class);
                        intent.putExtra("photo_list", (Serializable) ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this));
                        intent.putExtra("hide_num", true);
                        if (!StringUtils.isEmpty(localUrl)) {
                            intent.putExtra("position",
                                    ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).indexOf(localUrl));
                        } else {
                            intent.putExtra("position",
                                    ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).indexOf(body.getRemoteUrl()));
                        }
                        ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                    }
                }
            });
        } else {
            fileItemHolder.gifLayout.setVisibility(View.GONE);
            fileItemHolder.fileLayout.setVisibility(View.VISIBLE);
            fileItemHolder.fileName.setText(body.getFileName());
            fileItemHolder.fileSize.setText(TextFormater.getDataSize(body.getFileSize()));
            // A tap opens the file when the local copy exists. Otherwise it starts
            // ShowNormalFileActivity with the message body.
            fileItemHolder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(localUrl);
                    if (file.exists()) {
                        FileUtils.openFile(file, (Activity) ChatActivityAdapter.getContext(ChatActivityAdapter.this));
                    } else {
                        ChatActivityAdapter.getContext(ChatActivityAdapter.this)
                                .startActivity(new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                                        ShowNormalFileActivity.class).putExtra("msgbody", body));
                    }
                    fileItemHolder.fileLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Toast.makeText(ChatActivityAdapter.getContext(ChatActivityAdapter.this), "\u957f\u6309\u4e86", Toast.LENGTH_SHORT)
                                    .show();
                            return true;
                        }
                    });
                }
            });
        }

        // The status switch runs for every message in this row, not only SEND. SUCCESS and FAIL
        // hide the spinner and percentage, and every other status shows the spinner with the
        // failure icon gone.
        switch (message.status()) {
            case SUCCESS: // 发送成功
                fileItemHolder.progress.setVisibility(View.GONE);
                fileItemHolder.percentage.setVisibility(View.INVISIBLE);
                fileItemHolder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case FAIL: // 发送失败，点击重发
                fileItemHolder.progress.setVisibility(View.GONE);
                fileItemHolder.percentage.setVisibility(View.INVISIBLE);
                fileItemHolder.statusIcon.setVisibility(View.VISIBLE);
                fileItemHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivityAdapter.resendMessage(ChatActivityAdapter.this, message, position);
                    }
                });
                break;
            default:
                fileItemHolder.statusIcon.setVisibility(View.GONE);
                fileItemHolder.progress.setVisibility(View.VISIBLE);
                break;
        }
    }

    //处理重发按钮
    private void resendMessage(final EMMessage message, final int position) {
        // The actual resend. The status goes back to CREATE so the next bind shows the sending
        // state, the chat manager sends the same message object, and notifyItemAt queues a reload
        // followed by a scroll to position.
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        notifyItemAt(position);
    }

    /**
     * Attaches a status callback that reloads the list on success, error and progress. Sent voice
     * rows call this on each bind while still sending, each time replacing the callback on that
     * message.
     */
    private void setSendCallback(EMMessage message) {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Each event calls the instance refreshMessages, which queues at most one pending
                // reload on refreshHandler.
                refreshMessages();
                if (ChatActivityAdapter.isEnabled(ChatActivityAdapter.this)) {
                    ChatActivity.synMsg(message, ChatActivity.toUserUid, 0, null);
                }
                // The flag is cleared after every success, so each sync needs a new progress event
                // first. For example, progress then success syncs once, while a success with no
                // earlier progress event and the flag unset does not sync.
                ChatActivityAdapter.setEnabled(ChatActivityAdapter.this, false);
            }

            @Override
            public void onError(int i, String s) {
                refreshMessages();
            }

            @Override
            public void onProgress(int i, String s) {
                // A progress event sets the flag that onSuccess checks before syncing to
                // ChatActivity.
                ChatActivityAdapter.setEnabled(ChatActivityAdapter.this, true);
                refreshMessages();
            }
        });
    }

    /**
     * Binds a received gift card (MESSAGE_TYPE_RECV_GIFT) from the message's "card" JSON. It shows
     * icon, title, desc, right and an optional bottom line, and a buy button when the card's type
     * is 1.
     */
    private void bindCardReceived(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardReceivedViewHolder giftItemHolder = (CardReceivedViewHolder) holder;
            setTimeLabel(giftItemHolder.timestamp, position, message.getMsgTime());
            // The row avatar is loaded from the chatRoomId value passed to the constructor, not
            // from the message's own attributes.
            ImageUtil.loadThumbnail(giftItemHolder.avatar, Uri.parse("" + chatRoomId));

            String icon = "";
            String title = "";
            String desc = "";
            String right = "";
            String bottom = "";
            String url = "";
            int type = 0;
            try {
                // A missing "card" attribute throws HyphenateException, which is caught, so every
                // field keeps its default of "" or 0 and the card binds blank.
                JSONObject cardJson = message.getJSONObjectAttribute("card");

                if (cardJson.has("icon")) {
                    icon = cardJson.getString("icon");
                }

                if (cardJson.has("title")) {
                    title = cardJson.getString("title");
                }

                if (cardJson.has("desc")) {
                    desc = cardJson.getString("desc");
                }

                if (cardJson.has("right")) {
                    right = cardJson.getString("right");
                }

                if (cardJson.has("bottom")) {
                    bottom = cardJson.getString("bottom");
                }

                if (cardJson.has("url")) {
                    url = cardJson.getString("url");
                }
                if (cardJson.has("type")) {
                    type = cardJson.getInt("type");
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ImageLoader.loadStaticImage(giftItemHolder.picture, icon, 200, 200);
            giftItemHolder.giftName.setText(title);
            giftItemHolder.giftHot.setText(desc);
            giftItemHolder.giftValue.setText(right);

            // The bottom text and its divider line show together, and only when bottom has text.
            if (!TextUtils.isEmpty(bottom)) {
                giftItemHolder.detail.setVisibility(View.VISIBLE);
                giftItemHolder.detail.setText(bottom);
                giftItemHolder.detailLine.setVisibility(View.VISIBLE);
            } else {
                giftItemHolder.detail.setVisibility(View.GONE);
                giftItemHolder.detailLine.setVisibility(View.GONE);
            }

            // Copied into a new variable so the listener can capture it. The card opens through
            // openUrlWithLogin.
            String cardUrl = url;
            giftItemHolder.pictureRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.openUrlWithLogin(ChatActivityAdapter.getContext(ChatActivityAdapter.this), cardUrl, false);
                }
            });


            giftItemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent userInfoIntent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    // The avatar opens the peer's profile through the conversation id, not through
                    // an attribute of the message.
                    userInfoIntent.putExtra("uid", "" + ChatActivityAdapter.getConversationId(ChatActivityAdapter.this));
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(userInfoIntent);
                }
            });

            // Only card type 1 shows the buy button. Its tap goes to accessBuyGift, which forwards
            // "buy_gift" to the delegate when one is set.
            if (type == 1) {
                giftItemHolder.buyGiftLayout.setVisibility(View.VISIBLE);

                giftItemHolder.buyGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivityAdapter.accessBuyGift(ChatActivityAdapter.this);
                    }
                });

            } else {
                giftItemHolder.buyGiftLayout.setVisibility(View.GONE);
            }

            // Long press uses menu code 2, which gives cancel and delete.
            giftItemHolder.pictureRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    ChatActivityAdapter.showLongClickMenu(adapter, giftItemHolder.pictureRow,
                            ChatActivityAdapter.getConversation(adapter), message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // 收到的单聊消息直接回执已读
            if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) {
                // onBindViewHolder does not call sendReadAck for gift rows, so this block sends
                // the receipt instead, with the same single-chat, not-acked and not-voice-call
                // rules.
                if (!message.isAcked()
                        && message.getChatType() != EMMessage.ChatType.GroupChat
                        && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                    try {
                        if (!message.getBooleanAttribute("is_voice_call", false))
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a sent gift card from the same "card" JSON as the received one. It has no buy button,
     * uses the own avatar, and shows send status for outgoing messages.
     */
    private void bindCardSent(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardSentViewHolder giftItemHolder = (CardSentViewHolder) holder;
            setTimeLabel(giftItemHolder.timestamp, position, message.getMsgTime());
            // The own avatar goes through loadThumbnail. Its tap opens the current user's profile.
            ImageUtil.loadThumbnail(giftItemHolder.avatar, Uri.parse("" + avatarUrl));

            String icon = "";
            String title = "";
            String desc = "";
            String right = "";
            String bottom = "";
            String url = "";
            try {
                // As on the received card, a missing "card" attribute leaves every text empty.
                JSONObject cardJson = message.getJSONObjectAttribute("card");

                if (cardJson.has("icon")) {
                    icon = cardJson.getString("icon");
                }

                if (cardJson.has("title")) {
                    title = cardJson.getString("title");
                }

                if (cardJson.has("desc")) {
                    desc = cardJson.getString("desc");
                }

                if (cardJson.has("right")) {
                    right = cardJson.getString("right");
                }

                if (cardJson.has("bottom")) {
                    bottom = cardJson.getString("bottom");
                }

                if (cardJson.has("url")) {
                    url = cardJson.getString("url");
                }
                if (cardJson.has("type")) {
                    cardJson.getInt("type");
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ImageLoader.loadStaticImage(giftItemHolder.picture, icon, 200, 200);
            giftItemHolder.giftName.setText(title);
            giftItemHolder.giftHot.setText(desc);
            giftItemHolder.giftValue.setText(right);

            // sendMore holds the bottom text. It and its divider are hidden together when bottom
            // is empty.
            if (!TextUtils.isEmpty(bottom)) {
                giftItemHolder.sendMore.setVisibility(View.VISIBLE);
                giftItemHolder.detailLine.setVisibility(View.VISIBLE);
                giftItemHolder.sendMore.setText(bottom);
            } else {
                giftItemHolder.sendMore.setVisibility(View.GONE);
                giftItemHolder.detailLine.setVisibility(View.GONE);
            }

            String cardUrl = url;
            giftItemHolder.pictureRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.openUrlWithLogin(ChatActivityAdapter.getContext(ChatActivityAdapter.this), cardUrl, false);
                }
            });

            giftItemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent userInfoIntent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    userInfoIntent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(userInfoIntent);
                }
            });


            giftItemHolder.pictureRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    ChatActivityAdapter.showLongClickMenu(adapter, giftItemHolder.pictureRow,
                            ChatActivityAdapter.getConversation(adapter), message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // Spinner and failure icon are updated only for outgoing messages, and a FAIL tap
            // opens the resend dialog. Any exception in this method ends in a catch that does
            // nothing.
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS: // 发送成功
                        giftItemHolder.progress.setVisibility(View.GONE);
                        giftItemHolder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL: // 发送失败
                        giftItemHolder.progress.setVisibility(View.GONE);
                        giftItemHolder.statusIcon.setVisibility(View.VISIBLE);
                        giftItemHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatActivityAdapter.resendMessage(ChatActivityAdapter.this, message, position);
                            }
                        });
                        break;
                    case INPROGRESS:
                    default:
                        giftItemHolder.statusIcon.setVisibility(View.GONE);
                        giftItemHolder.progress.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    private ChatDelegate chatDelegate;

    private List<String> photoList = new ArrayList<>();

    private int currentPosition = -1;

    private boolean pending = false;

    private static final int RECEIVED_VIDEO = 9;

    private static final int SENT_FILE = 10;

    private static final int RECEIVED_FILE = 11;

    private static final int ITEM_TYPE_VOICE_RECEIVED = 12;

    private static final int RECEIVED_VOICE_CALL = 13;

    /**
     * Holder for group notice rows (MESSAGE_TYPE_GROUP_NOTICE, layout row_group_hint), bound by
     * bindGroupNotice.
     */
    public static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public TextView groupNotice;

        public GroupNoticeHolder(View view) {
            super(view);
            timestamp =  view.findViewById(R.id.timestamp);
            groupNotice =  view.findViewById(R.id.tv_group_notice);
        }
    }

    /**
     * Holder for received pictures and for showType 200 replies (layout row_received_picture),
     * bound by bindPictureMessage.
     */
    public static class PictureMessageHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public SimpleDraweeView picture;
        public SimpleDraweeView userHead;
        public TextView percentage;
        public TextView timestamp;
        public TextView receiveName;

        public PictureMessageHolder(View view) {
            super(view);

            timestamp = view.findViewById(R.id.timestamp);
            receiveName =  view.findViewById(R.id.tv_receive_name);
            userHead = view.findViewById(R.id.iv_userhead);
            picture = view.findViewById(R.id.iv_receive_Picture);
            progressBar = view.findViewById(R.id.progressBar);
            percentage =  view.findViewById(R.id.percentage);
        }
    }

    /**
     * Widths are 60dp for up to 2 characters, 180dp above 60, and 60dp plus 2dp per character in
     * between. For example, 30 characters gives 60 + 30 × 2 = 120dp. At 60 characters the formula
     * reaches exactly 180dp, so the width grows without a jump at the upper limit. Both offsets
     * are converted to px first, so rounding in 2dp is multiplied by the character count.
     */
    private void adjustBubbleWidth(int txtLen, RelativeLayout bubble) {
        // The cast requires the bubble's parent to be a RelativeLayout, because getLayoutParams
        // returns the parent's params type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();

        int textWdith;

        // Converted once per call, so a bubble's width changes only when this runs again after a
        // rebind.
        int off1 = NavigationUtils.dp2px(context, 60.0F);
        int off2 = NavigationUtils.dp2px(context, 2.0F);

        // len is the voice length in seconds from the message body. Sent voice calls this even for
        // zero or negative lengths, which fall into the first branch and get 60dp.
        if (txtLen <= 2) {
            textWdith = off1;
        } else if (txtLen > 60) {
            textWdith = NavigationUtils.dp2px(context, 180.0F);
        } else {
            textWdith = off1 + txtLen * off2;
        }
        params.width = textWdith;
        bubble.setLayoutParams(params);
    }

    /**
     * Binds a received "say hi" card: time label, avatar, image and the age, distance, height and
     * message texts from the message's "sayHi" JSON attribute.
     */
    private void bindSayHiHolder(RecyclerView.ViewHolder viewHolder, final int position, EMMessage message) {
        // Binds the received "say hi" card (view type 20). The cast is outside the try, so a
        // holder of another type throws out of binding.
        ReceivedPictureViewHolder holder = (ReceivedPictureViewHolder) viewHolder;

        try {
            setTimeLabel(holder.timestamp, position, message.getMsgTime());
            JSONObject extJson = null;
            // A message without a "sayHi" attribute is not an error here. The exception is dropped
            // and every field stays empty, so the card still binds with blank text.
            try {
                extJson = message.getJSONObjectAttribute("sayHi");
            } catch (HyphenateException exception) {

            }
            String age = "";
            String charge = "";
            String height = "";
            String image = "";
            String rusume = "";
            // org.json getString throws when a key is missing. The outer catch then skips
            // everything below, including the avatar, the click listeners and the texts, so the
            // row keeps whatever a recycled holder showed.
            if (extJson != null) {
                age = extJson.getString("age");
                charge = extJson.getString("distance");
                height = extJson.getString("height");
                image = extJson.getString("image");
                rusume = extJson.getString("msg");

                age = TextUtils.isEmpty(age) ? "" : age;
                charge = TextUtils.isEmpty(charge) ? "" : charge;
                height = TextUtils.isEmpty(height) ? "" : height;
                image = TextUtils.isEmpty(image) ? "" : image;
                rusume = TextUtils.isEmpty(rusume) ? "" : rusume;
            }

            // bindAvatar also sets the avatar's click and long press. The explicit avatar click
            // below then replaces that click with a jump to the peer's profile.
            bindAvatar(message, holder.userHead);

            // The image address is passed through escapeHashSign before loading. An empty address
            // gives the loader "".
            ImageLoader.loadStaticImage(holder.sayHiImage, ImageUtil.escapeHashSign(image), 200, 200);

            holder.sayHiCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // For a received card the profile opened is the conversation peer's,
                        // looked up through the conversation id. The sent card opens the current
                        // user's profile instead.
                        Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                                PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(ChatActivityAdapter.getConversationId(ChatActivityAdapter.this)));
                        intent.putExtra("enter_type", "enter_jiayou");
                        ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                            PersonHomeActivity.class);
                    intent.putExtra("uid", "" + ChatActivityAdapter.getConversationId(ChatActivityAdapter.this));
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });

            // The row position is stored as the text view's tag. It is the bind-time position, not
            // updated when rows move.
            holder.messageText.setTag(position);

            holder.ageText.setText(age);
            holder.distanceText.setText(charge);
            holder.heightText.setText(height);
            holder.messageText.setText(rusume);

            // The divider is shown only when both height and distance have text. INVISIBLE rather
            // than GONE keeps its space, so the two labels do not shift between rows.
            if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(charge)) {
                holder.heightDistanceDivider.setVisibility(View.VISIBLE);
            } else {
                holder.heightDistanceDivider.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a sent "say hi" card. The avatar comes from avatarUrl, both clicks open the current
     * user's profile, and delivery or resend state follows the message status.
     */
    private void bindSayHiMessage(RecyclerView.ViewHolder viewHolder, final int position, EMMessage message) {
        // Binds the sent "say hi" card (view type 21). It shares the field extraction with the
        // received card and adds own-profile taps and send status.
        SentPictureViewHolder holder = (SentPictureViewHolder) viewHolder;

        try {
            setTimeLabel(holder.timestamp, position, message.getMsgTime());
            JSONObject extJson = null;
            // Same extraction as the received card. A missing "sayHi" leaves all fields empty, and
            // a missing key inside it aborts the rest of the binding through the outer catch.
            try {
                extJson = message.getJSONObjectAttribute("sayHi");
            } catch (HyphenateException exception) {

            }
            String age = "";
            String charge = "";
            String height = "";
            String image = "";
            String rusume = "";
            if (extJson != null) {
                age = extJson.getString("age");
                charge = extJson.getString("distance");
                height = extJson.getString("height");
                image = extJson.getString("image");
                rusume = extJson.getString("msg");

                age = TextUtils.isEmpty(age) ? "" : age;
                charge = TextUtils.isEmpty(charge) ? "" : charge;
                height = TextUtils.isEmpty(height) ? "" : height;
                image = TextUtils.isEmpty(image) ? "" : image;
                rusume = TextUtils.isEmpty(rusume) ? "" : rusume;
            }

            // The own avatar uses avatarUrl, so it does not depend on the message's fheadimg
            // attribute as received rows do.
            ImageUtil.loadThumbnail(holder.userHead, Uri.parse("" + avatarUrl));

            ImageLoader.loadStaticImage(holder.sayHiImage, ImageUtil.escapeHashSign(image), 200, 200);

            holder.sayHiCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                                PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(UserManager.getInstance().getUserId()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                            PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(UserManager.getInstance().getUserId()));
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });

            // An age of exactly "0岁" is treated as no age, so the label and its divider are
            // removed together. Any other value, including an empty one, is shown.
            if ("0岁".equals(age)) {
                holder.ageText.setVisibility(View.GONE);
                holder.ageDivider.setVisibility(View.GONE);
            } else {
                holder.ageText.setVisibility(View.VISIBLE);
                holder.ageDivider.setVisibility(View.VISIBLE);
                holder.ageText.setText(age);
            }

            holder.distanceText.setText(charge);
            holder.heightText.setText(height);
            holder.messageText.setText(rusume);


            if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(charge)) {
                holder.heightDistanceDivider.setVisibility(View.VISIBLE);
            } else {
                holder.heightDistanceDivider.setVisibility(View.INVISIBLE);
            }

            switch (message.status()) {
                case SUCCESS:
                    // deliveredText is passed in bindPeerInfo's ack position and ackText in its
                    // delivered position. Only SUCCESS and FAIL change the labels or the resend
                    // view. Other statuses leave them as they were.
                    bindPeerInfo(holder.deliveredText, holder.ackText, message);
                    holder.resendView.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    holder.resendView.setVisibility(View.VISIBLE);
                    bindPeerInfo(holder.deliveredText, holder.ackText, message);
                    // ackText is hidden after bindPeerInfo so that, for a failed message, whatever
                    // bindPeerInfo set on it is overridden.
                    holder.ackText.setVisibility(View.INVISIBLE);
                    holder.resendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActivityAdapter.resendMessage(ChatActivityAdapter.this, message, position);
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice rows show only a time label and the text body, with no avatar, click or long press. A
     * body that is not text fails the cast, which is caught and printed.
     */
    private void bindGroupNotice(RecyclerView.ViewHolder viewHolder, final int position, EMMessage message) {
        try {
            GroupNoticeHolder holder = (GroupNoticeHolder) viewHolder;
            setTimeLabel(holder.timestamp, position, message.getMsgTime());
            // The body is cast to a text body. getItemViewType gives this row only to TXT messages
            // without a fromid in group chats.
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            holder.groupNotice.setText(body.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a received picture. The view is sized by scaleImageSize from the image's own
     * dimensions, then loaded through Fresco.
     */
    private void bindPictureMessage(RecyclerView.ViewHolder viewHolder, final int position, EMMessage message) {
        // The cast is outside the try, so a holder of another type throws out of binding instead
        // of being printed.
        final PictureMessageHolder imageHolder = (PictureMessageHolder) viewHolder;

        try {
            setTimeLabel(imageHolder.timestamp, position, message.getMsgTime());

            bindAvatar(message, imageHolder.userHead);

            bindNickname(message, imageHolder.receiveName);

            // The spinner's tag is set to the bind position, so other code can find which row a
            // spinner belongs to.
            imageHolder.progressBar.setTag(position);

            int width;
            int height;
            final String imageUrl;
            // View type 3 rows carry a Hyphenate image body. Every other row type reaching this
            // method reads its size and URL from the "showData" extension JSON. If that JSON is
            // absent or malformed, the outer catch ends the binding before any image is set.
            if (getItemViewType(position) == 3) {
                EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                width = imgBody.getWidth();
                height = imgBody.getHeight();
                imageUrl = imgBody.getThumbnailUrl();
            } else {
                String extend = (String) message.ext().get("showData");
                ServicePushImageEntity imageEntity = JSON.parseObject(extend, ServicePushImageEntity.class);
                width = imageEntity.getWidth();
                height = imageEntity.getHeight();
                imageUrl = imageEntity.getIcon();
            }

            ImageSize sizeF = new ImageSize();


            sizeF.width = width;
            sizeF.height = height;

            // 调整图片大小
            ImageSize imageSize = scaleImageSize(sizeF);
            // The picture's parent here is a RelativeLayout, so these params must be
            // RelativeLayout params. The sent-image holder below uses LinearLayout params for the
            // same reason. Mixing the two fails when the parent lays out the view.
            RelativeLayout.LayoutParams fcView = new RelativeLayout.LayoutParams((int) imageSize.width, (int) imageSize.height);
            imageHolder.picture.setLayoutParams(fcView);

            // Concatenating with "" turns a null URL into the string "null", so Uri.parse always
            // gets a non-null argument.
            Uri _uri = Uri.parse("" + imageUrl);
            // ResizeOptions asks Fresco to decode at about 400 × 400, which limits memory for
            // large pictures. The view size itself comes from scaleImageSize.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(_uri)
                    .setResizeOptions(new ResizeOptions(400, 400))
                    .build();

            // Passing the recycled view's old controller lets Fresco reuse it. Auto-play animates
            // GIF pictures once loaded.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(imageHolder.picture.getController())
                    .setAutoPlayAnimations(true)
                    .setImageRequest(request)
                    .build();

            imageHolder.picture.setController(controller);


            final Uri uri = _uri;
            // A tap always opens the viewer, even when imageUrl is not in pendingIds. The
            // sent-picture row opens it only when the address is found.
            imageHolder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                            PhotoSeeAndSaveChatActivity.class);
                    intent.putExtra("hide_num", true);
                    intent.putExtra("photo_list", (Serializable) ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this));
                    // If the clicked URL is not in the pending list, indexOf returns -1 and the
                    // viewer receives that position.
                    intent.putExtra("position", ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).indexOf(imageUrl));
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });

            imageHolder.picture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.e("setOnLongClickListener", "iv_receive_Picture");
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    // Received pictures pass their URI to the long-click menu. Sent pictures pass
                    // null.
                    ChatActivityAdapter.showLongClickMenu(adapter, imageHolder.picture, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), uri, 3, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by the static refreshMessages(adapter). It sends code 2 to the constructor's handler,
     * not to refreshHandler, so it does not reload this adapter's data by itself.
     */
    private void requestRefresh() {
        // The refresh is sent through the handler rather than done inline, so it runs on the
        // handler's thread after the current bind finishes.
        handler.sendEmptyMessage(2);
    }

    /**
     * Binds a sent picture. It uses the local file when present, otherwise the remote URL, then
     * shows upload progress or resend according to the message status.
     */
    private void bindImageMessage(RecyclerView.ViewHolder viewHolder, final int position, EMMessage message) {

        try {
            // Binds a sent picture (view type 2, layout row_sent_picture). The cast is inside the
            // try, so a wrong holder is printed and the row stays unbound.
            final SentPictureHolder imageHolder = (SentPictureHolder) viewHolder;
            setTimeLabel(imageHolder.timestamp, position, message.getMsgTime());

            //显示头像
            ImageUtil.loadThumbnail(imageHolder.userHead, Uri.parse("" + avatarUrl));



            // The own avatar opens the current user's profile with the uid from UserManager.
            imageHolder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                            PersonHomeActivity.class);

                    intent.putExtra("uid",  ""+ UserManager.getInstance().getUserId());

                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });


            // The cast assumes an image body. getItemViewType sends only IMAGE messages with
            // direction SEND to this holder.
            EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
            String localUrl = imgBody.getLocalUrl();

            // Local, thumbnail and remote addresses are logged on every bind.
            Logger.e("LocalUrl","LocalUrl==>"+localUrl);
            Logger.e("ThumbnailUrl","ThumbnailUrl==>"+imgBody.getThumbnailUrl());
            Logger.e("getRemoteUrl","getRemoteUrl==>"+imgBody.getRemoteUrl());
            // A readable local file is preferred, so a sent image shows without waiting for the
            // network. Otherwise the remote URL is used.
            if (localUrl != null && new File(localUrl).exists()) {

                Logger.e("图片","文件存在");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are read. No pixel memory is allocated, and decodeFile
                // returns no bitmap in this mode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localUrl, options);
                ImageSize sizeF = new ImageSize();
                sizeF.width = Float.valueOf(options.outWidth);
                sizeF.height = Float.valueOf(options.outHeight);

                Logger.e("bitmap","bitmapWidth==>"+sizeF.width);
                Logger.e("bitmap","bitmapWidth==>"+sizeF.height);
                ImageSize imageSize;
                // A file that cannot be decoded leaves non-positive dimensions. It then gets a
                // fixed 200×200 px box instead of being scaled.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    imageSize = scaleImageSize(sizeF);
                } else {
                    imageSize = sizeF;
                    imageSize.width = 200;
                    imageSize.height = 200;
                }
                // Sent images are aligned to the right of their row.
                imageHolder.contentLayout.setGravity(Gravity.RIGHT);
                //调整图片显示大小
                LinearLayout.LayoutParams fcView = new LinearLayout.LayoutParams((int)imageSize.width, (int)imageSize.height);
                // LinearLayout params, because the picture sits inside the rl_picture LinearLayout
                // of this layout.
                imageHolder.picture.setLayoutParams(fcView);

                // The path goes through escapeHashSign before being made a file URI, since a '#'
                // in a path would otherwise start a URI fragment.
                Uri _uri = Uri.parse("file://" + ImageUtil.escapeHashSign(localUrl));
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(_uri)
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageHolder.picture.getController())
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                // Each bind sets a new controller. Passing the old one lets a recycled view reuse
                // it.
                imageHolder.picture.setController(controller);

                imageHolder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the viewer requires the local path to be in the pending list.
                        // Otherwise the click does nothing.
                        if (ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).size() > 0
                                && ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).contains(localUrl)) {
                            Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                                    PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("hide_num", true);
                            intent.putExtra("photo_list", (Serializable) ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this));
                            intent.putExtra("position", ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).indexOf(localUrl));
                            ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                        }
                    }
                });
                // With a local file the delivery labels are set right away. The remote branch sets
                // them only in onFinalImageSet, after the picture has loaded.
                bindPeerInfo(imageHolder.deliveredText, imageHolder.ackText, message);
            } else {
                // The remote address is also the string the click below looks up in pendingIds,
                // matching reloadConversation's choice when no local file exists.
                String remoteUrl = imgBody.getRemoteUrl();

                // The box stays a fixed 200×200 px until the remote image loads, and
                // onFinalImageSet then resizes it.
                LinearLayout.LayoutParams fcView = new LinearLayout.LayoutParams(200, 200);
                imageHolder.picture.setLayoutParams(fcView);

                // Unlike the other branches, the URL is not prefixed with "". A null remote URL
                // therefore throws here and the outer catch skips the rest of the binding.
                Uri _uri = Uri.parse(remoteUrl);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(_uri)
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                DraweeController controller =  Fresco.newDraweeControllerBuilder()
                        .setOldController(imageHolder.picture.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>(){
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                // A load that produces no image info leaves the placeholder size
                                // and skips the status update.
                                if (imageInfo == null) {
                                    return;
                                }
                                // The view is resized to the loaded image's reported width and
                                // height in px. This size is not passed through scaleImageSize.
                                if (imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                                    ImageSize sizeF = new ImageSize();
                                    sizeF.width = Float.valueOf(imageInfo.getWidth());
                                    sizeF.height = Float.valueOf(imageInfo.getHeight());
                                    // The loaded image's own pixel size is used unscaled, so a
                                    // 1200 × 900 picture is laid out at 1200 × 900 px.
                                    LinearLayout.LayoutParams fcView = new LinearLayout.LayoutParams(imageInfo.getWidth(), imageInfo.getHeight());
                                    imageHolder.picture.setLayoutParams(fcView);
                                }
                                ChatActivityAdapter adapter = ChatActivityAdapter.this;
                                // Delivery status is refreshed only after the remote image has
                                // been set.
                                ChatActivityAdapter.updateStatus(adapter, imageHolder.deliveredText, imageHolder.ackText, message);
                            }
                }).setImageRequest(request)
                        .build();
                // The controller and its listener are new on every bind, so the listener updates
                // whichever holder was bound last.
                imageHolder.picture.setController(controller);

                imageHolder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).size() > 0
                                && ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).contains(remoteUrl)) {
                            Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                                    PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("hide_num", true);
                            intent.putExtra("photo_list", (Serializable) ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this));
                            intent.putExtra("position", ChatActivityAdapter.getPendingIds(ChatActivityAdapter.this).indexOf(remoteUrl));
                            ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                        }
                    }
                });

            }

            // 长按处理
            imageHolder.picture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    // Sent pictures pass menu code 2 and no URI, so the popup offers cancel and
                    // delete but no save.
                    ChatActivityAdapter.showLongClickMenu(adapter, imageHolder.picture, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // SUCCESS and FAIL hide the progress views. FAIL also turns msgStatus into a resend
            // button. Any other status is treated as still sending: progress starts at 0% and a
            // status callback is attached.
            switch (message.status()) {
                case SUCCESS:
                    imageHolder.progressBar.setVisibility(View.GONE);
                    imageHolder.percentage.setVisibility(View.GONE);
                    imageHolder.msgStatus.setVisibility(View.GONE);
                    break;
                case FAIL:
                    imageHolder.progressBar.setVisibility(View.GONE);
                    imageHolder.percentage.setVisibility(View.GONE);
                    imageHolder.msgStatus.setVisibility(View.VISIBLE);
                    imageHolder.msgStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActivityAdapter.resendMessage(ChatActivityAdapter.this, message, position);
                        }
                    });
                    break;
                default:
                    try {
                        // This branch covers CREATE and INPROGRESS. The resend icon is hidden and
                        // the percentage resets to 0% before any callback arrives.
                        imageHolder.msgStatus.setVisibility(View.GONE);
                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                        imageHolder.percentage.setVisibility(View.VISIBLE);
                        imageHolder.percentage.setText("0%");

                        // Each bind in a sending state attaches a new callback that captures this
                        // holder. It keeps updating that holder until the SDK stops calling it.
                        message.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // The message is synced with ChatActivity before the UI update is
                                // posted. This call runs on whatever thread delivers the callback.
                                ChatActivity.synMsg(message, ChatActivity.toUserUid, 0, null);
                                // SDK callbacks are not assumed to arrive on the main thread, so
                                // every view change is posted through runOnUiThread.
                                ChatActivityAdapter.getActivity(ChatActivityAdapter.this).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageHolder.progressBar.setVisibility(View.GONE);
                                        imageHolder.percentage.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                                ChatActivityAdapter.getActivity(ChatActivityAdapter.this).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageHolder.progressBar.setVisibility(View.GONE);
                                        imageHolder.percentage.setVisibility(View.GONE);
                                        imageHolder.msgStatus.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(final int i, String s) {
                                // i is final so the posted Runnable can capture it. The label
                                // shows the SDK's progress value followed by "%".
                                ChatActivityAdapter.getActivity(ChatActivityAdapter.this).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageHolder.percentage.setText(i + "%");
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int SENT_VIDEO_CALL = 14;

    private static final int RECEIVED_VIDEO_CALL = 15;

    private static final int ITEM_TYPE_RESERVED = 16 ;

    private static final int MSG_STATUS_E = 39 ;

    /**
     * Set by setToUser. handleRedPacket credits received single-chat packets to this name.
     */
    private String toUserName;

    /**
     * Set by setToUser with toUserName. Used as the avatar of received single-chat red packets.
     */
    private String toUserAvatar;

    /**
     * Reached through addMessage when a red packet row is tapped. Builds a ChatRedPacketEntity
     * from the message's red_packet attribute and the sender's identity, then passes it to
     * RedPacketStore.saveRedPacket.
     */
    private void handleRedPacket(EMMessage emMessage) {
        // This goes out before the rapid-click guard, so it is sent on every tap, including taps
        // that are then dropped.
        handler.sendEmptyMessage(4);
        // A tap within the rapid-click window returns here, after the handler message has already
        // gone out.
        if(NavigationUtils.isRapidClick()){
            return;
        }

        try {
            // Only messages whose ext carries "red_packet" are stored. Any missing field inside it
            // falls back to 0 or "" rather than throwing.
            if (emMessage.ext().containsKey("red_packet")) {
                // getJSONObjectAttribute throws HyphenateException when the attribute cannot be
                // read. It is caught below and nothing is saved.
                JSONObject redPacketObj = emMessage.getJSONObjectAttribute("red_packet");
                int packetId = redPacketObj.has("red_packet_id") ? redPacketObj.getInt("red_packet_id") : 0;
                String packetMsg = redPacketObj.has("red_packet_msg") ? redPacketObj.getString("red_packet_msg") : "";
                int packetStatus = redPacketObj.has("red_packet_status") ? redPacketObj.getInt("red_packet_status") : 0;
                String failureMsg = redPacketObj.has("red_packet_failure_msg") ? redPacketObj.getString("red_packet_failure_msg") : "";

                // The entity is filled field by field. Ids, status and texts come from the JSON,
                // while the sender side is chosen below by chat type and direction.
                ChatRedPacketEntity redPacket = new ChatRedPacketEntity();
                redPacket.setEmMessageId(emMessage.getMsgId());
                // The stored eid is the constructor's easemobId, the same for every packet in this
                // conversation.
                redPacket.setEid(easemobId);
                // A sent packet always uses the current user's id, name and avatar. A received one
                // takes them from the adapter fields in single chat and from the message
                // attributes in group chat.
                if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
                    redPacket.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
                    if (emMessage.direct() == EMMessage.Direct.SEND) {
                        redPacket.setUid(UserManager.getInstance().getUserId());
                        redPacket.setUserName(UserManager.getInstance().getUsername2());
                        redPacket.setUserAvatar(avatarUrl);
                    } else {
                        // Single chat takes the peer uid from ChatActivity.toUserUid. A value that
                        // does not parse as an int throws NumberFormatException, which is caught
                        // below, so nothing is saved.
                        redPacket.setUid(Integer.parseInt(ChatActivity.toUserUid));
                        redPacket.setUserName(toUserName);
                        redPacket.setUserAvatar(toUserAvatar);
                    }
                } else {
                    redPacket.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP);
                    if (emMessage.direct() == EMMessage.Direct.SEND) {
                        redPacket.setUid(UserManager.getInstance().getUserId());
                        redPacket.setUserName(UserManager.getInstance().getUsername2());
                        redPacket.setUserAvatar(avatarUrl);
                    } else {
                        // A group message without a "fromid" attribute falls back to "", which
                        // fails to parse. That throws NumberFormatException, which is caught, and
                        // the packet is not saved.
                        redPacket.setUid(Integer.parseInt(emMessage.getStringAttribute("fromid", "")));
                        redPacket.setUserName(emMessage.getStringAttribute("from", ""));
                        redPacket.setUserAvatar(emMessage.getStringAttribute("fheadimg", ""));
                    }
                }
                // The packet fields go in last. A missing red_packet_id stores 0 and a missing
                // status stores 0.
                redPacket.setPid(packetId);
                redPacket.setStatus(packetStatus);
                redPacket.setMsg(packetMsg);
                redPacket.setFailureMsg(failureMsg);

                // Saving happens only after every field was set without an exception. Any caught
                // failure above means no save.
                RedPacketStore.saveRedPacket(redPacket);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Binds keyword reply rows (showType 300, view type 39). The showData string is parsed as a
     * JSON array of KeyWordReplyEntity, and there is no try, so a parse failure escapes binding.
     */
    private void bindKeywordReplyHolder(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        KeywordReplyViewHolder keywordReplyHolder = (KeywordReplyViewHolder) holder;
        String dataStr = (String) message.ext().get("showData");
        // A null showData gives JSON.parseArray null input, and the null check below then skips
        // the list.
        List<KeyWordReplyEntity> list = JSON.parseArray(dataStr, KeyWordReplyEntity.class);
        // The time label is set after parsing, so a parse failure leaves the time unset too.
        setTimeLabel(keywordReplyHolder.timestamp, position, message.getMsgTime());
        bindAvatar(message, keywordReplyHolder.userHead);
        bindNickname(message, keywordReplyHolder.receiveName);
        // The keyword adapter's data and click listener are only set when the parsed list is
        // non-empty. A null or empty "showData" leaves the adapter untouched.
        if (list != null && list.size() > 0) {
            keywordReplyHolder.keywordAdapter.setData(list);
            // Each keyword tap is forwarded through notifyListener.
            keywordReplyHolder.keywordAdapter.setOnKeywordClickListener(keyword -> notifyListener(keyword));
        }
    }

    /**
     * location is the menu code and position the row index. The popup always has a delete action.
     * The first action depends on the code: 1 copy, 3 save image, 4 save video, 5 none, and 2 or
     * anything else cancel.
     */
    private void showChatPopupWindow(View v, EMConversation conversation, String messageId, Uri uri, int location, int position) {
        // The layout is inflated without a parent, so its root layout params are ignored. The
        // PopupWindow then gives it full width and wrapped height.
        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_popwindow_choose, null);
        TextView copy = (TextView) contentView.findViewById(R.id.tv_copy);
        TextView delete = (TextView) contentView.findViewById(R.id.tv_delete);
        View divier = (View) contentView.findViewById(R.id.divier);
        // The last argument makes the popup focusable, so it takes key input, including back,
        // while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, even a transparent one, so that outside touches dismiss
        // the popup along with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        int[] location_x = new int[2];
        // location_x receives the anchor's on-screen x and y, which place the popup at the anchor.
        v.getLocationOnScreen(location_x);

        // Code 5 hides the first action and the divider, leaving only delete. Code 1 copies text,
        // 4 saves a video, 3 saves an image, and 2 or any other code shows a cancel action.
        switch (location) { // 根据消息的不同展示不同的内容
            case 5:
                copy.setVisibility(View.GONE);
                divier.setVisibility(View.GONE);
                break;
            case 1:
                copy.setVisibility(View.VISIBLE);
                divier.setVisibility(View.VISIBLE);
                copy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no clipboard nothing is copied, but the popup still closes. A
                        // failed lookup or a non-text body is caught the same way.
                        if (clipboardManager != null) {
                            try {
                                // The message is looked up again by id at tap time, so the copied
                                // text is the stored body, not a value captured when the menu
                                // opened.
                                EMTextMessageBody txtBody = (EMTextMessageBody) conversation.getMessage(messageId, true)
                                        .getBody();
                                // The clip label is null. The "" prefix turns the body into a
                                // plain String before it goes to the clipboard.
                                ClipData clip = ClipData.newPlainText(null, "" + txtBody.getMessage().toString());
                                clipboardManager.setPrimaryClip(clip);
                                Toast.makeText(copy.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
            case 4:
                copy.setVisibility(View.VISIBLE);
                divier.setVisibility(View.VISIBLE);
                copy.setText("保存");
                copy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup closes first. The video is then taken from the messages array
                        // at the position captured when the popup was built.
                        popupWindow.dismiss();
                        saveVideo(messages[position], position);

                    }
                });
                break;
            case 3:
                copy.setVisibility(View.VISIBLE);
                divier.setVisibility(View.VISIBLE);
                copy.setText("保存");
                copy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The image is saved first and the popup closed afterwards. saveImage
                        // works only when the URI is already in Fresco's main disk cache.
                        saveImage(uri);
                        popupWindow.dismiss();
                    }
                });
                break;
            case 2:
                copy.setVisibility(View.VISIBLE);
                divier.setVisibility(View.VISIBLE);
                copy.setText("取消");
                copy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
            default:
                copy.setVisibility(View.VISIBLE);
                divier.setVisibility(View.VISIBLE);
                copy.setText("取消");
                copy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
        }
        // Delete is wired the same way for every menu code.
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The message is removed from the conversation, not from the messages array.
                    // The array changes only when the queued reload runs.
                    conversation.removeMessage(messageId);
                    // Both messages go to the same handler, so the refresh (0) is handled before
                    // message 2. arg1 is still computed now, at tap time.
                    refreshHandler.sendEmptyMessage(0);

                    Message msg = refreshHandler.obtainMessage(2);
                    msg.arg1 = getItemCount()-1;
                    refreshHandler.sendMessage(msg);
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The popup is placed from the anchor's on-screen coordinates with no gravity, so x and y
        // are absolute screen positions.
        popupWindow.showAtLocation((View) v, Gravity.NO_GRAVITY, location_x[0], location_x[1] - popupWindow.getHeight());
    }

    //分类信息
    private void bindClassifyHolder(RecyclerView.ViewHolder item, final int position, EMMessage message) {
        // Binds classify_temp rows (view type 34) for both directions, layout
        // raw_local_classify_info. The cast is outside the try.
        final  SentTextViewHolder holder= (SentTextViewHolder) item ;
        setTimeLabel(holder.timestamp, position ,message.getMsgTime());
        try {

            // Without a "classify_temp" attribute the holder keeps whatever text, image and click
            // listener it already had. Only the timestamp is set.
            if (message.ext().containsKey("classify_temp")) {
                JSONObject CLassifyObj = message.getJSONObjectAttribute("classify_temp");
                // A null object returns before any content is set, leaving the previous row's
                // text, image and button listener.
                if(CLassifyObj == null)return;

                // Each field falls back to "" when its key is absent.
                String content= CLassifyObj.has("classify_info_content") ? CLassifyObj.getString("classify_info_content") : "";
                String imgUrl= CLassifyObj.has("classify_info_image") ? CLassifyObj.getString("classify_info_image") : "";
                // Missing fields fall back to "", which clears the text and gives the image loader
                // an empty url.
                String userId =CLassifyObj.has("classify_info_direct") ? CLassifyObj.getString("classify_info_direct")  : "";
                holder.content.setText("" + content);
                // The image is requested at 200 × 200. An empty imgUrl is passed to the loader
                // unchanged.
                ImageLoader.loadStaticImage(holder.image,imgUrl, 200, 200);
                // The button sends a ClassifySendEvent on the application bus. The event carries
                // no data, so whoever receives it decides what to send.
                holder.sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeated taps within the rapid-click window post no event.
                        if(NavigationUtils.isRapidClick()){
                            return;
                        }
                        // MyApplication.getBus() delivers the event to its subscribers, and this
                        // adapter does nothing more after posting.
                        MyApplication.getBus().post(new ClassifySendEvent());

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResendDialog(EMMessage message, int position) {
        // One dialog instance is reused. The listeners are replaced on every call, so OK resends
        // the message passed in this call.
        if (chatHelper==null) chatHelper = new ConfirmDialog(context);
        chatHelper.showInfo("重发该消息？", "重发", "取消");
        chatHelper.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatHelper.dismiss();
                resendMessage(message,position);
            }
        });

        chatHelper.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatHelper.dismiss();
            }
        });
    }

    /**
     * This holds the views of a location message row. Each field is looked up once here so binding
     * does not repeat findViewById.
     */
    public static class LocationHolder extends RecyclerView.ViewHolder {
        public TextView receiveName;
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public TextView locationText;
        public RelativeLayout locationLayout;

        public LocationHolder(View convertView) {
            super(convertView);
            receiveName = (TextView) convertView.findViewById(R.id.tv_receive_name);
            timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_userhead);
            locationText = (TextView) convertView.findViewById(R.id.tv_location);
            locationLayout = (RelativeLayout) convertView.findViewById(R.id.rel_location);
        }
    }

    //处理定位信息
    private void bindLocationHolder(RecyclerView.ViewHolder item, int position, final EMMessage message) {
        // Binds a received location (view type 5). The cast is outside any try, and
        // onBindViewHolder then sends a read receipt.
        final LocationHolder holder = (LocationHolder) item ;
        setTimeLabel(holder.timestamp, position, message.getMsgTime());
        bindAvatar(message, holder.avatar);
        bindNickname(message,holder.receiveName);

        // The cast assumes a location body, which getItemViewType ensures for LOCATION messages.
        EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();

        // The address string is shown as given. A null address is passed to setText, which shows
        // nothing.
        holder.locationText.setText(locBody.getAddress());
        LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        // The listener keeps the coordinates and address read at bind time, so a recycled row gets
        // a fresh listener on every bind.
        View.OnClickListener listener = new LocationClickListener(loc, locBody.getAddress());
        holder.locationLayout.setOnClickListener(listener);
        holder.locationLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Location messages open the popup with code 2, so they get cancel and delete but
                // no copy or save.
                showChatPopupWindow(holder.locationText, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });

    }

    // copies a cached image into the save folder and lets the media scanner pick it up
    private void saveImage(Uri uri) {
        // The folder is created before the cache check. File names below are appended directly to
        // picturesAppDir, so that path must end with a separator.
        File file = new File(AppConstants.picturesAppDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The key is built from the URI the same way Fresco builds keys for its encoded disk
        // cache, so a picture shown through that URI is found.
        ImageRequest request = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        // Only an image already in the main disk cache is saved. Otherwise the method returns
        // without a file, broadcast or toast.
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            // The cast assumes the main disk cache returns file-backed resources. The copy is read
            // straight from that file.
            File cacheFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache()
                    .getResource(cacheKey)).getFile();
            FileInputStream formatStream;
            try {
                // A failed open leaves formatStream null. The format check then gets null, and any
                // exception other than IOException escapes this method.
                formatStream = new FileInputStream(cacheFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                formatStream = null;
            }
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                // the format of the cached file decides the extension of the copy
                String fileExtension = ImageFormatChecker.getImageFormat(formatStream).getFileExtension();
                Logger.d("ImageFormat", "" + fileExtension);
                // Only the extension reported for the cached bytes matters. For example, an
                // animated GIF cached under a jpg-looking URI is still saved as .gif.
                if ("gif".equals(fileExtension)) {
                    Logger.e("cacheFile==>", "" + cacheFile.toString());
                    // The name is the current time in milliseconds plus the extension, so each
                    // save creates a new file instead of overwriting an earlier one.
                    file = new File(AppConstants.picturesAppDir + System.currentTimeMillis() + ".gif");
                } else if ("jpg".equals(fileExtension)) {
                    file = new File(AppConstants.picturesAppDir + System.currentTimeMillis() + ".jpg");
                } else if ("png".equals(fileExtension)) {
                    file = new File(AppConstants.picturesAppDir + System.currentTimeMillis() + ".png");
                } else {
                    // Any other or unknown format is saved with a .png extension, without
                    // converting its bytes.
                    file = new File(AppConstants.picturesAppDir + System.currentTimeMillis() + ".png");
                }
                // The output file is new on every save, because its name contains the current time
                // in milliseconds.
                outputStream = new FileOutputStream(file);
                // This is a second stream because formatStream has already been read for format
                // sniffing. Copying from it would lose the leading bytes.
                inputStream = new FileInputStream(cacheFile);
                copyStream(inputStream, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (formatStream != null) {
                    try {
                        formatStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This runs in finally after all three streams are closed, so the scanner is
                // pointed at the finished file.
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clicking opens the map screen at a fixed position and address.
     */
    public class LocationClickListener implements View.OnClickListener {

        /**
         * The coordinates and address are captured at bind time and sent unchanged as intent
         * extras on each tap.
         */
        public LatLng loc;
        public String address;

        public LocationClickListener(LatLng loc, String address) {
            this.loc = loc;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
          // This drops repeated taps so the map screen is not opened twice.
          if(NavigationUtils.isRapidClick()){
                return;
            }
            // The map screen gets latitude, longitude and address as separate extras, as doubles
            // and a string.
            Intent intent = new Intent(context, BaiduMapActivity.class);
            intent.putExtra("latitude", loc.latitude);
            intent.putExtra("longitude", loc.longitude);
            intent.putExtra("address", address);
            // These extras open the map for viewing only, with address choosing and search turned
            // off.
            intent.putExtra("close_choose_address", true);
            intent.putExtra("close_search", true);
            // This starts from the hosting activity, not the stored context.
            activity.startActivity(intent);
        }

    }

    /**
     * Holder for system text rows. The layout must hold both R.id.timestamp and
     * R.id.tv_group_notice, since findViewById returns null for a missing id and every later call
     * on that field would throw.
     */
    public static class GroupNoticeHolder2 extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public TextView groupNotice;

        public GroupNoticeHolder2(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            groupNotice = itemView.findViewById(R.id.tv_group_notice);
        }
    }

    private static final int RESERVED_TYPE_16 = 16;

    private static final int RESERVED_TYPE_17 = 17;

    private static final int RECEIVED_CMD_PAIR = 18;

    private static final int SENT_CMD_PAIR = 19;

    private static final int RECEIVED_CMD_GREET = 20;

    private static final int SENT_CMD_GREET = 21;

    private static final int GROUP_HINT = 22;

    private static final int RECEIVED_GIFT = 23;

    /**
     * Binds a sent location (view type 4, layout row_sent_location).
     */
    private void bindLocation(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        // This cast is outside any try, so a holder of another type throws ClassCastException
        // straight out of binding. Only sent-location holders may be passed here.
        final SentLocationViewHolder locationHolder = ((SentLocationViewHolder) holder);

        // Delivery labels are set before the time label. The ack view goes in the ack slot and the
        // delivered view in the delivered slot.
        bindPeerInfo(locationHolder.ackView, locationHolder.deliveredView, message);
        setTimeLabel(locationHolder.timestampView, position, message.getMsgTime());

        // Concatenating with "" turns a null avatarUrl into the text "null", so Uri.parse never
        // receives null; a missing avatar yields a "null" Uri instead of an exception.
        ImageUtil.loadThumbnail(locationHolder.userHeadImage, Uri.parse("" + avatarUrl));
        locationHolder.userHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                intent.putExtra("uid", ""+ UserManager.getInstance().getUserId());
                getContext(ChatActivityAdapter.this).startActivity(intent);

            }
        });
        // The cast assumes a location body, which getItemViewType ensures for sent LOCATION
        // messages.
        EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
        locationHolder.locationView.setText(locBody.getAddress());
        LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        locationHolder.locationContainer.setOnClickListener(new LocationClickListener(loc, locBody.getAddress()));
        locationHolder.locationContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, locationHolder.locationView, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, 2, position);
                // Returning true consumes the long press, so the container's click listener does
                // not also open the map.
                return true;
            }
        });


        // Each branch sets both the progress and the status icon, because the holder may come from
        // a row in the opposite state. Any status other than SUCCESS or FAIL is shown as still
        // sending.
        switch (message.status()) {
            case SUCCESS:
                locationHolder.sendingProgress.setVisibility(View.GONE);
                locationHolder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                locationHolder.sendingProgress.setVisibility(View.GONE);
                locationHolder.statusIcon.setVisibility(View.VISIBLE);
                // After a later rebind to SUCCESS this listener stays attached, but the icon is
                // then GONE and cannot be tapped.
                locationHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        resendMessage(ChatActivityAdapter.this, message, position);
                    }

                });
                break;
            default:
                locationHolder.statusIcon.setVisibility(View.GONE);
                locationHolder.sendingProgress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds mixed push rows (showType 201, view type 38). There is no try, so a missing or
     * malformed showData throws out of binding.
     */
    private void bindServicePush(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        // The cast needs MixedItemViewHolder, which onCreateViewHolder builds for view type 38.
        final MixedItemViewHolder mixedHolder = (MixedItemViewHolder) holder;

        // showData must be stored as a String holding a JSON array of ServicePushMixedEntity; the
        // cast throws for any other stored type.
        String mixedString = (String) message.ext().get("showData");
        List<ServicePushMixedEntity> servicePushMixedEntities = JSON.parseArray(mixedString, ServicePushMixedEntity.class);

        setTimeLabel(mixedHolder.timestampView, position, message.getMsgTime());

        // The first entry always drives the top image and title. With one entry the outer title
        // shows and the nested list hides. With more, the inner title shows and the rest go to the
        // nested adapter; for example 3 entries give subList(1, 3), which holds 2 rows. An empty
        // array touches no views, so the reused holder keeps its previous content.
        if (servicePushMixedEntities.size() > 0) {
            final ServicePushMixedEntity item = servicePushMixedEntities.get(0);
            // loadUrl is used here rather than loadStaticImage, so the top image is requested
            // without the 200 × 200 size other rows pass.
            ImageLoader.loadUrl(mixedHolder.topImage, item.getIcon());

            // The top image and the single-entry title open the first entry's direct link through
            // openUrlWithLogin. Later entries are handled inside MixedItemAdapter.
            mixedHolder.topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openUrlWithLogin(getContext(ChatActivityAdapter.this), item.getDirect(), false);
                }
            });
            if (servicePushMixedEntities.size() == 1) {
                mixedHolder.topInnerTitle.setVisibility(View.GONE);

                mixedHolder.topOuterTitle.setVisibility(View.VISIBLE);
                mixedHolder.topOuterTitle.setText(item.getTitle());
                mixedHolder.topOuterTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtils.openUrlWithLogin(getContext(ChatActivityAdapter.this), item.getDirect(), false);
                    }
                });
                mixedHolder.itemRecyclerView.setVisibility(View.GONE);
            } else {
                mixedHolder.topOuterTitle.setVisibility(View.GONE);

                mixedHolder.topInnerTitle.setVisibility(View.VISIBLE);
                mixedHolder.topInnerTitle.setText(item.getTitle());
                mixedHolder.itemRecyclerView.setVisibility(View.VISIBLE);
                // subList is a view backed by the parsed list, not a copy.
                mixedHolder.getMixedAdapter().setData(servicePushMixedEntities.subList(1, servicePushMixedEntities.size()));
            }
        }
    }

    /**
     * 相遇 接收
     */
    private void bindEncounterReceived(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        // Binds a received encounter card (view type 18) from the "encounter" JSON. It shows age,
        // distance and height, three head images and profile links.
        try {
            // The cast is inside the outer try, so a holder of another type is printed and the row
            // stays unbound.
            ReceivedUserCardViewHolder userCardHolder = ((ReceivedUserCardViewHolder) holder);
            setTimeLabel(userCardHolder.timestampView, position, message.getMsgTime());

            JSONObject userObj = null;
            try {
                // A missing encounter attribute is ignored. All three fields then stay "", and ""
                // is not "0岁", so the age label still shows.
                userObj = message.getJSONObjectAttribute("encounter");
            } catch (HyphenateException e) {

            }

            String age = "";
            String distance = "";
            String height = "";

            if (null != userObj) {
                // org.json getString throws JSONException when a key is absent. The outer catch
                // takes it, so a card missing any of these keys leaves every view below this point
                // unbound for this row.
                age = userObj.getString("age");
                distance = userObj.getString("distance");
                height = userObj.getString("height");
                if (age == null) {
                    age = "";
                }
                if (distance == null) {
                    distance = "";
                }
                if (height == null) {
                    height = "";
                }
            }
            String mheaderimg = "";
            // getStringAttribute throws when theadimg is absent, leaving mheaderimg as "" so that
            // head image loads from an empty Uri.
            try {
                mheaderimg = message.getStringAttribute("theadimg");
            } catch (HyphenateException e) {

            }
            // The "my" head image and the row avatar both load from chatRoomId. The peer head
            // image comes from the message's theadimg attribute.
            ImageUtil.loadThumbnail(userCardHolder.myHeaderImage, Uri.parse("" + chatRoomId));
            // The "" prefix keeps Uri.parse from getting null, although mheaderimg is never null
            // here because it starts as "".
            ImageUtil.loadThumbnail(userCardHolder.heHeaderImage, Uri.parse("" + mheaderimg));
            ImageUtil.loadThumbnail(userCardHolder.userHeadImage, Uri.parse("" + chatRoomId));

            userCardHolder.userHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    intent.putExtra("uid", "" + getConversationId(ChatActivityAdapter.this));
                    getContext(ChatActivityAdapter.this).startActivity(intent);

                }
            });
            // The cover opens the peer's profile through the conversation id with enter_type
            // "enter_jiayou", matching the say-hi card.
            userCardHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(getConversationId(ChatActivityAdapter.this)));
                        intent.putExtra("enter_type", "enter_jiayou");
                        getContext(ChatActivityAdapter.this).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Age arrives already formatted with its unit, and only the exact string "0岁" hides
            // the age and its divider. An empty age still shows the divider next to blank text.
            if ("0岁".equals(age)) {
                userCardHolder.ageView.setVisibility(View.GONE);
                userCardHolder.lineDivider.setVisibility(View.GONE);
            } else {
                userCardHolder.ageView.setVisibility(View.VISIBLE);
                userCardHolder.lineDivider.setVisibility(View.VISIBLE);
                userCardHolder.ageView.setText(age);
            }
            userCardHolder.distanceView.setText(distance);
            userCardHolder.heightView.setText(height);

            // A read receipt goes out only for unacked text or location messages in one-to-one
            // chats that are not flagged is_voice_call. Group and chat room messages never send
            // one from here.
            if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) {
                if (!message.isAcked()
                        && !(message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom)) {
                    // A failed receipt is printed and dropped, so it does not affect the card that
                    // is already bound.
                    try {
                        if (!message.getBooleanAttribute("is_voice_call", false)) {
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 相遇 发送
     */
    private void bindEncounterSent(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        // Binds a sent encounter card (view type 19). It uses the same JSON and age rule as the
        // received card and adds send status, but sends no read receipt.
        try {
            SentUserCardViewHolder userCardHolder = (SentUserCardViewHolder) holder;
            setTimeLabel(userCardHolder.timestampView, position, message.getMsgTime());

            JSONObject userObj = null;
            try {
                userObj = message.getJSONObjectAttribute("encounter");
            } catch (HyphenateException e) {

            }

            String age = "";
            String distance = "";
            String height = "";

            if (null != userObj) {
                age = userObj.getString("age");
                distance = userObj.getString("distance");
                height = userObj.getString("height");
                if (age == null) {
                    age = "";
                }
                if (distance == null) {
                    distance = "";
                }
                if (height == null) {
                    height = "";
                }
            }
            String mheaderimg = "";
            try {
                mheaderimg = message.getStringAttribute("theadimg");
            } catch (HyphenateException e) {

            }
            // The row avatar loads from chatRoomId, the "my" head from avatarUrl and the peer head
            // from theadimg. Its tap opens the current user's profile.
            ImageUtil.loadThumbnail(userCardHolder.userHeadImage, Uri.parse("" + chatRoomId));
            // avatarUrl is the sending user's own avatar, so the two sides of the card come from
            // different sources.
            ImageUtil.loadThumbnail(userCardHolder.myHeaderImage, Uri.parse("" + avatarUrl));
            ImageUtil.loadThumbnail(userCardHolder.heHeaderImage, Uri.parse("" + mheaderimg));

            // The row avatar opens the current user's profile, while the cover opens the
            // conversation peer.
            userCardHolder.userHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                    getContext(ChatActivityAdapter.this).startActivity(intent);

                }
            });
            userCardHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(getConversationId(ChatActivityAdapter.this)));
                        intent.putExtra("enter_type", "enter_jiayou");
                        getContext(ChatActivityAdapter.this).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if ("0岁".equals(age)) {
                userCardHolder.ageView.setVisibility(View.GONE);
                userCardHolder.lineDivider.setVisibility(View.GONE);
            } else {
                userCardHolder.ageView.setVisibility(View.VISIBLE);
                userCardHolder.lineDivider.setVisibility(View.VISIBLE);
                userCardHolder.ageView.setText(age);
            }
            userCardHolder.distanceView.setText(distance);
            userCardHolder.heightView.setText(height);

            // As with red packets, the send state is applied only when the message direction is
            // SEND.
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        userCardHolder.sendingProgress.setVisibility(View.GONE);
                        userCardHolder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        userCardHolder.sendingProgress.setVisibility(View.GONE);
                        userCardHolder.statusIcon.setVisibility(View.VISIBLE);
                        userCardHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                resendMessage(ChatActivityAdapter.this, message, position);
                            }
                        });
                        break;
                    default:
                        userCardHolder.statusIcon.setVisibility(View.GONE);
                        userCardHolder.sendingProgress.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
      }

    }

    //显示系统消息。
    private void bindSystemText(RecyclerView.ViewHolder holder, int position,  EMMessage message) {
        // Binds system text rows (view type 27, layout row_hint_red_packet). This covers every
        // text message carrying sys_msg, not only red packet hints.
        try {
            // The cast needs GroupNoticeHolder2, which onCreateViewHolder builds only for view
            // type 27.
            GroupNoticeHolder2 systemText = (GroupNoticeHolder2) holder;
            setTimeLabel(systemText.timestamp, position, message.getMsgTime());

            // The body text is the default tip. sys_msg's text replaces it only when both type and
            // text are read.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            String tip = txtBody.getMessage();
            // drawtype starts at 0, so a message without sys_msg gets any earlier drawable
            // cleared.
            int drawtype = 0;
            try {
                // A sys_msg that fails to read or lacks "type" leaves drawtype 0, which clears any
                // icon.
                if (message.ext().containsKey("sys_msg") ) {
                    JSONObject msgExt =  message.getJSONObjectAttribute("sys_msg");

                    // type is read before text. An object with a type but no text key keeps the
                    // new type, while tip stays as the message body, because getString throws and
                    // skips the remaining assignment.
                    drawtype = msgExt.getInt("type");
                    tip = msgExt.getString("text");
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only type 1 adds the icon and only type 0 clears it. A holder is reused across rows,
            // so any other type keeps whatever left drawable the previous row set.
            if (drawtype == 1){
                //红包类型的系统消息添加icon
                Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_chat_red_packet);
                // setCompoundDrawables draws a drawable only inside its bounds, so the bounds must
                // be set first; without them the icon takes no space and never shows. The
                // intrinsic-bounds variant would not need this step.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                systemText.groupNotice.setCompoundDrawables(drawable, null, null, null);//只放左边
                // This padding is in pixels, not dp, so the gap between icon and text changes with
                // screen density.
                systemText.groupNotice.setCompoundDrawablePadding(14);
            }else if (drawtype == 0){
                systemText.groupNotice.setCompoundDrawables(null, null, null, null);
            }

            // Smiley codes in the tip are turned into images, with the view passed for sizing and
            // color_15bfff as the link colour.
            SpannableStringBuilder span = SmileUtils.getSmiledText(context, tip, systemText.groupNotice, R.color.color_15bfff);

            // Links are added to span, which is handed to the view only afterwards, so this must
            // stay between the smiley pass and setText. The key and getter spellings are matched
            // exactly as they stand.
            if (message.ext().containsKey("redirct") ) {//点击链接 手动替换
                // Each entry's redirect name is turned into a link span in the text, pointing at
                // its redirct_url.
                JSONArray rediractAttr = message.getJSONArrayAttribute("redirct");
                if (rediractAttr != null ){
                    List<ChatAdminDirectEntity> list = JSON.parseArray(rediractAttr.toString(), ChatAdminDirectEntity.class);
                    // Entries are applied in array order, and each adds its span to the same
                    // builder.
                    for (ChatAdminDirectEntity entity : list) {
                        //在聊天文本上添加所要显示的链接
                        LinkSpanHelper.addLinkSpan(context,systemText.groupNotice, span, entity.getRedirect_name(),entity.getRedirct_url(), R.color.color_15bfff);
                    }
                }

            }

            // If anything above throws, the empty catch skips this call and the reused view keeps
            // the previous row's text.
            systemText.groupNotice.setText(span);

        } catch (Exception e) {

        }

    }

    //显示收到的红包消息。
    private void bindRedPacketReceived(RecyclerView.ViewHolder holder, int position,  EMMessage message) {
        // Binds a received red packet (view type 25): message, a status label and colour chosen by
        // red_packet_status, a tap that stores the packet, and a delete-only long press.
        try {
            ReceivePacketHolder redPacketReceivedHolder = (ReceivePacketHolder) holder;
            setTimeLabel(redPacketReceivedHolder.timestamp, position, message.getMsgTime());
            // bindAvatar sets the avatar image and its click, so no extra avatar listener is
            // needed here.
            bindAvatar(message, redPacketReceivedHolder.avatar);
            bindNickname(message, redPacketReceivedHolder.name);

            String redPacketMsg = "";
            int packetStatus = 0;
            try {
                // Each field is read only when present, so a missing red_packet object or key
                // leaves the message empty and the status 0, which falls to the default "查看红包"
                // state.
                if (message.ext().containsKey("red_packet") ) {
                    JSONObject mMsgExt =  message.getJSONObjectAttribute("red_packet");
                    if(mMsgExt.has("red_packet_msg")){
                        redPacketMsg = mMsgExt.getString("red_packet_msg");
                    }
                    if(mMsgExt.has("red_packet_status")){
                        packetStatus = mMsgExt.getInt("red_packet_status");
                    }

                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // redPacketMsg is "" when absent, so the message text is cleared rather than keeping a
            // recycled row's text.
            redPacketReceivedHolder.msg.setText(redPacketMsg);
            // Statuses 2, 3 and 4 share the dimmed _40 background and differ only in label. Every
            // other value, including 0 and 1, gets the full-colour background.
            switch (packetStatus) {
                case 2:
                    redPacketReceivedHolder.status.setText("已领取");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;

                case 3:
                    redPacketReceivedHolder.status.setText("红包已领完");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;

                case 4:
                    redPacketReceivedHolder.status.setText("红包已失效");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;

                default:
                    redPacketReceivedHolder.status.setText("查看红包");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f));
                    break;
            }

            // A tap goes to addMessage, which calls handleRedPacket. That signals the
            // constructor's handler and stores the packet through RedPacketStore.
            redPacketReceivedHolder.pictureRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMessage(ChatActivityAdapter.this, message);

                }
            });

            // Menu code 5 hides the first action, so a red packet offers only delete.
            redPacketReceivedHolder.pictureRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(ChatActivityAdapter.this, redPacketReceivedHolder.pictureRow, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, 5, position);
                    return true;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //显示发出的红包消息。
    private void bindRedPacketSent(RecyclerView.ViewHolder holder, int position,  EMMessage message) {
        // Binds a sent red packet (view type 26). It shares the status labels and tap behaviour
        // with the received one and adds the own avatar and send status.
        try {
            SentPacketHolder redPacketReceivedHolder = (SentPacketHolder) holder;
            setTimeLabel(redPacketReceivedHolder.timestamp, position, message.getMsgTime());
            // The own avatar loads from avatarUrl. Its tap below opens the current user's profile.
            ImageUtil.loadThumbnail(redPacketReceivedHolder.avatar, Uri.parse("" + avatarUrl));


            String redPacketMsg = "";
            int packetStatus = 0;
            // Same defaults as the received variant: an absent object or key leaves an empty
            // message and status 0.
            try {
                if (message.ext().containsKey("red_packet") ) {
                    JSONObject mMsgExt =  message.getJSONObjectAttribute("red_packet");
                    if(mMsgExt.has("red_packet_msg")){
                        redPacketMsg = mMsgExt.getString("red_packet_msg");
                    }
                    if(mMsgExt.has("red_packet_status")){
                        packetStatus = mMsgExt.getInt("red_packet_status");
                    }

                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            redPacketReceivedHolder.msg.setText(redPacketMsg);
            switch (packetStatus) {
                case 2:
                    redPacketReceivedHolder.status.setText("已领取");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;

                case 3:
                    redPacketReceivedHolder.status.setText("红包已领完");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;

                case 4:

                    redPacketReceivedHolder.status.setText("红包已失效");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;

                default:
                    redPacketReceivedHolder.status.setText("查看红包");
                    redPacketReceivedHolder.packetBackground.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f));
                    break;
            }

            // As on the received row, a tap stores the packet through addMessage and signals the
            // constructor's handler.
            redPacketReceivedHolder.pictureRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMessage(ChatActivityAdapter.this, message);

                }
            });


            // The own avatar opens the current user's profile.
            redPacketReceivedHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                    getContext(ChatActivityAdapter.this).startActivity(intent);

                }
            });

            // Menu code 5, so the popup offers only delete.
            redPacketReceivedHolder.pictureRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(ChatActivityAdapter.this, redPacketReceivedHolder.pictureRow, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, 5, position);
                    return true;
                }
            });


            // Status indicators update only for outgoing messages. For any other direction the
            // progress and status icon keep the state they were last bound with.
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        redPacketReceivedHolder.progress.setVisibility(View.GONE);
                        redPacketReceivedHolder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        redPacketReceivedHolder.progress.setVisibility(View.GONE);
                        redPacketReceivedHolder.statusIcon.setVisibility(View.VISIBLE);
                        redPacketReceivedHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                resendMessage(ChatActivityAdapter.this, message, position);
                            }
                        });
                        break;
                    default:
                        redPacketReceivedHolder.statusIcon.setVisibility(View.GONE);
                        redPacketReceivedHolder.progress.setVisibility(View.VISIBLE);

                }
            }

        } catch (Exception e) {

        }

    }

    private boolean statusFlag = false;

    private static final int ITEM_TYPE_IMAGE_SENT = 16;

    private static final int SENT_GIFT = 24;

    private static final int RECEIVED_PACKET = 25;

    private static final int SENT_PACKET = 26;

    private static final int HINT_RED_PACKET = 27;

    private static final int RECEIVED_CHAT_SHARE = 28;

    private static final int MSG_DELAY = 29;

    private static final int ITEM_TYPE_TEXT_SENDING = 30;

    /**
     * Holder for received text (view type 0) and showType 100 service text (view type 35), layout
     * row_received_message, bound by bindReceivedText.
     */
    public static class ReceiveTextPictureHolder extends RecyclerView.ViewHolder {

        public TextView timestamp;

        public LinearLayout messageLayout;
        public SimpleDraweeView avatar;
        public TextView name;

        public RelativeLayout pictureRow;

        public TextView chatContent;

        /**
         * messageLayout and pictureRow are looked up but bindReceivedText sets only time, avatar,
         * name and text.
         */
        public ReceiveTextPictureHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);

            avatar = view.findViewById(R.id.iv_userhead);
            name = view.findViewById(R.id.tv_receive_name);
            chatContent = view.findViewById(R.id.tv_chatcontent);
            pictureRow = view.findViewById(R.id.row_recv_pic);

            messageLayout = view.findViewById(R.id.ll_received_message);
        }
    }

    /**
     * Binds a received share card (view type 28) from the shareInfo JSON: title, description,
     * image and a link tap.
     */
    private void bindReceivedShare(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            // The cast is inside the outer try, so a wrong holder is printed and the row stays
            // unbound.
            final ReceiveShareHolder shareHolder = (ReceiveShareHolder) holder;

            setTimeLabel(shareHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, shareHolder.avatar);
            bindNickname(message, shareHolder.nickname);

            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject shareInfo = message.getJSONObjectAttribute("shareInfo");
                    if (shareInfo != null) {
                        // Each key is optional and falls back to "".
                        String shareTitle = shareInfo.has("shareTitle") ? shareInfo.getString("shareTitle") : "";
                        String shareContent = shareInfo.has("shareContent") ? shareInfo.getString("shareContent") : "";
                        String shareImageURL = shareInfo.has("shareImageURL") ? shareInfo.getString("shareImageURL") : "";
                        String shareDirect = shareInfo.has("shareDirect") ? shareInfo.getString("shareDirect") : "";
                        String shareURL = shareInfo.has("shareURL") ? shareInfo.getString("shareURL") : "";
                        // An empty description is replaced by the fixed text "点击查看详情".
                        if (TextUtils.isEmpty(shareContent)) {
                            shareContent = "点击查看详情";
                        }
                        shareHolder.shareTitle.setText(shareTitle);
                        shareHolder.shareDescription.setText(shareContent);
                        if (!TextUtils.isEmpty(shareImageURL)) {
                            ImageLoader.loadStaticImage(shareHolder.shareImage, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.loadStaticImage(shareHolder.shareImage, "res://" + context.getPackageName() + "/2131558755",
                                    200, 200);
                        }
                        final String directLink = shareDirect;
                        final String link = shareURL;
                        // The tap prefers shareDirect and uses shareURL only when direct is empty.
                        // With both empty, openUrl receives "".
                        shareHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationUtils.openUrl(getContext(ChatActivityAdapter.this),
                                        !TextUtils.isEmpty(directLink) ? directLink : link, false);
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Long press uses menu code 2, giving cancel and delete.
            shareHolder.shareLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(ChatActivityAdapter.this,
                            shareHolder.shareLayout, getConversation(ChatActivityAdapter.this),
                            message.getMsgId(), null, 2, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a sent share card (view type 29). It has the same shareInfo handling as the received
     * card plus own avatar, delivery labels and send status.
     */
    private void bindSentShare(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final SentShareHolder sentShareHolder = (SentShareHolder) holder;

            setTimeLabel(sentShareHolder.timestamp, position, message.getMsgTime());
            // The "" suffix turns a null avatarUrl into the text "null" before Uri.parse.
            ImageUtil.loadThumbnail(sentShareHolder.avatar, Uri.parse(avatarUrl + ""));

            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject shareInfo = message.getJSONObjectAttribute("shareInfo");
                    if (shareInfo != null) {
                        String shareTitle = shareInfo.has("shareTitle") ? shareInfo.getString("shareTitle") : "";
                        String shareContent = shareInfo.has("shareContent") ? shareInfo.getString("shareContent") : "";
                        String shareImageURL = shareInfo.has("shareImageURL") ? shareInfo.getString("shareImageURL") : "";
                        String shareDirect = shareInfo.has("shareDirect") ? shareInfo.getString("shareDirect") : "";
                        String shareURL = shareInfo.has("shareURL") ? shareInfo.getString("shareURL") : "";
                        if (TextUtils.isEmpty(shareContent)) {
                            shareContent = "点击查看详情";
                        }
                        sentShareHolder.shareTitle.setText(shareTitle);
                        sentShareHolder.shareDescription.setText(shareContent);
                        if (!TextUtils.isEmpty(shareImageURL)) {
                            ImageLoader.loadStaticImage(sentShareHolder.shareImage, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.loadStaticImage(sentShareHolder.shareImage, "res://" + context.getPackageName() + "/2131558755",
                                    200, 200);
                        }
                        final String directLink = shareDirect;
                        final String link = shareURL;
                        sentShareHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationUtils.openUrl(getContext(ChatActivityAdapter.this),
                                        !TextUtils.isEmpty(directLink) ? directLink : link, false);
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The own avatar opens the profile for UserManager's getUid, while other sent rows use
            // getUserId.
            sentShareHolder.avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    intent.putExtra("uid", UserManager.getInstance().getUid() + "");
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });

            sentShareHolder.shareLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(ChatActivityAdapter.this,
                            sentShareHolder.shareLayout, getConversation(ChatActivityAdapter.this),
                            message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // peerInfoView (tv_ack) is passed as the ack label and destinationView (tv_delivered)
            // as the delivered label.
            bindPeerInfo(sentShareHolder.peerInfoView, sentShareHolder.destinationView, message);

            // Spinner and failure icon change only for outgoing messages. FAIL taps open the
            // resend dialog.
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        sentShareHolder.progressView.setVisibility(View.GONE);
                        sentShareHolder.statusView.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        sentShareHolder.progressView.setVisibility(View.GONE);
                        sentShareHolder.statusView.setVisibility(View.VISIBLE);

                        sentShareHolder.statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resendMessage(ChatActivityAdapter.this, message, position);
                            }
                        });
                        break;
                    default:
                        sentShareHolder.statusView.setVisibility(View.GONE);
                        sentShareHolder.progressView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a received user card share (view type 30, shareType 5). It shows a card-type label,
     * title and avatar, with a tap on the direct link.
     */
    private void bindReceivedCard(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardReceivedHolder CardReceivedHolder = (CardReceivedHolder) holder;

            setTimeLabel(CardReceivedHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, CardReceivedHolder.avatar);
            bindNickname(message, CardReceivedHolder.nickname);

            try {
                // Without shareInfo, the card type, title, image and tap keep a recycled row's
                // values. Only time, avatar, name and long press are set.
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject shareInfo = message.getJSONObjectAttribute("shareInfo");
                    if (shareInfo != null) {
                        String shareTitle = shareInfo.has("shareTitle") ? shareInfo.getString("shareTitle") : "";
                        String shareImageURL = shareInfo.has("shareImageURL") ? shareInfo.getString("shareImageURL") : "";
                        // A missing is_user counts as 1, which shows "个人名片". Any other number
                        // shows "企业名片".
                        int IS_USER = shareInfo.has("is_user") ? shareInfo.getInt("is_user") : 1;
                        if (IS_USER == 1) {
                            //1个人
                            CardReceivedHolder.cardType.setText("个人名片");
                        } else {
                            //企业
                            CardReceivedHolder.cardType.setText("企业名片");
                        }
                        // Only shareDirect becomes the tap target. This card has no shareURL
                        // fallback, unlike the share cards.
                        String shareDirect = shareInfo.has("shareDirect") ? shareInfo.getString("shareDirect") : "";
                        CardReceivedHolder.cardTitle.setText(shareTitle);
                        if (!TextUtils.isEmpty(shareImageURL)) {
                            ImageLoader.loadStaticImage(CardReceivedHolder.cardAvatar, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.loadStaticImage(CardReceivedHolder.cardAvatar, "res://" + context.getPackageName() + "/2131558755",
                                    200, 200);
                        }
                        // The link is captured per bind. An empty link is still passed to openUrl.
                        final String link = shareDirect;
                        CardReceivedHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationUtils.openUrl(getContext(ChatActivityAdapter.this), link, false);
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Long press uses menu code 2, cancel and delete.
            CardReceivedHolder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(ChatActivityAdapter.this,
                            CardReceivedHolder.cardLayout, getConversation(ChatActivityAdapter.this),
                            message.getMsgId(), null, 2, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a sent user card share (view type 31), with the same fields as the received card plus
     * send status.
     */
    private void bindSentCard(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardSentHolder sentCardHolder = (CardSentHolder) holder;

            setTimeLabel(sentCardHolder.timestamp, position, message.getMsgTime());
            // The own avatar here goes through ImageLoader.loadStaticImage with avatarUrl as
            // given, so a null stays null rather than becoming "null".
            ImageLoader.loadStaticImage(sentCardHolder.avatar, avatarUrl,
                    200, 200);

            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject shareInfo = message.getJSONObjectAttribute("shareInfo");
                    if (shareInfo != null) {
                        String shareTitle = shareInfo.has("shareTitle") ? shareInfo.getString("shareTitle") : "";
                        String shareImageURL = shareInfo.has("shareImageURL") ? shareInfo.getString("shareImageURL") : "";
                        int IS_USER = shareInfo.has("is_user") ? shareInfo.getInt("is_user") : 1;
                        if (IS_USER == 1) {
                            //1个人
                            sentCardHolder.cardType.setText("个人名片");
                        } else {
                            //企业
                            sentCardHolder.cardType.setText("企业名片");
                        }
                        String shareDirect = shareInfo.has("shareDirect") ? shareInfo.getString("shareDirect") : "";
                        sentCardHolder.cardTitle.setText(shareTitle);

                        if (!TextUtils.isEmpty(shareImageURL)) {
                            ImageLoader.loadStaticImage(sentCardHolder.cardAvatar, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.loadStaticImage(sentCardHolder.cardAvatar, "res://" + context.getPackageName() + "/2131558755",
                                    200, 200);
                        }
                        final String link = shareDirect;
                        sentCardHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationUtils.openUrl(getContext(ChatActivityAdapter.this), link, false);
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The own avatar opens the profile for UserManager's getUid.
            sentCardHolder.avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    intent.putExtra("uid", UserManager.getInstance().getUid() + "");
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });

            sentCardHolder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(ChatActivityAdapter.this,
                            sentCardHolder.cardLayout, getConversation(ChatActivityAdapter.this),
                            message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // Only outgoing messages update the spinner and failure icon, and FAIL opens the
            // resend dialog.
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        sentCardHolder.progressView.setVisibility(View.GONE);
                        sentCardHolder.statusView.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        sentCardHolder.progressView.setVisibility(View.GONE);
                        sentCardHolder.statusView.setVisibility(View.VISIBLE);

                        sentCardHolder.statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resendMessage(ChatActivityAdapter.this, message, position);
                            }
                        });
                        break;
                    default:
                        sentCardHolder.statusView.setVisibility(View.GONE);
                        sentCardHolder.progressView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds template push rows (showType 101, view type 37): headline, date, an optional settings
     * table, optional text and an optional detail link. There is no try, so parse failures escape
     * binding.
     */
    private void bindServicePushTemplate(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ServicePushHolder servicePushHolder = (ServicePushHolder) holder;

        /*--时间--*/
        setTimeLabel(servicePushHolder.timeStamp, position, message.getMsgTime());
        // --对象--
        final ServicePushTemplateEntity template = JSON.parseObject((String) message.ext().get("showData"), ServicePushTemplateEntity.class);
        // Title and date are set as given. A null value shows empty text.
        servicePushHolder.headline.setText(template.getTitle());
        servicePushHolder.date.setText(template.getDate());
        // --table--
        if (template.getSetting() == null || template.getSetting().size() <= 0) {
            servicePushHolder.settingList.setVisibility(View.GONE);
        } else {
            servicePushHolder.settingList.setVisibility(View.VISIBLE);
            servicePushHolder.getTemplateAdapter().setData(template.getSetting());
        }
        // --res--
        if (TextUtils.isEmpty(template.getContent())) {
            servicePushHolder.contentText.setVisibility(View.GONE);
        } else {
            servicePushHolder.contentText.setVisibility(View.VISIBLE);
            servicePushHolder.contentText.setText(template.getContent());
            // The content's top margin is 0 when the table is hidden and the template margin
            // otherwise, so the text does not float below an empty gap. The params object is
            // changed in place.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) servicePushHolder.contentText.getLayoutParams();
            if (servicePushHolder.settingList.getVisibility() == View.GONE) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = NavigationUtils.dp2px(context, NavigationUtils.getDimension(R.dimen.template_content_margin_top));
            }
        }
        // --按钮--
        if (TextUtils.isEmpty(template.getUrl())) {
            // Without a URL, the detail area and its divider are hidden.
            servicePushHolder.detailLayout.setVisibility(View.GONE);
            servicePushHolder.bottomLine.setVisibility(View.GONE);
        } else {
            servicePushHolder.detailLayout.setVisibility(View.VISIBLE);
            servicePushHolder.bottomLine.setVisibility(View.VISIBLE);
            // With a URL, the whole row becomes clickable and opens it through openUrl.
            servicePushHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.openUrl(getContext(ChatActivityAdapter.this), template.getUrl(), false);
                }
            });
        }
    }

    /**
     * Binds received text (view type 0) and showType 100 service text (view type 35). Smileys and
     * admin links are applied, and long press offers copy.
     */
    private void bindReceivedText(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final ReceiveTextPictureHolder textHolder = (ReceiveTextPictureHolder) holder;

            setTimeLabel(textHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, textHolder.avatar);
            bindNickname(message, textHolder.name);

            // View type 0 reads the text body. Any other type handled here reads content from
            // showData as a ServicePushTextEntity.
            int type = getItemViewType(position);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String text;
            // The type is taken again from getItemViewType instead of being passed in, so both
            // must stay in step.
            if (type == 0) {
                EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                text = textBody.getMessage().toString();
            } else {
                ServicePushTextEntity template = JSON.parseObject((String) message.ext().get("showData"), ServicePushTextEntity.class);
                text = template.getContent();
            }

            Logger.e("chat", "message:from" + message.getFrom() + "message:" + message);
            // String.matches treats the resource string as a regular expression that must match
            // the whole text, while replace swaps it literally. A text equal to the placeholder is
            // replaced by replace_chat_error.
            if (text.matches(context.getResources().getString(R.string.chat_file))) {
                String desc = text.replace(context.getResources().getString(R.string.chat_file),
                        context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, desc);
            } else if (text.matches(context.getResources().getString(R.string.chat_map))) {
                String desc = text.replace(context.getResources().getString(R.string.chat_map),
                        context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, desc);
            } else if (text.matches(context.getResources().getString(R.string.chat_picture))) {
                String desc = text.replace(context.getResources().getString(R.string.chat_picture),
                        context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, desc);
            } else if (text.matches(context.getResources().getString(R.string.chat_voice))) {
                String desc = text.replace(context.getResources().getString(R.string.chat_voice),
                        context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, desc);
            } else if (text.matches(context.getResources().getString(R.string.chat_video))) {
                String desc = text.replace(context.getResources().getString(R.string.chat_video),
                        context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, desc);
            } else if (ChatRestrictionChecker.isLimited(message)) {
                // Restricted messages show their limitedStr attribute instead of the body, or ""
                // when that attribute is absent.
                spannable = SmileUtils.getSmiledText(context, message.getStringAttribute("limitedStr", ""));
            } else {
                // Only this last branch passes the view and link colour, so only ordinary text
                // gets coloured links.
                spannable = SmileUtils.getSmiledText(context, text, textHolder.chatContent, R.color.color_15bfff);
            }

            try {
                // The attribute is read with the throwing getter. When redirct is absent,
                // HyphenateException is caught and printed, and the text stays without admin
                // links.
                JSONArray redirct = message.getJSONArrayAttribute("redirct");
                if (redirct != null) {
                    List<ChatAdminDirectEntity> adminDirectEntities;
                    adminDirectEntities = JSON.parseArray(redirct.toString(), ChatAdminDirectEntity.class);
                    for (ChatAdminDirectEntity entity : adminDirectEntities) {
                        LinkSpanHelper.addLinkSpan(context, textHolder.chatContent, spannable, entity.getRedirect_name(), entity.getRedirct_url(), R.color.color_15bfff);
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            // SPANNABLE keeps the spans editable after setText, so LinkSpanHelper's spans stay
            // active.
            textHolder.chatContent.setText(spannable, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod makes link spans answer taps.
            textHolder.chatContent.setMovementMethod(LinkMovementMethod.getInstance());
            // Received text passes menu code 1, so long press offers copy and delete.
            textHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(ChatActivityAdapter.this,
                            textHolder.chatContent, getConversation(ChatActivityAdapter.this),
                            message.getMsgId(), null, 1, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int ITEM_TYPE_VIDEO_RECEIVED = 5;

    private static final int ITEM_TYPE_RESERVED_16 = 16;

    private static final int ITEM_TYPE_TEXT_RECEIVED_PLAIN = 31;

    private static final int ITEM_TYPE_TEXT_SENT_ACK = 32;

    private static final int ITEM_TYPE_VIDEO_SENT = 34;

    /**
     * Holder for received video rows. findViewById yields null for any id missing from the
     * inflated layout, and the bind methods would then throw on first use.
     */
    public static class ReceivedImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled in the constructor. bindReceivedVideo uses all of them.
         */
        public TextView nameView;
        public TextView timeView;
        public SimpleDraweeView avatarView;
        public ImageView contentImage;
        public TextView sizeView;
        public TextView lengthView;
        public ImageView statusButton;

        public ReceivedImageViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_receive_name);
            this.timeView = (TextView) view.findViewById(R.id.timestamp);
            this.avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            this.contentImage = (ImageView) view.findViewById(R.id.chatting_content_iv);
            this.sizeView = (TextView) view.findViewById(R.id.chatting_size_iv);
            this.lengthView = (TextView) view.findViewById(R.id.chatting_length_iv);
            this.statusButton = (ImageView) view.findViewById(R.id.chatting_status_btn);
        }
    }

    /**
     * Holder for sent text rows bound by bindSentTextWithAck.
     */
    public static class SentTextHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for sent video call rows (view type 14, row_sent_video_call). bindSentTextWithAck
         * sets only the time, avatar and text.
         */
        public TextView timeView;
        public SimpleDraweeView avatar;
        public TextView content;
        public ImageView statusIcon;
        public TextView ack;

        public SentTextHolder(View view) {
            super(view);
            this.timeView = (TextView) view.findViewById(R.id.timestamp);
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            this.content = (TextView) view.findViewById(R.id.tv_chatcontent);
            this.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            this.ack = (TextView) view.findViewById(R.id.tv_ack);
        }
    }

    /**
     * Holder for received text rows bound by bindReceivedTextWithoutAck.
     */
    public static class ReceiveTextHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for received video call rows (view type 15, row_received_video_call).
         */
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public TextView chatContent;

        public ReceiveTextHolder(View view) {
            super(view);
            this.timestamp = (TextView) view.findViewById(R.id.timestamp);
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            this.chatContent = (TextView) view.findViewById(R.id.tv_chatcontent);
        }
    }

    /**
     * Holder for sent text rows that show a sending spinner, bound by bindSentTextWithProgress.
     */
    public static class SentStatusHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for sent text rows (view type 1, row_sent_message).
         */
        public TextView timeView;
        public SimpleDraweeView avatar;
        public TextView contentView;
        public ImageView statusIcon;
        public TextView ack;
        public TextView delivered;
        public ProgressBar progress;

        public SentStatusHolder(View view) {
            super(view);
            this.timeView = (TextView) view.findViewById(R.id.timestamp);
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            this.contentView = (TextView) view.findViewById(R.id.tv_chatcontent);
            this.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            this.ack = (TextView) view.findViewById(R.id.tv_ack);
            this.delivered = (TextView) view.findViewById(R.id.tv_delivered);
            this.progress = (ProgressBar) view.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Binds a sent text row with its delivery state. Any exception, including a wrong holder type,
     * is only logged and leaves the row partly bound.
     */
    private void bindSentTextWithProgress(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            // Sent text rows use this holder through view type 1.
            final SentStatusHolder holder2 = (SentStatusHolder) holder;
            setTimeLabel(holder2.timeView, position, message.getMsgTime());
            // Prefixing "" keeps Uri.parse from getting null; a null avatarUrl becomes the literal
            // text "null".
            ImageUtil.loadThumbnail(holder2.avatar, Uri.parse("" + this.avatarUrl));
            holder2.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    // Sent rows open the profile of the logged-in user; received rows use the
                    // conversation id instead.
                    intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });
            // The cast assumes a text body, which view type 1 ensures.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            SpannableStringBuilder span;
            // Placeholder texts of unsupported message types are replaced by an error hint
            if (txtBody.getMessage().toString().matches(this.context.getResources().getString(R.string.chat_file))) {
                span = SmileUtils.getSmiledText(this.context, txtBody.getMessage().toString().replace(this.context.getResources().getString(R.string.chat_file), this.context.getResources().getString(R.string.replace_chat_error)));
            } else if (txtBody.getMessage().toString().matches(this.context.getResources().getString(R.string.chat_map))) {
                span = SmileUtils.getSmiledText(this.context, txtBody.getMessage().toString().replace(this.context.getResources().getString(R.string.chat_map), this.context.getResources().getString(R.string.replace_chat_error)));
            } else if (txtBody.getMessage().toString().matches(this.context.getResources().getString(R.string.chat_picture))) {
                span = SmileUtils.getSmiledText(this.context, txtBody.getMessage().toString().replace(this.context.getResources().getString(R.string.chat_picture), this.context.getResources().getString(R.string.replace_chat_error)));
            } else if (txtBody.getMessage().toString().matches(this.context.getResources().getString(R.string.chat_voice))) {
                span = SmileUtils.getSmiledText(this.context, txtBody.getMessage().toString().replace(this.context.getResources().getString(R.string.chat_voice), this.context.getResources().getString(R.string.replace_chat_error)));
            } else if (txtBody.getMessage().toString().matches(this.context.getResources().getString(R.string.chat_video))) {
                span = SmileUtils.getSmiledText(this.context, txtBody.getMessage().toString().replace(this.context.getResources().getString(R.string.chat_video), this.context.getResources().getString(R.string.replace_chat_error)));
            } else {
                // Only ordinary text gets the link colour and the target view, which the smiley
                // span needs for sizing and links.
                span = SmileUtils.getSmiledText(this.context, txtBody.getMessage(), holder2.contentView, R.color.color_b0edff);
            }
            holder2.contentView.setText(span, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the link spans in the text do not respond to taps.
            holder2.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            holder2.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    // The menu code differs by row: 1 here, 2 for the plain text and sent video
                    // rows, 4 for received video.
                    ChatActivityAdapter.showLongClickMenu(adapter, holder2.contentView, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), (Uri) null, 1, position);
                    // Returning true consumes the long press, so no click fires after the menu
                    // opens.
                    return true;
                }
            });
            // ack is passed as the ack label and delivered as the delivered label, so bindPeerInfo
            // shows one of them or neither.
            bindPeerInfo(holder2.ack, holder2.delivered, message);
            // Spinner and retry icon are only updated for outgoing messages; for other directions
            // they keep whatever state the recycled view had.
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        // 8 is View.GONE and 0 is View.VISIBLE.
                        holder2.progress.setVisibility(8);
                        holder2.statusIcon.setVisibility(8);
                        break;
                    case FAIL:
                        holder2.progress.setVisibility(8);
                        holder2.statusIcon.setVisibility(0);
                        holder2.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatActivityAdapter.resendMessage(ChatActivityAdapter.this, message, position);
                            }
                        });
                        break;
                    // Any status other than SUCCESS or FAIL, such as in progress or created, shows
                    // the spinner.
                    default:
                        holder2.progress.setVisibility(0);
                        holder2.statusIcon.setVisibility(8);
                        break;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns the conversation opened in the constructor. Inner classes use it to pass the
     * conversation to the long-press menu.
     */
    public static EMConversation getConversation(ChatActivityAdapter adapter) {
        return adapter.conversation;
    }

    /**
     * Binds received video call rows (view type 15) as plain text with no smileys or links. The
     * cast is outside any try.
     */
    private void bindReceivedTextWithoutAck(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceiveTextHolder holder2 = (ReceiveTextHolder) holder;
        setTimeLabel(holder2.timestamp, position, message.getMsgTime());
        bindAvatar(message, holder2.avatar);
        // This click replaces the one bindAvatar just set. The avatar always opens the
        // conversation peer and ignores any service id.
        holder2.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                intent.putExtra("uid", "" + ChatActivityAdapter.getConversationId(ChatActivityAdapter.this));
                ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });
        // The cast assumes a text body. Video call rows come from TXT messages with is_video_call.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // The "" prefix turns a null body text into the visible word "null" instead of a null
        // argument.
        holder2.chatContent.setText("" + txtBody.getMessage());
        holder2.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActivityAdapter adapter = ChatActivityAdapter.this;
                ChatActivityAdapter.showLongClickMenu(adapter, holder2.chatContent, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), (Uri) null, 2, position);
                return true;
            }
        });
    }

    /**
     * Returns the current array, which may be null before the first refresh.
     */
    public static EMMessage[] getMessageArray(ChatActivityAdapter adapter) {
        return adapter.messages;
    }

    /**
     * Binds sent video call rows (view type 14). Only time, avatar and text are set, so the
     * holder's status and ack views keep their layout state.
     */
    private void bindSentTextWithAck(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentTextHolder holder2 = (SentTextHolder) holder;
        setTimeLabel(holder2.timeView, position, message.getMsgTime());
        ImageUtil.loadThumbnail(holder2.avatar, Uri.parse("" + this.avatarUrl));
        // The own avatar opens the current user's profile.
        holder2.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Plain text with a "" prefix. No smiley or link processing is applied.
        holder2.content.setText("" + txtBody.getMessage());
        holder2.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActivityAdapter adapter = ChatActivityAdapter.this;
                ChatActivityAdapter.showLongClickMenu(adapter, holder2.content, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), (Uri) null, 2, position);
                return true;
            }
        });
    }

    /**
     * Unlike the instance refreshMessages, this one does not touch refreshHandler. It forwards to
     * requestRefresh, which sends code 2 to the constructor's handler.
     */
    public static void refreshMessages(ChatActivityAdapter adapter) {
        adapter.requestRefresh();
    }

    /**
     * Binds a received video row: length, size, thumbnail, and a tap that plays the remote file.
     */
    private void bindReceivedVideo(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        // Binds a received video (view type 9). The cast is outside any try, and onBindViewHolder
        // then sends a read receipt.
        final ReceivedImageViewHolder imageViewHolder = (ReceivedImageViewHolder) holder;
        setTimeLabel(imageViewHolder.timeView, position, message.getMsgTime());
        bindAvatar(message, imageViewHolder.avatarView);
        bindNickname(message, imageViewHolder.nameView);
        // The body is read once for the labels. The click reads it again from the message at tap
        // time.
        final EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        imageViewHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActivityAdapter adapter = ChatActivityAdapter.this;
                ChatActivityAdapter.showLongClickMenu(adapter, imageViewHolder.contentImage, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), (Uri) null, 4, position);
                return true;
            }
        });
        // A null local thumbnail leaves only the default preview, with no new click listener.
        String localThumb = videoBody.getLocalThumb();
        // A zero or negative duration leaves the length label as it was.
        if (videoBody.getDuration() > 0) {
            imageViewHolder.lengthView.setText("" + DateUtils.toTimeBySecond(videoBody.getDuration()));
        }
        // The status button image is reset on every bind, so a recycled row never keeps another
        // row's state icon.
        imageViewHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
        // A file length of 0 or less leaves the size label with its previous text.
        if (videoBody.getVideoFileLength() > 0) {
            // Size is taken from the message metadata, not from a local file, because the video
            // may not be downloaded yet.
            imageViewHolder.sizeView.setText(TextFormater.getDataSize(videoBody.getVideoFileLength()));
        }
        // While the thumbnail is still downloading or queued, the default preview is shown and a
        // callback is registered that is given this adapter and position.
        if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING || videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
            imageViewHolder.contentImage.setImageResource(R.mipmap.preview_default);
            // The callback is given this adapter and the position, so it can refresh that row once
            // the thumbnail has downloaded.
            message.setMessageStatusCallback(new ThumbnailDownloadCallback(this, position));
        } else {
            // The default preview is set first, so a recycled view never shows the previous
            // message's frame while a thumbnail is missing or still loading.
            imageViewHolder.contentImage.setImageResource(R.mipmap.preview_default);
            if (localThumb != null) {
                // The local video path is passed to createVideoThumbnail without a check that it
                // exists. A null frame falls through to the asynchronous task.
                String videoFile = videoBody.getLocalUrl();
                Bitmap videoFrame;
                // With storage permission a frame is taken from the local video file; without it,
                // only the bitmap cached under the local thumbnail path is used.
                if (PermissionHelper.hasStoragePermission(this.context)) {
                    videoFrame = FileUtil.createVideoThumbnail(videoFile);
                } else {
                    videoFrame = ImageCache.getInstance().getBitmap(localThumb);
                }
                if (videoFrame != null) {
                    imageViewHolder.contentImage.setImageBitmap(videoFrame);
                    imageViewHolder.contentImage.setClickable(true);
                    final Bitmap bitmap = videoFrame;
                    imageViewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                            Intent intent = new Intent(ChatActivityAdapter.getActivity(ChatActivityAdapter.this), VideoPlayActivity.class);
                            // Received videos are played from the remote URL with the server
                            // thumbnail as cover. Sent videos use the local file and local
                            // thumbnail.
                            intent.putExtra("video_path", videoBody.getRemoteUrl());
                            intent.putExtra("show_long_click_dialog", false);
                            intent.putExtra("cover_url", videoBody.getThumbnailUrl());
                            intent.putExtra("width", bitmap.getWidth());
                            intent.putExtra("height", bitmap.getHeight());
                            intent.putExtra("no_loop", false);
                            ChatActivityAdapter.getActivity(ChatActivityAdapter.this).startActivity(intent);
                            EMMessage eMMessage = message;
                            // A read receipt goes only for received one-to-one messages not yet
                            // acked. Group chats and chat rooms never send one. Playback has
                            // already started, so a failing ack is only logged.
                            if (eMMessage != null && eMMessage.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                                try {
                                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // No frame was available, so the thumbnail is loaded asynchronously into this
                    // image view; the task gets the activity, message and adapter.
                    new LoadVideoThumbnailTask().execute(new Object[]{localThumb, videoBody.getThumbnailUrl(), imageViewHolder.contentImage, this.activity, message, this});
                }
            }
        }
    }

    /**
     * Only stores the given array as the adapter's message array and returns the same array. No
     * reordering happens here.
     */
    public static EMMessage[] reverseMessages(ChatActivityAdapter adapter, EMMessage[] messages) {
        // Called by reloadConversation with the sorted array. The returned reference is the same
        // array, not a copy.
        adapter.messages = messages;
        return messages;
    }

    /**
     * Binds a sent video row: thumbnail, length, local file size, and upload state with a live
     * percentage.
     */
    private void bindSentVideo(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        // Binds a sent video (view type 8) with thumbnail, length, local size and upload state.
        // The cast is outside any try.
        final SentImageViewHolder imageViewHolder = (SentImageViewHolder) holder;
        bindPeerInfo(imageViewHolder.ackView, imageViewHolder.deliveredView, message);
        setTimeLabel(imageViewHolder.timestampView, position, message.getMsgTime());
        ImageUtil.loadThumbnail(imageViewHolder.userHeadImage, Uri.parse("" + this.avatarUrl));
        imageViewHolder.userHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });
        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        // A null local thumbnail skips the preview and the click, so a recycled row keeps its
        // previous picture.
        final String localThumb = videoBody.getLocalThumb();
        // Sent videos pass menu code 2, cancel and delete, while received videos pass 4 for save.
        imageViewHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActivityAdapter adapter = ChatActivityAdapter.this;
                ChatActivityAdapter.showLongClickMenu(adapter, imageViewHolder.contentImage, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), (Uri) null, 2, position);
                return true;
            }
        });
        // With storage permission a frame is taken from the local video file. Otherwise the bitmap
        // cached under the thumbnail path is used.
        if (localThumb != null) {
            String videoFile = videoBody.getLocalUrl();
            Bitmap videoFrame;
            if (PermissionHelper.hasStoragePermission(this.context)) {
                videoFrame = FileUtil.createVideoThumbnail(videoFile);
            } else {
                videoFrame = ImageCache.getInstance().getBitmap(localThumb);
            }
            if (videoFrame != null) {
                imageViewHolder.contentImage.setImageBitmap(videoFrame);
                imageViewHolder.contentImage.setClickable(true);
                final Bitmap bitmap = videoFrame;
                imageViewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EMFileMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                        Intent intent = new Intent(ChatActivityAdapter.getActivity(ChatActivityAdapter.this), VideoPlayActivity.class);
                        // Sent videos play from the local file, with the local thumbnail path as
                        // cover, so playback needs that file to still exist.
                        intent.putExtra("video_path", videoBody.getLocalUrl());
                        intent.putExtra("show_long_click_dialog", false);
                        intent.putExtra("cover_url", localThumb);
                        intent.putExtra("width", bitmap.getWidth());
                        intent.putExtra("height", bitmap.getHeight());
                        intent.putExtra("no_loop", false);
                        EMMessage eMMessage = message;
                        if (eMMessage != null && eMMessage.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                            try {
                                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        ChatActivityAdapter.getActivity(ChatActivityAdapter.this).startActivity(intent);
                    }
                });
            } else {
                // Unlike the received row, a null thumbnail URL is passed on here as the text
                // "null".
                new LoadVideoThumbnailTask().execute(new Object[]{localThumb, "" + videoBody.getThumbnailUrl(), imageViewHolder.contentImage, this.activity, message, this});
            }
        }
        // The length uses TimeUtils.formatMinutesClock here, while received videos use
        // DateUtils.toTimeBySecond.
        if (videoBody.getDuration() > 0) {
            imageViewHolder.lengthView.setText(TimeUtils.formatMinutesClock(videoBody.getDuration()));
        }
        imageViewHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
        // Size is shown only when the local file still exists; otherwise the label keeps its
        // previous text.
        if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
            imageViewHolder.sizeView.setText(TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length()));
        }
        // The status switch covers every direction. Only SUCCESS sets the loadingMore flag, which
        // the send callbacks later read.
        switch (message.status()) {
            case SUCCESS:
                // Binding a successful sent video sets the flag that isEnabled reports, before any
                // callback runs.
                this.loadingMore = true;
                imageViewHolder.progressBar.setVisibility(8);
                imageViewHolder.statusIcon.setVisibility(8);
                imageViewHolder.percentageView.setVisibility(8);
                break;
            case FAIL:
                imageViewHolder.progressBar.setVisibility(8);
                imageViewHolder.percentageView.setVisibility(8);
                imageViewHolder.statusIcon.setVisibility(0);
                imageViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivityAdapter.resendMessage(ChatActivityAdapter.this, message, position);
                    }
                });
                break;
            // This branch covers CREATE and INPROGRESS. It shows progress from 0% and attaches a
            // callback that captures this holder.
            default:
                try {
                    message.getTo();
                    imageViewHolder.statusIcon.setVisibility(8);
                    imageViewHolder.progressBar.setVisibility(0);
                    imageViewHolder.percentageView.setVisibility(0);
                    // Reset to 0% so a recycled view does not show a stale percentage before the
                    // first progress event.
                    imageViewHolder.percentageView.setText("0%");
                    // SDK status callbacks may arrive off the main thread, so every view change
                    // inside them is posted with runOnUiThread.
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onError(int code, String error) {
                            ChatActivityAdapter.getActivity(ChatActivityAdapter.this).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewHolder.progressBar.setVisibility(8);
                                    imageViewHolder.percentageView.setVisibility(8);
                                    imageViewHolder.statusIcon.setVisibility(0);
                                }
                            });
                        }

                        @Override
                        public void onProgress(final int progress, String status) {
                            ChatActivityAdapter.getActivity(ChatActivityAdapter.this).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewHolder.percentageView.setText(progress + "%");
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            ChatActivityAdapter.getActivity(ChatActivityAdapter.this).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewHolder.progressBar.setVisibility(8);
                                    imageViewHolder.percentageView.setVisibility(8);
                                }
                            });
                            // The sync call runs on the callback thread, not the UI thread.
                            // setEnabled(false) follows every success, whether or not the sync
                            // ran.
                            if (ChatActivityAdapter.isEnabled(ChatActivityAdapter.this)) {
                                ChatActivity.synMsg(message, ChatActivity.toUserUid, 0, (String) null);
                            }
                            ChatActivityAdapter.setEnabled(ChatActivityAdapter.this, false);
                        }
                    });
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
        }
    }

    /**
     * Red packet rows call this from their click listeners.
     */
    public static void addMessage(ChatActivityAdapter adapter, EMMessage message) {
        // Only forwards the message to handleRedPacket.
        adapter.handleRedPacket(message);
    }

    private final static int PAGE_SIZE = 16;

    private final static int MSG_STATUS_A = 35;

    private final static int MSG_STATUS_B = 36;

    private final static int MSG_STATUS_C = 37;

    private final static int MIXED_PUSH = 38;

    private final static int MSG_DELAY_A = 29;

    private final static int DEFAULT_TYPE = 2;

    // 对方头像为空时使用的默认头像地址
    private String peerAvatarUrl;

    /**
     * Holder for sent voice call rows (view type 12, row_sent_voice_call), bound by bindSentText.
     */
    public static class SentTextAckHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public TextView content;
        public ImageView statusIcon;
        public TextView ack;

        /**
         * Only timestamp, avatar and content are used by bindSentText. statusIcon and ack keep
         * their layout state.
         */
        public SentTextAckHolder(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            content = itemView.findViewById(R.id.tv_chatcontent);
            statusIcon = itemView.findViewById(R.id.msg_status);
            ack = itemView.findViewById(R.id.tv_ack);
        }
    }

    /**
     * 接收文本消息样式
     */
    private void bindReceivedText3(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        // Binds received voice call rows (view type 13) as plain text with a long press.
        // onBindViewHolder then sends a read receipt.
        final ReceiveTextSimpleHolder holder = (ReceiveTextSimpleHolder)viewHolder;
        setTimeLabel(holder.timestamp, position, message.getMsgTime());
        // bindAvatar sets the avatar image, its click and, in group chats, its long press to the
        // delegate.
        bindAvatar(message, holder.avatar);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Appending "" shows a null body text as "null" rather than failing.
        holder.content.setText(txtBody.getMessage() + "");
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, holder.content, getConversation(ChatActivityAdapter.this),
                        message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    /**
     * Returns the shared resend dialog, null until showResendDialog has run once.
     */
    public static ConfirmDialog getChatHelper(ChatActivityAdapter adapter) { return adapter.chatHelper; }

    /**
     * 发送文本消息样式
     */
    private void bindSentText(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        // Binds sent voice call rows (view type 12): time, own avatar and plain text, with no
        // status views.
        final SentTextAckHolder holder = (SentTextAckHolder)viewHolder;

        // 设置时间标签
        setTimeLabel(holder.timestamp, position, message.getMsgTime());

        // 加载头像
        ImageUtil.loadThumbnail(holder.avatar, Uri.parse(avatarUrl + ""));
        // The own avatar opens the current user's profile through UserManager's getUid.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                // Tapping your own avatar opens your own home page.
                intent.putExtra("uid", UserManager.getInstance().getUid() + "");
                getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });

        // The cast assumes a text body. Voice call rows come from TXT messages with is_voice_call.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        holder.content.setText(txtBody.getMessage() + "");
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, holder.content, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    public static void removeMessage(ChatActivityAdapter adapter, EMMessage message, int position) { adapter.resendMessage(message, position); }

    /**
     * 接收语音消息样式
     */
    private void bindReceivedVoice(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        // Binds a received voice row (view type 7): length, bubble width, play listener, playing
        // animation, unread dot and download state.
        final ItemVoice_ReceivedViewHolder voiceHolder = (ItemVoice_ReceivedViewHolder) viewHolder;
        // The first holder bound for a message id is kept and later binds do not replace it, so a
        // message keeps the holder it was first bound to even after that holder is recycled.
        if (!voiceHolders.containsKey(message.getMsgId())) {
            voiceHolders.put(message.getMsgId(), voiceHolder);
        }
        // The time label and avatar follow the map update, so they are set even for a message
        // already in voiceHolders.
        setTimeLabel(voiceHolder.timestamp, position, message.getMsgTime());
        bindAvatar(message, voiceHolder.avatar);
        bindNickname(message, voiceHolder.nickname);

        // The cast assumes a voice body. getItemViewType sends only VOICE messages to this holder.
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

        // Long press uses menu code 2, cancel and delete.
        voiceHolder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, voiceHolder.bubble, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, 2, position);
                return true;
            }
        });

        // 检测播放动画
        if (((ChatActivity) activity).playMsgId != null // 当前正在播放的语音
                && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
                && ChatManager.getInstance().playing) {
            voiceHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_from_icon));
            // The cast needs voice_from_icon to be an animation-list drawable. Otherwise
            // ClassCastException escapes binding, since there is no try.
            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
        }

        // The dot follows the message's listened flag, so it disappears after
        // VoicePlayClickListener marks the message listened and the row rebinds.
        if (message.isListened()) {
            // 隐藏语音未听的标注
            voiceHolder.unreadDot.setVisibility(View.INVISIBLE);
        } else {
            voiceHolder.unreadDot.setVisibility(View.VISIBLE);
        }
        // The voice body is read as a file body so its download status can be checked.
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

    /**
     * Returns the service id stored by setServiceId, not a count. bindAvatar reads it to choose
     * between a user page and a service page.
     */
    public static int getMessageCount(ChatActivityAdapter adapter) {
            return adapter.lastPosition;
        }

    /**
     * 发送语音消息样式
     */
    private void bindSentVoice(RecyclerView.ViewHolder viewHolder, int position, EMMessage message) {
        // Binds a sent voice row (view type 6): own avatar, length, bubble width, playback,
        // animation and send state.
        final SentVoiceViewHolder voiceHolder = (SentVoiceViewHolder) viewHolder;
        // 设置重发/发送中/发送状态/已读状态
        bindPeerInfo(voiceHolder.resendText, voiceHolder.ackText, message);
        //时间显示
        setTimeLabel(voiceHolder.timestamp, position, message.getMsgTime());
        // The own avatar opens the profile for UserManager's getUid.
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

        // The length label uses a trailing double quote, so 12 seconds shows as 12".
        final int len = voiceBody.getLength();
        if (len > 0) {
            voiceHolder.lengthView.setText(voiceBody.getLength() + "\"");
            voiceHolder.lengthView.setVisibility(View.VISIBLE);
        } else {
            voiceHolder.lengthView.setVisibility(View.INVISIBLE);
        }

        // Unlike the received row, the width is set even for a zero length, which gives the
        // minimum 60dp bubble.
        adjustBubbleWidth(len ,voiceHolder.bubble);

        // Sent voice passes failedStatus where received voice passes the unread dot, and false as
        // the last argument.
        voiceHolder.bubble.setOnClickListener(new VoicePlayClickListener(message, voiceHolder.voiceIcon, voiceHolder.failedStatus, this, activity, userName, false));
        voiceHolder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(ChatActivityAdapter.this, voiceHolder.bubble, getConversation(ChatActivityAdapter.this), message.getMsgId(), null, 2, position);
                return true;
            }
        });

        //获取语音消息播放id
        String playMsgId = ((ChatActivity) activity).playMsgId;
        // The animation runs only while ChatManager reports playing and ChatActivity's playMsgId
        // is this message. The activity cast requires the host to be a ChatActivity.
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
                        ChatActivityAdapter.resendMessage(ChatActivityAdapter.this, message, position);
                    }
                });
                break;
            default:
                voiceHolder.failedStatus.setVisibility(View.GONE);
                voiceHolder.sendingProgress.setVisibility(View.VISIBLE);
                // The callback reloads the list on progress and completion, so the spinner clears
                // after the rebind that follows success.
                setSendCallback(message);
                break;
        }
    }

    /**
     * Returns the delegate set by setChatDelegate, possibly null.
     */
    public static ChatDelegate getDelegate(ChatActivityAdapter adapter) {
        return adapter.actionListener;
    }

    /** The gift row's buy button: the screen's delegate is asked for the gift shop of this conversation. */
    public static void accessBuyGift(ChatActivityAdapter adapter) {
        // The conversation id is passed as the user id, together with the fixed action "buy_gift".
        if (adapter.actionListener != null) adapter.actionListener.onAction(adapter.userName, "buy_gift");
    }

    private void copyStream(FileInputStream fis, FileOutputStream fos) throws IOException {
        // A fixed 1024-byte buffer. Neither stream is closed here, which is left to the caller's
        // finally block.
        byte[] buffer = new byte[1024];
        int byteRead;
        // read returns -1 at end of stream. Only byteRead bytes are written because the last chunk
        // can be shorter than 1024.
        while ((byteRead = fis.read(buffer)) != -1) {
            fos.write(buffer, 0, byteRead);
        }
    }

    /**
     * Returns the clipboard manager fetched in the constructor.
     */
    public static ClipboardManager getClipboardManager(ChatActivityAdapter adapter) {
        return adapter.clipboardManager;
    }

    /**
     * 保存视频到本地
     */

    private void saveVideo(EMMessage message, int position) {
        // A null message returns silently, with no dialog and no toast.
        if(message == null) {
            return;
        }
        // The cast assumes a video body. The popup reaches this only with menu code 4, which
        // received video rows pass.
        EMFileMessageBody emFileMessageBody = (EMVideoMessageBody) message.getBody();
        String remoteUrl = emFileMessageBody.getRemoteUrl();

        // The existing-file check uses the attachment's file name plus ".mp4" in the videos
        // folder.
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
            // The spinner style is set once, when the dialog is first created.
            progressDialog = LoadingDialogs.create(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }


        // The text resets to 0% before every download, so a reused dialog does not show the last
        // save's progress.
        progressDialog.setMessage( "正在下载中" + 0 + "%");

        // The download uses the remote address. The callback methods may be called off the main
        // thread, so each posts its work to the activity.
        DownloadManager.getInstance().download(remoteUrl, new FileDownloadCallback() {
            @Override
            public void onStartDownload(Call call) {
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
                        // The folder is made before copying, so a first save works without the
                        // folder existing beforehand.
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
                // On failure the dialog is dismissed if showing and "保存失败" is shown. No partial
                // file is copied.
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
                        // If totalBytes is 0, the float division gives NaN or infinity, and the
                        // int cast turns these into 0 or Integer.MAX_VALUE.
                        progressDialog.setMessage( "正在下载中" + pb + "%");
                    }
                });
            }
        });
    }

    /**
     * Delegates to saveImage. The image is saved only if the URI is already in Fresco's main disk
     * cache.
     */
    public static void openUri(ChatActivityAdapter adapter, Uri uri) {
        adapter.saveImage(uri);
    }

    /**
     * The position argument is passed along to saveVideo, which does not read it.
     */
    public static void downloadVideo(ChatActivityAdapter adapter, EMMessage message, int position) { adapter.saveVideo(message, position); }

    /**
     * Null until saveVideo has created the dialog.
     */
    public static ProgressDialog getProgressDialog(ChatActivityAdapter adapter) { return adapter.progressDialog; }

    /**
     * Returns the live list as a raw List. Callers put it in intents cast to Serializable, which
     * works because it is an ArrayList.
     */
    public static List getPendingIds(ChatActivityAdapter adapter) {
        return adapter.pendingIds;
    }

    /**
     * The Activity cast from the constructor's context, used for runOnUiThread and starting
     * activities.
     */
    public static Activity getActivity(ChatActivityAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Reports the loadingMore flag that the send callbacks check before syncing.
     */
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
            // For example, at position 5 the time is compared with the message at position 4. A
            // null message there, such as a missing array, shows the time.
            EMMessage emMessage = getMessage2(position - 1);
            // The tolerance window is defined by TimeUtils.isWithinTolerance. Two messages inside
            // it share the earlier label.
            if (emMessage != null && TimeUtils.isWithinTolerance(msgLong, emMessage.getMsgTime())) {
                holderView.setVisibility(View.GONE);
            } else {
                holderView.setText(TimeUtils.formatLocalizedTime(new Date(msgLong)));
                holderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Send callbacks and progress events use this to set or clear the sync flag.
     */
    public static boolean setEnabled(ChatActivityAdapter adapter, boolean enabled) {
        // Stores the flag and returns the same value that was passed in.
        adapter.loadingMore = enabled;
        return enabled;
    }

    /**
     * 绑定头像
     */
    private void bindAvatar(EMMessage item, SimpleDraweeView view) {
        // fheadimg is read with a default of "", so a message without it never throws here.
        String headUrl = item.getStringAttribute("fheadimg", "");

        if (StringUtils.isEmpty(headUrl)) {
            // When the message has no "fheadimg" attribute, the peer's default avatar is used.
            // Appending "" keeps null away from Uri.parse, turning a null url into the text
            // "null".
            ImageUtil.loadThumbnail(view, Uri.parse(peerAvatarUrl + ""));
        } else {
            ImageUtil.loadThumbnail(view, Uri.parse(headUrl + ""));//显示接收头像
        }
        // The listener captures the message item, so each bind replaces it with one for the
        // current message.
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

    /**
     * Returns the constructor's context, used to start activities and show toasts.
     */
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
            // The nickname comes from the message's "from" attribute, with "" when it is absent.
            view.setText(item.getStringAttribute("from", ""));
        }
    }

    /**
     * 显示长按菜单
     */
    public static void showLongClickMenu(ChatActivityAdapter adapter, View view, EMConversation conversation, String messageId, Uri uri, int i, int b) { adapter.showChatPopupWindow(view, conversation, messageId, uri, i, b); }

    /**
     * InitDataManager's getVoiceAutoPlay must return exactly 1. Any other value, including 0 or
     * -1, means off.
     */
    private boolean isVoiceAutoPlay() {
        // Voice autoplay is on only when the setting equals 1.
        return InitDataManager.getInstance().getVoiceAutoPlay() == 1;
    }

    /**
     * A static bridge to bindPeerInfo for code that only has the adapter, such as the image load
     * listener.
     */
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
        // obtainMessage reuses a pooled Message with what 0, and the reload runs in queue order on
        // refreshHandler.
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
            // Ids are compared with equals, so the first row with the id wins and later duplicates
            // are never reached.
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

    /**
     * Replaces any earlier listener. Keyword taps go to the latest one.
     */
    public void setMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * The delegate stored here is read through getDelegate and accessBuyGift.
     */
    public void setChatDelegate(ChatDelegate listener) {
        this.actionListener = listener;
    }

    /** The other side's name and avatar, which a received red packet is credited to. */
    public void setToUser(String toUserName, String toUserAvatar) {
        // Only received red packets in single chats use these values.
        this.toUserName = toUserName;
        this.toUserAvatar = toUserAvatar;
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

    /**
     * Holder for received voice call rows (view type 13), bound by bindReceivedText3.
     */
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

    /**
     * 单条消息
     */
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;

    /**
     * 0, 1, 33 and 39 are also used as view types, written as literals in getItemViewType and
     * onCreateViewHolder. New constants must not reuse them.
     */
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;

    /**
     * Sent and received codes come in pairs: 4 and 5 for location, 6 and 7 for voice, 8 and 9 for
     * video, 10 and 11 for files. Each value matches one case in onCreateViewHolder.
     */
    private static final int MESSAGE_TYPE_SENT_LOCATION = 4;

    private static final int MESSAGE_TYPE_RECV_LOCATION = 5;

    private static final int MESSAGE_TYPE_SENT_VOICE = 6;

    private static final int MESSAGE_TYPE_RECV_VOICE = 7;

    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;

    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;

    private static final int MESSAGE_TYPE_SENT_FILE = 10;

    private static final int MESSAGE_TYPE_RECV_FILE = 11;

    /**
     * Codes 12 to 15 are call records. getItemViewType chooses them from the is_voice_call and
     * is_video_call attributes on text messages.
     */
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;

    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;

    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;

    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;

    private static final int MESSAGE_TYPE_SENT_REDPACKET = 16;

    private static final int MESSAGE_TYPE_RECV_REDPACKET = 17;

    /**
     * Codes 18 and 19 are chosen for text messages whose encounter attribute is a non-empty JSON
     * object.
     */
    private static final int MESSAGE_TYPE_RECV_ENCOUNTER = 18;
 //遇见推荐
    private static final int MESSAGE_TYPE_SEND_ENCOUNTER = 19;
 //我发起的遇见

    private static final int MESSAGE_TYPE_RECV_SAYHI = 20;
 //打招呼
    private static final int MESSAGE_TYPE_SEND_SAYHI = 21;
 //打招呼

    private static final int MESSAGE_TYPE_GROUP_NOTICE = 22;
 //群消息/系统
    private static final int MESSAGE_TYPE_RECV_GIFT = 23;

    /**
     * Codes 23 and 24 are chosen when the text message has a "card" attribute, checked after
     * encounter and sayHi.
     */
    private static final int MESSAGE_TYPE_SEND_GIFT = 24;

    private static final int MESSAGE_TYPE_RECV_RED_PACKET = 25;

    private static final int MESSAGE_TYPE_SEND_RED_PACKET = 26;

    /**
     * 27 is returned for any text carrying sys_msg and bound as a system text row by
     * bindSystemText.
     */
    private static final int MESSAGE_TYPE_GET_RED_PACKET = 27;
  //你领取了我的红包
    private static final int MESSAGE_TYPE_RECV_CHAT_SHARE = 28;
  //接受的分享
    private static final int MESSAGE_TYPE_SEND_CHAT_SHARE = 29;
  //发送的分享

    private static final int MESSAGE_TYPE_RECV_SHARE_USER = 30;
  //接受的名片分享

    private static final int MESSAGE_TYPE_SEND_SHARE_USER = 31;
  //发送的名片分享

    private static final int MESSAGE_TYPE_SEND_CLASSIFY_INFO = 32;
  //发送的分类消息

    private static final int MESSAGE_TYPE_SEND_CLASSIFY_TEMP = 34;
  //对方不兼容的分类消息
    private static final int MESSAGR_TYPE_SERVICE = 35;

    /**
     * 36 is returned for showType 200 and shares the received-picture holder with code 3.
     */
    private static final int MESSAGR_TYPE_REPLY = 36;

    /**
     * 37 is returned for showType 101 and built as ServicePushHolder.
     */
    private static final int MESSAGR_TYPE_REPLY_TEACT = 37;

    /**
     * 38 is returned for showType 201 and built as MixedItemViewHolder.
     */
    private static final int MESSAGR_TYPE_SERVICE_PUSH = 38;

    /**
     * The return values must match the cases in onCreateViewHolder. A code with no case there
     * gives a null holder.
     */
    @Override
    public int getItemViewType(int position) {
        // getMessage2 returns null past the end of the array or before the first refresh.
        EMMessage message = getMessage2(position);
        if (message == null) {
            // -1 is also returned for message types not handled by the switch.
            return -1;
        }
        // Type and direction decide most rows. Text messages are further split by their extension
        // attributes below.
        EMMessage.Type type = message.getType();
        EMMessage.Direct direct = message.direct();
        // Received text that ChatMessageHelper reports as plain returns 0 before any ext key is
        // read, so no special TXT row can apply to it. Sent plain text still goes through the TXT
        // checks below.
        if (ChatMessageHelper.isPlainText(message) && direct == EMMessage.Direct.RECEIVE) {
            return 0;
        }
        // Both objects are read for every message that reaches this point, before the type switch.
        JSONObject encounterObject = null;
        JSONObject sayHiObj = null;
        // Read failures in these two blocks are ignored. The object stays null, and the message is
        // not treated as an encounter or a greeting.
        try {
            if (message.ext().containsKey("encounter"))
                encounterObject = message.getJSONObjectAttribute("encounter");
        } catch (HyphenateException e) {
        }
        try {
            if (message.ext().containsKey("sayHi"))
                sayHiObj = message.getJSONObjectAttribute("sayHi");
        } catch (HyphenateException e) {
        }

        // These checks run in a fixed order and the first match wins. A TXT message that carries
        // both "card" and "red_packet" shows as a gift, so moving a branch changes which row such
        // messages get.
        switch (type) {
            case TXT:
                // In a group chat, text without a "fromid" attribute becomes a notice row, ahead
                // of every ext-key check.
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    String fromid = message.getStringAttribute("fromid", "");
                    if (TextUtils.isEmpty(fromid)) {
                        return MESSAGE_TYPE_GROUP_NOTICE;
                    }
                }

                // Call records are checked before the encounter, say-hi and card attributes, so a
                // call flag wins over them.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                } else if ((encounterObject != null && encounterObject.length() > 0)) {
                    return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ENCOUNTER : MESSAGE_TYPE_SEND_ENCOUNTER;
                } else if ((sayHiObj != null && sayHiObj.length() > 0)) {
                    return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_SAYHI : MESSAGE_TYPE_SEND_SAYHI;
                } else if (message.ext().containsKey("card")) {
                    return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_GIFT : MESSAGE_TYPE_SEND_GIFT;
                } else if (message.ext().containsKey("red_packet")) {
                    return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RED_PACKET : MESSAGE_TYPE_SEND_RED_PACKET;
                } else if (message.ext().containsKey("classify_temp")) {
                    // The same row is used for both directions.
                    return MESSAGE_TYPE_SEND_CLASSIFY_TEMP;
                } else if (message.ext().containsKey("classify_info")) {
                    // 33 has no named constant. onCreateViewHolder matches the same literal for
                    // the received classify row, so both must change together.
                    return direct == EMMessage.Direct.RECEIVE ? 33 : MESSAGE_TYPE_SEND_CLASSIFY_INFO;
                } else if (message.ext().containsKey("shareInfo")) {
                    // shareType is read with the throwing getInt, so a missing key lands in the
                    // catch and keeps the ordinary share row.
                    boolean isShareUser = false;
                    try {
                        JSONObject shareInfo = message.getJSONObjectAttribute("shareInfo");
                        // shareType 5 selects the user card row. If shareInfo or shareType cannot
                        // be read, the exception is printed and the message falls back to the
                        // ordinary share row.
                        int shareType = shareInfo.getInt("shareType");
                        if (shareType == 5) {
                            isShareUser = true;
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isShareUser) {
                        return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_SHARE_USER : MESSAGE_TYPE_SEND_SHARE_USER;
                    } else {
                        return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CHAT_SHARE : MESSAGE_TYPE_SEND_CHAT_SHARE;
                    }

                } else if (message.ext().containsKey("sys_msg")) {
                    return MESSAGE_TYPE_GET_RED_PACKET;
                } else if (message.ext().containsKey("showType")) {
                    Logger.log("EMMessage_Ext", message.ext().toString());
                    // A missing showType reads as -1, which matches no case below.
                    int showType = message.getIntAttribute("showType", -1);//被显示的类型
                    // showType maps to rows as 100→35, 101→37, 200→36 and 201→38. 300→39 is a
                    // literal that must match case 39 in onCreateViewHolder.
                    switch (showType) {
                        case 100:
                            return MESSAGR_TYPE_SERVICE;
                        case 101:
                            return MESSAGR_TYPE_REPLY_TEACT;
                        case 200:
                            return MESSAGR_TYPE_REPLY;
                        case 201:
                            return MESSAGR_TYPE_SERVICE_PUSH;
                        case 300:
                            return 39;
                    }
                } else if (direct == EMMessage.Direct.RECEIVE) {
                    return 0;
                } else {
                    return 1;
                }
                // an unknown showType falls through to the image row
            case IMAGE:
                // Images, voice, video, files and location are split only by direction.
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            case VOICE:
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
            case VIDEO:
                return (direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO);
            case FILE:
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
            case LOCATION:
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;
            // Any other message type gets -1, which onCreateViewHolder has no case for.
            default:
                return -1;
        }

    }

    /**
     * Used for binding, time labels and view types. Callers get null instead of an exception when
     * the array is too short.
     */
    public EMMessage getMessage2(int position) {
        // Returns null when there is no array or the position is past its end, so every caller
        // must handle null.
        if (messages != null && position < messages.length) {
            return messages[position];
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The message is read once and passed to the bind method, so the binder and the read
        // receipt see the same object.
        EMMessage emMessage = getMessage2(position);
        // Received rows call sendReadAck on every bind. Sent rows do not, and neither do the
        // notice, red-packet hint, received gift, push, mixed push and keyword rows.
        if (holder instanceof PictureMessageHolder) {
            bindPictureMessage(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentPictureHolder) {
            bindImageMessage(holder, position, emMessage);
        } else if (holder instanceof ReceiveTextPictureHolder) {
            bindReceivedText(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentStatusHolder) {
            bindSentTextWithProgress(holder, position, emMessage);
        } else if (holder instanceof ReceiveTextSimpleHolder) {
            bindReceivedText3(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentTextAckHolder) {
            bindSentText(holder, position, emMessage);
        } else if (holder instanceof ReceiveTextHolder) {
            bindReceivedTextWithoutAck(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentTextHolder) {
            bindSentTextWithAck(holder, position, emMessage);
        } else if (holder instanceof LocationHolder) {
            bindLocationHolder(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentLocationViewHolder) {
            bindLocation(holder, position, emMessage);
        } else if (holder instanceof ItemVoice_ReceivedViewHolder) {
            bindReceivedVoice(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentVoiceViewHolder) {
            bindSentVoice(holder, position, emMessage);
        } else if (holder instanceof ReceivedImageViewHolder) {
            bindReceivedVideo(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentImageViewHolder) {
            bindSentVideo(holder, position, emMessage);
        } else if (holder instanceof ItemFileViewHolder) {
            bindFileMessage(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof ImageFileViewHolder) {
            bindFileSent(holder, position, emMessage);
        } else if (holder instanceof ReceivedPictureViewHolder) {//打招呼
            bindSayHiHolder(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentPictureViewHolder) {//打招呼回复
            bindSayHiMessage(holder, position, emMessage);
        } else if (holder instanceof ReceivedUserCardViewHolder) {//遇见
            bindEncounterReceived(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentUserCardViewHolder) {//遇见
            bindEncounterSent(holder, position, emMessage);
        } else if (holder instanceof GroupNoticeHolder) {
            bindGroupNotice(holder, position, emMessage);
        } else if (holder instanceof GroupNoticeHolder2) {
            bindSystemText(holder, position, emMessage);
        } else if (holder instanceof CardReceivedViewHolder) {
            bindCardReceived(holder, position, emMessage);
        } else if (holder instanceof CardSentViewHolder) {
            bindCardSent(holder, position, emMessage);
        } else if (holder instanceof ReceivePacketHolder) {
            bindRedPacketReceived(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentPacketHolder) {
            bindRedPacketSent(holder, position, emMessage);
        } else if (holder instanceof ReceiveShareHolder) {
            bindReceivedShare(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentShareHolder) {
            bindSentShare(holder, position, emMessage);
        } else if (holder instanceof CardReceivedHolder) {
            bindReceivedCard(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof CardSentHolder) {
            bindSentCard(holder, position, emMessage);
        } else if (holder instanceof SentTextViewHolder) {
            bindClassifyHolder(holder, position, emMessage);
        } else if (holder instanceof ItemClassifyReceivedViewHolder) {
            bindClassifyReceived(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof ItemImageSentViewHolder) {
            bindImageSent(holder, position, emMessage);

        } else if (holder instanceof ServicePushHolder) {
            bindServicePushTemplate(holder, position, emMessage);
        } else if (holder instanceof MixedItemViewHolder) {
            bindServicePush(holder, position, emMessage);
        } else if (holder instanceof KeywordReplyViewHolder) {
            bindKeywordReplyHolder(holder, position, emMessage);
        }
    }

    /**
     * The viewType is one of the codes from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder starts null, so a code without a case returns null to the RecyclerView.
        RecyclerView.ViewHolder viewHolder = null;
        // Each case must match a value produced by getItemViewType. A viewType with no case here
        // leaves viewHolder null.
        switch (viewType) {
            case 0://文字
            // Received plain text and showType 100 service messages share the received-text
            // layout.
            case MESSAGR_TYPE_SERVICE:
                // attachToRoot is false, so the RecyclerView adds the view itself while the layout
                // still gets the parent's params.
                viewHolder = new ReceiveTextPictureHolder(inflater.inflate(R.layout.row_received_message, parent, false));
                break;
            case 1:
                // Sent text rows use SentStatusHolder, bound by bindSentTextWithProgress with
                // spinner and delivery labels.
                viewHolder = new SentStatusHolder(inflater.inflate(R.layout.row_sent_message, parent, false));
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
                // Sent pictures use SentPictureHolder, bound by bindImageMessage.
                viewHolder = new SentPictureHolder(inflater.inflate(R.layout.row_sent_picture, parent, false));
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
            // Received images and showType 200 replies share the received-picture layout.
            case MESSAGR_TYPE_REPLY:
                viewHolder = new PictureMessageHolder(inflater.inflate(R.layout.row_received_picture, parent, false));
                break;
            case MESSAGE_TYPE_SENT_LOCATION:
                // Sent locations use SentLocationViewHolder, bound by bindLocation.
                viewHolder = new SentLocationViewHolder(inflater.inflate(R.layout.row_sent_location, parent, false));
                break;
            case MESSAGE_TYPE_RECV_LOCATION:
                viewHolder = new LocationHolder(inflater.inflate(R.layout.row_received_location, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VOICE:
                viewHolder = new SentVoiceViewHolder(inflater.inflate(R.layout.row_sent_voice, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VOICE:
                viewHolder = new ItemVoice_ReceivedViewHolder(inflater.inflate(R.layout.row_received_voice, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VIDEO:
                viewHolder = new SentImageViewHolder(inflater.inflate(R.layout.row_sent_video, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VIDEO:
                viewHolder = new ReceivedImageViewHolder(inflater.inflate(R.layout.row_received_video, parent, false));
                break;
            case MESSAGE_TYPE_SENT_FILE:
                viewHolder = new ImageFileViewHolder(inflater.inflate(R.layout.row_sent_file, parent, false));
                break;
            case MESSAGE_TYPE_RECV_FILE:
                viewHolder = new ItemFileViewHolder(inflater.inflate(R.layout.row_received_file, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VOICE_CALL:
                // The sent voice call row reuses SentTextAckHolder, and bindSentText shows its
                // text.
                viewHolder = new SentTextAckHolder(inflater.inflate(R.layout.row_sent_voice_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VOICE_CALL:
                viewHolder = new ReceiveTextSimpleHolder(inflater.inflate(R.layout.row_received_voice_call, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VIDEO_CALL:
                // The sent video call row uses SentTextHolder, bound by bindSentTextWithAck.
                viewHolder = new SentTextHolder(inflater.inflate(R.layout.row_sent_video_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VIDEO_CALL:
                viewHolder = new ReceiveTextHolder(inflater.inflate(R.layout.row_received_video_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_ENCOUNTER://遇见
                // Encounter rows use the cmd_pair layouts.
                viewHolder = new ReceivedUserCardViewHolder(inflater.inflate(R.layout.row_received_cmd_pair, parent, false));
                break;
            case MESSAGE_TYPE_SEND_ENCOUNTER://遇见
                viewHolder = new SentUserCardViewHolder(inflater.inflate(R.layout.row_sent_cmd_pair, parent, false));
                break;

            case MESSAGE_TYPE_RECV_SAYHI://打招呼
                viewHolder = new ReceivedPictureViewHolder(inflater.inflate(R.layout.row_received_cmd_greet, parent, false));// 这里贴上打招呼的模版
                break;


            case MESSAGE_TYPE_SEND_SAYHI://回复打招呼
                viewHolder = new SentPictureViewHolder(inflater.inflate(R.layout.row_sent_cmd_greet, parent, false));
                break;

            case MESSAGE_TYPE_GROUP_NOTICE://群消息，系统消息
                // Group notices use GroupNoticeHolder, bound by bindGroupNotice.
                viewHolder = new GroupNoticeHolder(inflater.inflate(R.layout.row_group_hint, parent, false));
                break;

            case MESSAGE_TYPE_RECV_GIFT:
                viewHolder = new CardReceivedViewHolder(inflater.inflate(R.layout.row_received_gift, parent, false));
                break;
            case MESSAGE_TYPE_SEND_GIFT:
                viewHolder = new CardSentViewHolder(inflater.inflate(R.layout.row_sent_gift, parent, false));
                break;
            case MESSAGE_TYPE_RECV_RED_PACKET:
                viewHolder = new ReceivePacketHolder(inflater.inflate(R.layout.row_received_packet, parent, false));
                break;
            case MESSAGE_TYPE_SEND_RED_PACKET:
                viewHolder = new SentPacketHolder(inflater.inflate(R.layout.row_sent_packet, parent, false));
                break;
            case MESSAGE_TYPE_GET_RED_PACKET:
                // sys_msg rows use GroupNoticeHolder2 with the red packet hint layout, bound by
                // bindSystemText.
                viewHolder = new GroupNoticeHolder2(inflater.inflate(R.layout.row_hint_red_packet, parent, false));
                break;
            case MESSAGE_TYPE_RECV_CHAT_SHARE:
                viewHolder = new ReceiveShareHolder(inflater.inflate(R.layout.row_received_chat_share, parent, false));
                break;
            case MESSAGE_TYPE_SEND_CHAT_SHARE:
                viewHolder = new SentShareHolder(inflater.inflate(R.layout.row_sent_chat_share, parent, false));
                break;
            case MESSAGE_TYPE_RECV_SHARE_USER:
                viewHolder = new CardReceivedHolder(inflater.inflate(R.layout.row_received_chat_share_user, parent, false));
                break;
            case MESSAGE_TYPE_SEND_SHARE_USER:
                viewHolder = new CardSentHolder(inflater.inflate(R.layout.row_sent_chat_share_user, parent, false));
                break;

            case MESSAGE_TYPE_SEND_CLASSIFY_INFO://分类信息
                // Sent classify_info cards use ItemImageSentViewHolder, bound by bindImageSent.
                viewHolder = new ItemImageSentViewHolder(inflater.inflate(R.layout.row_send_classify_item, parent, false));
                break;
            case 33:
                viewHolder = new ItemClassifyReceivedViewHolder(inflater.inflate(R.layout.row_recv_classify_item, parent, false));
                break;

            case MESSAGE_TYPE_SEND_CLASSIFY_TEMP:// 对方不支持分类消息
                // classify_temp rows use SentTextViewHolder, bound by bindClassifyHolder.
                viewHolder = new SentTextViewHolder(inflater.inflate(R.layout.raw_local_classify_info, parent, false));
                break;

            case MESSAGR_TYPE_REPLY_TEACT:
                // Template pushes use ServicePushHolder, whose constructor also sets up the nested
                // table.
                viewHolder = new ServicePushHolder(inflater.inflate(R.layout.row_push_template, parent, false));
                break;

            case MESSAGR_TYPE_SERVICE_PUSH:
                // Mixed pushes use MixedItemViewHolder, whose constructor sets up the nested list
                // and its divider.
                viewHolder = new MixedItemViewHolder(inflater.inflate(R.layout.row_mixed_push, parent, false));
                break;
            // Matches the literal 39 returned for showType 300 in getItemViewType.
            case 39:// 关键词
                viewHolder = new KeywordReplyViewHolder(inflater.inflate(R.layout.row_keyword_reply, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Builds the local file name from the last path segment plus ".mp4", so "videos/abc" becomes
     * "<video dir>/abc.mp4". A url without "/" is used whole, and a null url throws.
     */
    public String getLocalVideoPath(String url) {
        // Only the part after the last "/" is kept. A url ending in "/" gives a file named just
        // ".mp4".
        return url.contains("/")
                ? PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + url.substring(url.lastIndexOf("/") + 1)
                + ".mp4" : PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + url + ".mp4";
    }

    /**
     * Counts the conversation's messages, not the messages array read by getMessage2. Returns 0
     * when no conversation is set.
     */
    public int getMessageCount() {
        // getAllMessages is read on every call, so the count follows the conversation even while
        // the array has not been refreshed.
        if (conversation != null) {
            return conversation.getAllMessages().size();
        }
        return 0;
    }

    /**
     * Inner rather than static because it takes its context from the enclosing adapter. Each
     * holder gets its own layout manager and nested KeyWordReplyAdapter.
     */
    public class KeywordReplyViewHolder extends BaseView {
        public TextView timestamp;// 时间
        public SimpleDraweeView userHead;
        public TextView receiveName;
        public RelativeLayout picContainer;
        public LinearLayout messageLayout;
        public MaxWidthRecyclerView keywordList;
        public LinearLayoutManager layoutManager;
        public KeyWordReplyAdapter keywordAdapter;

        public KeywordReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            timestamp = (TextView) getView(R.id.timestamp);
            userHead = (SimpleDraweeView) getView(R.id.iv_userhead);// 用户头像
            receiveName = (TextView) getView(R.id.tv_receive_name);// 名称
            picContainer = (RelativeLayout) getView(R.id.row_recv_pic);// 图文
            messageLayout = (LinearLayout) getView(R.id.ll_received_message);
            keywordList = (MaxWidthRecyclerView) getView(R.id.rlv_keyword_list);// 关键词
            // Both the layout manager and the keyword adapter are made once per holder.
            // bindKeywordReplyHolder only refills the adapter.
            layoutManager = new LinearLayoutManager(ChatActivityAdapter.getContext(ChatActivityAdapter.this));
            keywordList.setLayoutManager(layoutManager);
            keywordAdapter = new KeyWordReplyAdapter(ChatActivityAdapter.getContext(ChatActivityAdapter.this));
            keywordList.setAdapter(keywordAdapter);
        }
    }

    /**
     * 计算图片的大小限制
     *
     */
    public ImageSize scaleImageSize(ImageSize size) {
        // Despite the names, maxWidth and maxHeight act as minimums: a side reduced by a cap is
        // raised back to 150.
        float maxWidth = 150.0f, maxHeight = 150.0f;
        // A zero side falls back to 150, so a 0x0 size becomes 150x150 and the ratio below never
        // divides by zero.
        float width = size.width == 0 ? 150 : size.width;
        float height = size.height == 0 ? 150 : size.height;

        // The ratio is taken before any cap, so each cap keeps the original aspect until a side is
        // raised to 150.
        Float weightRatio = width / height;

        // Height is capped at lastVisible first, then width at firstVisible, each time keeping the
        // aspect ratio. After each cap the other side is raised to at least 150. For example,
        // 300x600 with lastVisible 400 and firstVisible 180 gives height 400 and width 200, then
        // width 180 and height 360.
        if (height > lastVisible) {
            height = lastVisible;
            width = height * weightRatio;
            if (width < maxWidth)
                width = maxWidth;
        }
        // For a wide picture of 1000 × 100 with firstVisible 432, the width becomes 432 and the
        // height 432 / 10 = 43.2, which is raised to 150, giving 432 × 150 with a changed aspect
        // ratio.
        if (width > firstVisible) {
            width = firstVisible;
            height = width / weightRatio;
            if (height < maxHeight)
                height = maxHeight;
        }
        // The passed object is changed in place and returned.
        size.height = height;
        size.width = width;
        // The same object is returned, so callers may use either the argument or the result.
        return size;
    }

    /**
     * 文字的链接点击
     *
     */
    public class LinkClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links take the paint's link color without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    private void bindMessageView(View holder, EMMessage emMessage){
    }

    public void updatePosition(int position) {
    }

    private static final int MAX_ITEMS = 16;

    /**
     * 发送出去的文本类型消息
     */
    public static class SentTextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite the class name, this holder serves classify_temp rows (view type 34,
         * raw_local_classify_info). Only timestamp, content, image and sendButton are bound.
         */
        public TextView timestamp;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar sendingProgress;
        public SimpleDraweeView image;
        public TextView content;
        public Button sendButton;

        /**
         * statusIcon, ackView, deliveredView and sendingProgress are looked up but not set by
         * bindClassifyHolder.
         */
        public SentTextViewHolder(View itemView) {
            super(itemView);
            this.timestamp = itemView.findViewById(R.id.timestamp);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.sendingProgress = itemView.findViewById(R.id.pb_sending);
            this.image = itemView.findViewById(R.id.simpleDraweeView);
            this.content = itemView.findViewById(R.id.tv_content);
            this.sendButton = itemView.findViewById(R.id.btn_send);
        }
    }

    /**
     * 自己发出去的图片类型消息
     */
    public static class SentImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its name, this holder serves sent video rows (view type 8, row_sent_video),
         * bound by bindSentVideo.
         */
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public ImageView contentImage;
        public TextView sizeView;
        public TextView lengthView;
        public ImageView statusButton;
        public ProgressBar progressBar;
        public TextView percentageView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;

        /**
         * percentageView shows the upload percentage, reset to 0% by each bind in a sending state.
         */
        public SentImageViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.contentImage = itemView.findViewById(R.id.chatting_content_iv);
            this.sizeView = itemView.findViewById(R.id.chatting_size_iv);
            this.lengthView = itemView.findViewById(R.id.chatting_length_iv);
            this.statusButton = itemView.findViewById(R.id.chatting_status_btn);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.percentageView = itemView.findViewById(R.id.percentage);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
        }
    }

    /**
     * 接收到得语音类型消息
     */
    public static class ItemVoice_ReceivedViewHolder extends RecyclerView.ViewHolder {

        /**
         * Received voice rows (view type 7, row_received_voice). progress is the download spinner,
         * shown only while the voice file is DOWNLOADING.
         */
        public TextView timestamp;
        public TextView nickname;
        public SimpleDraweeView avatar;
        public RelativeLayout bubble;
        public ImageView voiceIcon;
        public TextView lengthView;
        public ImageView unreadDot;
        public ProgressBar progress;


        /**
         * The received voice layout also has pb_sending, even though nothing is sent from this
         * row.
         */
        public ItemVoice_ReceivedViewHolder(View itemView) {
            super(itemView);
            this.timestamp = itemView.findViewById(R.id.timestamp);
            this.nickname = itemView.findViewById(R.id.tv_receive_name);
            this.avatar = itemView.findViewById(R.id.iv_userhead);
            this.bubble = itemView.findViewById(R.id.ll_voice);
            this.voiceIcon = itemView.findViewById(R.id.iv_voice);
            this.lengthView = itemView.findViewById(R.id.tv_length);
            this.unreadDot = itemView.findViewById(R.id.iv_unread_voice);
            this.progress = itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * 自己发出去的语音类型消息
     */
    public static class SentVoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent voice rows (view type 6, row_sent_voice). failedStatus is the resend icon, and
         * resendText and ackText are the ack and delivered labels.
         */
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public RelativeLayout bubble;
        public ImageView voiceIcon;
        public TextView lengthView;
        public ImageView failedStatus;
        public TextView resendText;
        public TextView ackText;
        public ProgressBar sendingProgress;

        /**
         * The casts here have no effect, because the generic findViewById already returns the
         * field's type.
         */
        public SentVoiceViewHolder(View itemView) {
            super(itemView);
            this.timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            this.avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            this.bubble = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            this.voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            this.lengthView = itemView.findViewById(R.id.tv_length);
            // failedStatus is the msg_status image, also passed to VoicePlayClickListener.
            this.failedStatus = itemView.findViewById(R.id.msg_status);
            this.resendText = itemView.findViewById(R.id.tv_ack);
            this.ackText = itemView.findViewById(R.id.tv_delivered);
            this.sendingProgress = itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * 接受到得文件类型消息
     */
    public static class ItemFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received file rows (view type 11, row_received_file), bound by bindFileMessage.
         */
        public TextView timestampView;
        public TextView receiveNameView;
        public SimpleDraweeView userHeadImage;
        public LinearLayout fileContainer;
        public TextView fileNameView;
        public TextView fileSizeView;
        public TextView fileStateView;
        public ProgressBar progressBar;
        public SimpleDraweeView gifImage;

        /**
         * The received file row also looks up sdv_gif, without the fl_gif container that the sent
         * file holder has.
         */
        public ItemFileViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.receiveNameView = itemView.findViewById(R.id.tv_receive_name);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.fileContainer = itemView.findViewById(R.id.ll_file_container);
            this.fileNameView = itemView.findViewById(R.id.tv_file_name);
            this.fileSizeView = itemView.findViewById(R.id.tv_file_size);
            this.fileStateView = itemView.findViewById(R.id.tv_file_state);
            this.progressBar = itemView.findViewById(R.id.pb_sending);
            this.gifImage = itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**
     * 自己发送得文件类型消息
     */
    public static class ImageFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent file rows (view type 10, row_sent_file), bound by bindFileSent.
         */
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public LinearLayout fileLayout;
        public TextView fileName;
        public TextView fileSize;
        public TextView fileStateView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar progress;
        public TextView  percentage;
        public LinearLayout gifLayout;
        public SimpleDraweeView gifImage;

        /**
         * The sent file holder is the only file holder with a percentage view and the fl_gif
         * container around sdv_gif.
         */
        public ImageFileViewHolder(View itemView) {
            super(itemView);
            this.timestamp = itemView.findViewById(R.id.timestamp);
            this.avatar = itemView.findViewById(R.id.iv_userhead);
            this.fileLayout = itemView.findViewById(R.id.ll_file_container);
            this.fileName = itemView.findViewById(R.id.tv_file_name);
            this.fileSize = itemView.findViewById(R.id.tv_file_size);
            this.fileStateView = itemView.findViewById(R.id.tv_file_state);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.progress = itemView.findViewById(R.id.pb_sending);
            this.percentage = itemView.findViewById(R.id.percentage);
            this.gifLayout = itemView.findViewById(R.id.fl_gif);
            this.gifImage = itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**
     * 自己发送的分类类型消息
     */
    public static class ItemImageSentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent classify_info cards (view type 32, row_send_classify_item).
         */
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public LinearLayout classifyRow;
        public SimpleDraweeView classifyImage;
        public TextView contentView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar sendingProgress;

        /**
         * Despite its name, this holder binds the sent classify layout: row_sent_classify plus the
         * shared sent status views.
         */
        public ItemImageSentViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.classifyRow = (LinearLayout) itemView.findViewById(R.id.row_sent_classify);
            this.classifyImage = itemView.findViewById(R.id.sdv_classify);

            this.contentView = (TextView) itemView.findViewById(R.id.tv_content);

            this.statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            this.ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            this.deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            this.sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * 自己发出去的位置类型消息
     */
    public static class SentLocationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Sent location rows (view type 4, row_sent_location).
         */
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public TextView locationView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar sendingProgress;
        public RelativeLayout locationContainer;


        /**
         * rel_location is the container around tv_location in the sent location layout.
         */
        public SentLocationViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.locationView = itemView.findViewById(R.id.tv_location);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.sendingProgress = itemView.findViewById(R.id.pb_sending);
            this.locationContainer = itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * 接收到的图片消息
     */
    public class ReceivedPictureViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its name, this holder serves received say-hi cards (view type 20,
         * row_received_cmd_greet), bound by bindSayHiHolder.
         */
        public TextView timestamp;
        public SimpleDraweeView userHead;
        public SimpleDraweeView sayHiImage;
        public SimpleDraweeView sayHiCard;
        public TextView ageText;
        public TextView heightText;
        public TextView distanceText;
        public TextView messageText;
        public ProgressBar progressBar;
        public TextView percentageView;
        public View heightDistanceDivider;

        /**
         * This holder and the ones after it are inner classes, so they can only be created with an
         * enclosing adapter instance, for example from inside onCreateViewHolder. Each one keeps a
         * reference to that adapter.
         */
        public ReceivedPictureViewHolder(View itemView) {
            super(itemView);
            this.timestamp = itemView.findViewById(R.id.timestamp);
            this.userHead = itemView.findViewById(R.id.iv_userhead);
            this.sayHiImage = itemView.findViewById(R.id.iv_receive_Picture);
            // sayHiCard is the cover image smv_cover. Its tap opens the peer's profile.
            this.sayHiCard = itemView.findViewById(R.id.smv_cover);
            this.ageText = itemView.findViewById(R.id.tv_age);
            this.heightText = itemView.findViewById(R.id.tv_height);
            this.distanceText = itemView.findViewById(R.id.tv_distance);
            this.messageText = itemView.findViewById(R.id.tv_content);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.percentageView = itemView.findViewById(R.id.percentage);
            this.heightDistanceDivider = itemView.findViewById(R.id.line2);
        }
    }

    /**
     * 自己发送得图片消息
     */
    public class SentPictureViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its name, this holder serves sent say-hi cards (view type 21,
         * row_sent_cmd_greet), bound by bindSayHiMessage.
         */
        public TextView timestamp;
        public SimpleDraweeView userHead;
        public SimpleDraweeView sayHiImage;
        public SimpleDraweeView sayHiCard;
        public TextView ageText;
        public TextView heightText;
        public TextView distanceText;
        public TextView messageText;
        public ProgressBar progressBar;
        public TextView percentageView;
        public ImageView resendView;
        public TextView ackText;
        public TextView deliveredText;
        public View heightDistanceDivider;
        public View ageDivider;

        /**
         * The sent picture layout has both line1 and line2 dividers. The received picture holder
         * looks up only line2.
         */
        public SentPictureViewHolder(View itemView) {
            super(itemView);
            this.timestamp = itemView.findViewById(R.id.timestamp);
            this.userHead = itemView.findViewById(R.id.iv_userhead);
            this.sayHiImage = itemView.findViewById(R.id.iv_send_Picture);
            this.sayHiCard = itemView.findViewById(R.id.smv_cover);
            this.ageText = itemView.findViewById(R.id.tv_age);
            this.heightText = itemView.findViewById(R.id.tv_height);
            this.distanceText = itemView.findViewById(R.id.tv_distance);
            this.messageText = itemView.findViewById(R.id.tv_content);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.percentageView = itemView.findViewById(R.id.percentage);
            // resendView is the msg_status image, shown and clickable only when sending failed.
            this.resendView = itemView.findViewById(R.id.msg_status);
            this.ackText = itemView.findViewById(R.id.tv_ack);
            this.deliveredText = itemView.findViewById(R.id.tv_delivered);
            this.heightDistanceDivider = itemView.findViewById(R.id.line2);
            this.ageDivider = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * 接受到的名片类型消息
     */
    public class ReceivedUserCardViewHolder extends RecyclerView.ViewHolder {

        /**
         * Despite the class name, this holder serves received encounter cards (view type 18,
         * row_received_cmd_pair).
         */
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public SimpleDraweeView myHeaderImage;
        public SimpleDraweeView heHeaderImage;
        public SimpleDraweeView coverImage;
        public TextView ageView;
        public View lineDivider;
        public TextView heightView;
        public TextView distanceView;

        /**
         * The received card layout uses the same smv_* and tv_* ids as the sent one but has no
         * status, ack, delivered or progress views.
         */
        public ReceivedUserCardViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.myHeaderImage = itemView.findViewById(R.id.smv_my_header);
            this.heHeaderImage = itemView.findViewById(R.id.smv_he_header);
            this.coverImage = itemView.findViewById(R.id.smv_cover);
            this.ageView = itemView.findViewById(R.id.tv_age);
            this.lineDivider = itemView.findViewById(R.id.line1);
            this.heightView = itemView.findViewById(R.id.tv_height);
            this.distanceView = itemView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * 自己发送的名片类型消息
     */
    public class SentUserCardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite the class name, this holder serves sent encounter cards (view type 19,
         * row_sent_cmd_pair).
         */
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public SimpleDraweeView myHeaderImage;
        public SimpleDraweeView heHeaderImage;
        public SimpleDraweeView coverImage;
        public TextView ageView;
        public TextView heightView;
        public TextView distanceView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar sendingProgress;
        public View lineDivider;

        /**
         * The sent-message holders share msg_status, tv_ack, tv_delivered and pb_sending, so the
         * same status-binding code can fill any of them.
         */
        public SentUserCardViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.myHeaderImage = itemView.findViewById(R.id.smv_my_header);
            this.heHeaderImage = itemView.findViewById(R.id.smv_he_header);
            this.coverImage = itemView.findViewById(R.id.smv_cover);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.sendingProgress = itemView.findViewById(R.id.pb_sending);
            this.ageView = itemView.findViewById(R.id.tv_age);
            this.heightView = itemView.findViewById(R.id.tv_height);
            this.distanceView = itemView.findViewById(R.id.tv_distance);
            this.lineDivider = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * 带标题、日期和模板列表的消息
     */
    public class ServicePushHolder extends RecyclerView.ViewHolder {

        /**
         * Template push rows (view type 37, row_push_template), bound by bindServicePushTemplate.
         */
        public TextView timeStamp;
        public TextView headline;
        public TextView date;
        public RecyclerView settingList;
        public TextView contentText;
        public RelativeLayout detailLayout;
        public View bottomLine;
        /**
         * Made once in the constructor and returned by getTemplateAdapter.
         */
        private TemplateItemAdapter templateAdapter;

        public ServicePushHolder(@NonNull View itemView) {
            super(itemView);
            // This holder and MixedItemViewHolder read the time from tv_timestamp. The message
            // holders read it from timestamp, so the layouts for these two types must use the tv_
            // id.
            this.timeStamp = itemView.findViewById(R.id.tv_timestamp);
            this.headline = itemView.findViewById(R.id.tv_title);
            this.date = itemView.findViewById(R.id.tv_date);
            this.settingList = itemView.findViewById(R.id.recyclerView);
            this.contentText = itemView.findViewById(R.id.tv_content);
            this.detailLayout = itemView.findViewById(R.id.rl_detail);
            this.bottomLine = itemView.findViewById(R.id.divider);
            // Passing ChatActivityAdapter.this to getContext needs the enclosing adapter, which is
            // why this holder is an inner class and not static. recyclerView must exist in the
            // layout, or this line throws a NullPointerException while the holder is being
            // created.
            this.settingList.setLayoutManager(new FullyLinearLayoutManager(ChatActivityAdapter.getContext(ChatActivityAdapter.this)));
            // The nested list does not scroll by itself, so vertical drags go to the outer chat
            // list.
            this.settingList.setNestedScrollingEnabled(false);
            // One TemplateItemAdapter lives as long as this holder. Bind code should refill it
            // through getTemplateAdapter instead of setting a new adapter, so recycled rows keep
            // the same instance.
            templateAdapter = new TemplateItemAdapter(ChatActivityAdapter.getContext(ChatActivityAdapter.this));
            settingList.setAdapter(templateAdapter);
        }

        public TemplateItemAdapter getTemplateAdapter() {
            return templateAdapter;
        }
    }

    /**
     * 带顶部大图和条目列表的消息
     */
    public class MixedItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Mixed push rows (view type 38, row_mixed_push), bound by bindServicePush.
         */
        public TextView timestampView;
        public SimpleDraweeView topImage;
        public TextView topInnerTitle;
        public TextView topOuterTitle;
        public RecyclerView itemRecyclerView;
        /**
         * Public, but bind code reaches it through getMixedAdapter.
         */
        public MixedItemAdapter mixedAdapter;

        public MixedItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.tv_timestamp);
            this.topImage = itemView.findViewById(R.id.sdv_top);
            this.topInnerTitle = itemView.findViewById(R.id.tv_top_inner_title);
            this.topOuterTitle = itemView.findViewById(R.id.tv_top_outer_title);
            this.itemRecyclerView = itemView.findViewById(R.id.recyclerView);
            // This uses a plain LinearLayoutManager, while ServicePushHolder uses
            // FullyLinearLayoutManager for its nested list.
            this.itemRecyclerView.setLayoutManager(new LinearLayoutManager(ChatActivityAdapter.getContext(ChatActivityAdapter.this)));
            this.mixedAdapter = new MixedItemAdapter(ChatActivityAdapter.getContext(ChatActivityAdapter.this));
            // The divider is added once, here. addItemDecoration keeps every decoration it is
            // given, so adding it during bind would draw one more divider each time the row is
            // recycled.
            this.itemRecyclerView.addItemDecoration(new MixedItemAdapter.ItemDivider(ChatActivityAdapter.getContext(ChatActivityAdapter.this)));
            // As in ServicePushHolder, the item list leaves scrolling to the outer chat list.
            this.itemRecyclerView.setNestedScrollingEnabled(false);
            // mixedAdapter is created once per holder. Bind code reaches it through
            // getMixedAdapter and refills it rather than replacing it.
            this.itemRecyclerView.setAdapter(mixedAdapter);
        }

        public MixedItemAdapter getMixedAdapter() {
            return mixedAdapter;
        }
    }

  /**
   * Of the holders here, this is the only one that binds both the outer sent-message layout and a
   * separate picture container.
   */
  public static class SentPictureHolder extends RecyclerView.ViewHolder {

    /**
     * Sent picture rows (view type 2, row_sent_picture), bound by bindImageMessage.
     */
    public LinearLayout contentLayout;
    public TextView timestamp;
    public SimpleDraweeView userHead;
    public LinearLayout pictureLayout;
    public SimpleDraweeView picture;
    public ProgressBar progressBar;
    public TextView percentage;
    public ImageView msgStatus;
    public TextView ackText;
    public TextView deliveredText;

    public SentPictureHolder(View view) {
      super(view);
      contentLayout = (LinearLayout) view.findViewById(R.id.ll_sent_message);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      // This holder looks up the avatar under sdv_picture_head, not iv_userhead like the other
      // holders. The sent-picture layout must use that id, or avatar stays null.
      userHead = (SimpleDraweeView) view.findViewById(R.id.sdv_picture_head);
      pictureLayout = (LinearLayout) view.findViewById(R.id.rl_picture);
      // picture is sized by bindImageMessage with LinearLayout params, so its parent in this
      // layout must be a LinearLayout.
      picture = (SimpleDraweeView) view.findViewById(R.id.iv_sendPicture);
      progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
      percentage = (TextView) view.findViewById(R.id.percentage);
      msgStatus = (ImageView) view.findViewById(R.id.msg_status);
      ackText = (TextView) view.findViewById(R.id.tv_ack);
      deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
    }
  }

  public static class CardSentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Sent gift card rows (view type 24, row_sent_gift), bound by bindCardSent.
     */
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public ImageView statusIcon;
    public TextView ack;
    public TextView delivered;
    public ProgressBar progress;
    public SimpleDraweeView picture;
    public TextView giftName;
    public TextView giftHot;
    public TextView giftValue;
    public TextView sendMore;
    public View detailLine;
    public LinearLayout pictureRow;

    public CardSentViewHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
      delivered = (TextView) view.findViewById(R.id.tv_delivered);
      progress = (ProgressBar) view.findViewById(R.id.pb_sending);
      // picture shows the card's icon at 200 × 200.
      picture = (SimpleDraweeView) view.findViewById(R.id.iv_send_Picture);
      giftName = (TextView) view.findViewById(R.id.tv_gift_name);
      giftHot = (TextView) view.findViewById(R.id.tv_gift_hot);
      giftValue = (TextView) view.findViewById(R.id.tv_gift_value);
      sendMore = (TextView) view.findViewById(R.id.tv_send_more);
      // Kept as a plain View, so the layout may use any view type for the divider without breaking
      // the lookup.
      detailLine = view.findViewById(R.id.detail_line);
      pictureRow = (LinearLayout) view.findViewById(R.id.row_sent_pic);

    }
  }

  public static class CardReceivedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Received gift card rows (view type 23, row_received_gift), bound by bindCardReceived.
     */
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView name;
    public TextView msg;
    public LinearLayout messageLayout;
    public SimpleDraweeView picture;
    public LinearLayout pictureRow;
    public TextView giftName;
    public TextView giftHot;
    public TextView giftValue;
    public TextView detail;
    public TextView buyGift;
    public View detailLine;
    public FrameLayout buyGiftLayout;

    public CardReceivedViewHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      name = (TextView) view.findViewById(R.id.tv_receive_name);
      msg = (TextView) view.findViewById(R.id.tv_chatcontent);
      messageLayout = (LinearLayout) view.findViewById(R.id.ll_received_message);
      picture = (SimpleDraweeView) view.findViewById(R.id.iv_receive_Picture);
      pictureRow = (LinearLayout) view.findViewById(R.id.row_recv_pic);
      giftName = (TextView) view.findViewById(R.id.tv_gift_name);
      giftHot = (TextView) view.findViewById(R.id.tv_gift_hot);
      giftValue = (TextView) view.findViewById(R.id.tv_gift_value);
      detail = (TextView) view.findViewById(R.id.tv_detail);
      buyGift = (TextView) view.findViewById(R.id.tv_buy_gift);
      // Plain View for the same reason as in CardSentViewHolder: the divider's type in the layout
      // does not matter here.
      detailLine = view.findViewById(R.id.detail_line);
      // buyGiftLayout is shown only for card type 1.
      buyGiftLayout = (FrameLayout) view.findViewById(R.id.fl_buy_gift);
    }
  }

  /**
   * avatar and senderAvatar are two different views: iv_userhead for the message row and
   * smv_avatar inside the card.
   */
  public static class CardSentHolder extends RecyclerView.ViewHolder {
    /**
     * Sent user card rows (view type 31, row_sent_chat_share_user). cardType is the tv_msg label
     * showing personal or business.
     */
    public TextView cardType;
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public ImageView statusView;
    public TextView ack;
    public TextView delivered;
    public ProgressBar progressView;
    public LinearLayout cardLayout;
    public SimpleDraweeView cardAvatar;
    public TextView cardTitle;

    public CardSentHolder(View view) {
      super(view);
      // tv_msg holds the card-type label, not message text.
      cardType = (TextView) view.findViewById(R.id.tv_msg);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      statusView = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
      delivered = (TextView) view.findViewById(R.id.tv_delivered);
      progressView = (ProgressBar) view.findViewById(R.id.pb_sending);
      cardLayout = (LinearLayout) view.findViewById(R.id.row_sent_pic);
      cardAvatar = (SimpleDraweeView) view.findViewById(R.id.smv_avatar);
      cardTitle = (TextView) view.findViewById(R.id.tv_user_name);
    }
  }

  /**
   * Same split as CardSentHolder: avatar is the row's head image and senderAvatar is the image
   * inside the card.
   */
  public static class CardReceivedHolder extends RecyclerView.ViewHolder {
    /**
     * Received user card rows (view type 30, row_received_chat_share_user).
     */
    public TextView timestamp;
    public TextView nickname;
    public TextView cardType;
    public SimpleDraweeView cardAvatar;
    public SimpleDraweeView avatar;
    public LinearLayout cardLayout;
    public TextView cardTitle;
    public CardReceivedHolder(View view) {
      super(view);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      cardAvatar = (SimpleDraweeView) view.findViewById(R.id.smv_avatar);
      nickname = (TextView) view.findViewById(R.id.tv_receive_name);
      cardTitle = (TextView) view.findViewById(R.id.tv_user_name);
      cardLayout = (LinearLayout) view.findViewById(R.id.row_recv_pic);
      // cardType is the tv_msg label, as in the sent card holder.
      cardType = (TextView) view.findViewById(R.id.tv_msg);
    }
  }

  public static class SentShareHolder extends RecyclerView.ViewHolder {
    /**
     * Sent share rows (view type 29, row_sent_chat_share).
     */
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public ImageView statusView;
    public TextView peerInfoView;
    public TextView destinationView;
    public ProgressBar progressView;
    public LinearLayout shareLayout;
    public TextView shareTitle;
    public TextView shareDescription;
    public SimpleDraweeView shareImage;

    public SentShareHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      statusView = (ImageView) view.findViewById(R.id.msg_status);
      // peerInfoView and destinationView are the tv_ack and tv_delivered labels passed to
      // bindPeerInfo.
      peerInfoView = (TextView) view.findViewById(R.id.tv_ack);
      destinationView = (TextView) view.findViewById(R.id.tv_delivered);
      progressView = (ProgressBar) view.findViewById(R.id.pb_sending);
      shareLayout = (LinearLayout) view.findViewById(R.id.row_sent_pic);
      shareTitle = (TextView) view.findViewById(R.id.tv_share_title);
      shareDescription = (TextView) view.findViewById(R.id.tv_share_content);
      shareImage = (SimpleDraweeView) view.findViewById(R.id.smv_image);
    }
  }

  public static class ReceiveShareHolder extends RecyclerView.ViewHolder {
    /**
     * Received share rows (view type 28, row_received_chat_share).
     */
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView nickname;
    public LinearLayout shareLayout;
    public TextView shareTitle;
    public TextView shareDescription;
    public SimpleDraweeView shareImage;

    public ReceiveShareHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      nickname = (TextView) view.findViewById(R.id.tv_receive_name);
      // This uses row_rec_pic, not row_recv_pic as in the card and text-picture holders. The share
      // layout must define that exact id, or pictureRow is null.
      shareLayout = (LinearLayout) view.findViewById(R.id.row_rec_pic);
      shareTitle = (TextView) view.findViewById(R.id.tv_share_title);
      shareDescription = (TextView) view.findViewById(R.id.tv_share_content);
      shareImage = (SimpleDraweeView) view.findViewById(R.id.smv_image);
    }
  }

  public static class SentPacketHolder extends RecyclerView.ViewHolder {
    /**
     * Sent red packet rows (view type 26, row_sent_packet).
     */
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public ImageView statusIcon;
    public TextView ack;
    public TextView delivered;
    public ProgressBar progress;
    public TextView msg;
    public TextView status;
    public LinearLayout pictureRow;

    /**
     * Looked up as a ConstraintLayout, so cl_bg_packet in the layout must be exactly that type.
     */
    public ConstraintLayout packetBackground;

    public SentPacketHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
      delivered = (TextView) view.findViewById(R.id.tv_delivered);
      progress = (ProgressBar) view.findViewById(R.id.pb_sending);
      // msg shows red_packet_msg and status shows the claim label chosen by red_packet_status.
      msg = (TextView) view.findViewById(R.id.tv_msg);
      pictureRow = (LinearLayout) view.findViewById(R.id.row_sent_pic);
      status = (TextView) view.findViewById(R.id.tv_status);
      packetBackground = (ConstraintLayout) view.findViewById(R.id.cl_bg_packet);
    }
  }

  public static class ReceivePacketHolder extends RecyclerView.ViewHolder {
    /**
     * Received red packet rows (view type 25, row_received_packet).
     */
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView name;
    public TextView msg;
    public TextView status;
    public LinearLayout pictureRow;
    /**
     * Same ConstraintLayout requirement for cl_bg_packet as in SentPacketHolder.
     */
    public ConstraintLayout packetBackground;

    public ReceivePacketHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      name = (TextView) view.findViewById(R.id.tv_receive_name);
      msg = (TextView) view.findViewById(R.id.tv_msg);
      // Same row_rec_pic id as ReceiveShareHolder, which differs from row_recv_pic used elsewhere.
      pictureRow = (LinearLayout) view.findViewById(R.id.row_rec_pic);
      status = (TextView) view.findViewById(R.id.tv_status);
      packetBackground = (ConstraintLayout) view.findViewById(R.id.cl_bg_packet);
    }
  }
}
