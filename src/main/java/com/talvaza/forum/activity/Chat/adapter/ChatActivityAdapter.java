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

public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatActivityAdapter";

    private static final int MESSAGE_TYPE_0 = 0;
    private static final int MESSAGE_TYPE_1 = 1;
    private static final int TYPE_TEXT = 2;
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
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    private LayoutInflater inflater;
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    private EMMessage[] messages = null;
    private Context context;
    private Activity activity;
    private ConfirmDialog confirmDialog;
    private ProgressDialog progressDialog;
    private String userName;
    private String fromUserId;
    private String easemobId;
    private String chatRoomId;
    private String avatarUrl;
    private String currentUserId;
    private EMConversation conversation;
    private ChatDelegate actionListener;

    private List<String> pendingIds = new ArrayList<String>();
    private int lastPosition = -1;
    private boolean loadingMore = false;
    public Map<String, ItemVoice_ReceivedViewHolder> voiceHolders = new HashMap<String, ItemVoice_ReceivedViewHolder>();
    public List<EMMessage> messages2;
    private MessageActionListener listener;

    public Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    reloadConversation();
                    break;

                case 1:
                    try {
                        if (getActivity(ChatActivityAdapter.this) instanceof ChatActivity) {
                            LinearLayoutManager listView = ((ChatActivity) getActivity(ChatActivityAdapter.this)).getListView();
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

        private void reloadConversation() {
            try {
                List<EMMessage> allMessages = getConversation3(ChatActivityAdapter.this).getAllMessages();
                ChatHelper.sortByTime(allMessages);
                reverseMessages(ChatActivityAdapter.this, allMessages.toArray(new EMMessage[allMessages.size()]));
                getPendingIds(ChatActivityAdapter.this).clear();
                getConversation3(ChatActivityAdapter.this).markAllMessagesAsRead();
                notifyDataSetChanged();
                messages2 = new ArrayList<>();
                for (int i = 0; i < getMessageArray(ChatActivityAdapter.this).length; i++) {
                    EMMessage message = getMessageArray(ChatActivityAdapter.this)[i];

                    EMMessage.Type type = message.getType();
                    EMMessage.Direct direct = message.direct();
                    if (type == EMMessage.Type.IMAGE) {

                        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                        if (direct == EMMessage.Direct.RECEIVE) {

                            getPendingIds(ChatActivityAdapter.this).add(imageBody.getThumbnailUrl());

                            Logger.d("remote image====>" + imageBody.getThumbnailUrl());
                        } else {

                            if (imageBody.getLocalUrl() == null || !new File(imageBody.getLocalUrl()).exists()) {
                                getPendingIds(ChatActivityAdapter.this).add(imageBody.getRemoteUrl());
                            } else {
                                getPendingIds(ChatActivityAdapter.this).add(imageBody.getLocalUrl());
                            }
                        }

                    } else if (type == EMMessage.Type.FILE) {
                        EMFileMessageBody fileBody = (EMFileMessageBody) message.getBody();

                        if (fileBody.getFileName().endsWith(".GIF")) {
                            if (new File(fileBody.getLocalUrl()).exists()) {
                                getPendingIds(ChatActivityAdapter.this).add(fileBody.getLocalUrl());
                            } else {
                                getPendingIds(ChatActivityAdapter.this).add(fileBody.getRemoteUrl());
                            }
                        }

                    } else if (type == EMMessage.Type.TXT) {
                        int showType = message.getIntAttribute("showType", -1);
                        if (showType == 200) {
                            String showData = (String) message.ext().get("showData");
                            ServicePushImageEntity servicePushEntity = JSON.parseObject(showData, ServicePushImageEntity.class);
                            getPendingIds(ChatActivityAdapter.this).add(servicePushEntity.getIcon());
                        }
                    } else if (type == EMMessage.Type.VOICE) {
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
    private ClipboardManager clipboardManager;

    private int firstVisible, lastVisible;
    private Handler handler;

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
        conversation = EMClient.getInstance().chatManager().getConversation(userName, ChatHelper.getConversationType(chatType));
        clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        firstVisible = (int) (NavigationUtils.getScreenWidth(context) * 0.4);
        lastVisible = (int) (NavigationUtils.getScreenHeight(context) * 0.4);
    }

    public static void resendMessage(ChatActivityAdapter adapter, EMMessage message, int position) {
        adapter.showResendDialog(message, position);
    }

    public static String getConversationId(ChatActivityAdapter adapter) {
        return adapter.userName;
    }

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
            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            Logger.d("标记已读内容" + message.getBody().toString() + "msgId--->" + message.getMsgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private synchronized void downloadAttachment2(final EMMessage message, final int position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... arg0) {

                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                notifyItemChanged(position);
            }
        }.execute();
    }

    /**
     * 设置消息是否送达或者已读
     */
    private void bindPeerInfo(@Nullable TextView ackView, @Nullable TextView deliveredView, EMMessage mmsg) {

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

    private void bindClassifyReceived(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {


            final ItemClassifyReceivedViewHolder viewHolder = (ItemClassifyReceivedViewHolder) holder;
            setTimeLabel(viewHolder.timestamp, position, message.getMsgTime());

            bindAvatar(message, viewHolder.avatar);

            try {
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
                        viewHolder.content.setText(contentStr);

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
            viewHolder.classifyRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showLongClickMenu(ChatActivityAdapter.this, viewHolder.classifyRow, getConversation3(ChatActivityAdapter.this), message.getMsgId(), null, TYPE_TEXT, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindImageSent(final RecyclerView.ViewHolder holder, final int position, final EMMessage
            message) {
        try {

            final ItemImageSentViewHolder viewHolder = (ItemImageSentViewHolder) holder;
            setTimeLabel(viewHolder.timestampView, position, message.getMsgTime());
            ImageLoader.loadStaticImage(viewHolder.userHeadImage, avatarUrl, 200, 200);
            // 设置消息是否送达或者已读
            bindPeerInfo(viewHolder.ackView, viewHolder.deliveredView, message);

            // 绑定分类消息内容
            try {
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
                    showLongClickMenu(ChatActivityAdapter.this, viewHolder.classifyRow, getConversation3(ChatActivityAdapter.this), message.getMsgId(), null, TYPE_TEXT, position);
                    return true;
                }
            });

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


    private void bindFileMessage(final RecyclerView.ViewHolder holder, final int position,
                                 final EMMessage message) {
        final ItemFileViewHolder fileHolder = (ItemFileViewHolder) holder;
        setTimeLabel(fileHolder.timestampView, position, message.getMsgTime());
        bindAvatar(message, fileHolder.userHeadImage);
        bindNickname(message, fileHolder.receiveNameView);

        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        final String localUrl = body.getLocalUrl();
        fileHolder.gifImage.setVisibility(View.VISIBLE);
        if (body.getFileName().endsWith(".GIF")) {
            fileHolder.fileContainer.setVisibility(View.GONE);
            fileHolder.gifImage.setVisibility(View.VISIBLE);

            // file name carries the gif size as "{width,height}.GIF"
            String[] imageSize = body.getFileName().replace("{", "").replace("}.GIF", "").split(",");
            ImageSize size1 = new ImageSize();
            size1.height = 0.0f;
            size1.width = 0.0f;
            try {
                size1.width = Integer.parseInt(imageSize[0]);
                size1.height = Integer.parseInt(imageSize[1].replace(" ", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger.e("adapter", "width==>" + size1.width + "==>height==>" + size1.height);
            ImageSize imageSize1 = scaleImageSize(size1);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) imageSize1.width, (int) imageSize1.height);
            fileHolder.gifImage.setLayoutParams(params);

            Uri uri = null;
            if (new File(localUrl).exists()) {
                uri = Uri.parse("file://" + ImageUtil.escapeHashSign(localUrl));
            } else {
                uri = Uri.parse("" + body.getRemoteUrl());
            }

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(false).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .setOldController(fileHolder.gifImage.getController())
                    .build();
            fileHolder.gifImage.setController(controller);
            final Uri finalUri = uri;
            fileHolder.gifImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Logger.e("setOnLongClickListener", "sdv_gif_receive");
                    showLongClickMenu(ChatActivityAdapter.this, fileHolder.gifImage, getConversation3(ChatActivityAdapter.this), message.getMsgId(), finalUri, RECEIVED_PICTURE, position);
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


                    if (getPendingIds(ChatActivityAdapter.this).size() > 0) {
                        if (getPendingIds(ChatActivityAdapter.this).contains(url)) {
                            Intent intent = new Intent(getContext(ChatActivityAdapter.this), PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("photo_list", (Serializable) getPendingIds(ChatActivityAdapter.this));
                            intent.putExtra("hide_num", true);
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

        String str_receive = context.getResources().getString(R.string.Have_downloaded);
        String str_unreceive = context.getResources().getString(R.string.Did_not_download);
        if (new File(localUrl).exists()) {
            fileHolder.fileStateView.setText(str_receive);
        } else {
            fileHolder.fileStateView.setText(str_unreceive);
        }


    }


    public interface MessageActionListener {
        void onKeywordClick(String keyword);
    }

    public interface ChatDelegate {
        void onAction(String userId, String action);
    }


    public class ImageSize {
        public float width;
        public float height;
    }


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


}
