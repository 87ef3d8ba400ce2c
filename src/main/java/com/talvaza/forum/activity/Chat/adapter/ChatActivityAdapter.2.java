package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.TextFormater;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.activity.Chat.ShowNormalFileActivity;
import com.talvaza.forum.activity.My.PersonHomeActivity;
import com.talvaza.forum.activity.photo.PhotoSeeAndSaveChatActivity;

import app.common2.ImageUtil;
import app.common2.NavigationUtils;
import app.ui.ConfirmDialog;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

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

/**
 * 聊天界面adapter
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ChatActivityAdapter.class.getSimpleName();
    private static final int ITEM_TYPE_TEXT_RECEIVED = 0;
    private static final int ITEM_TYPE_TEXT_SENT = 2;

    private EMMessage[] messages = null;

    private Activity activity;

    private String avatarUrl;      //自己的头像
    private String userName;
    private String chatRoomId;     //对方的头像地址

    private MessageActionListener listener;
    private EMConversation conversation;

    private Context context;
    private int lastVisible;
    private int firstVisible;
    private ClipboardManager clipboardManager;
    private List<String> pendingIds = new ArrayList<>();
    private ConfirmDialog chatHelper;

    private int lastPosition = -1;
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    private static final int MAX_RETRY = 7;
    private static final int SENT_VOICE = 6;

    private boolean loadingMore = false;

    private static final int SENT_VIDEO = 8;

    public List<EMMessage> messages2;

    public Map<String, ItemVoice_ReceivedViewHolder> voiceHolders = new HashMap<>();

    //====================items的缩放比=====================
    public class ImageSize {
        public float width;
        public float height;
    }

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

        final FileSentViewHolder fileItemHolder = (FileSentViewHolder) holder;
        setTimeLabel(fileItemHolder.timestamp, position, message.getMsgTime());
        ImageUtil.loadHead(fileItemHolder.avatar, Uri.parse("" + avatarUrl));
        fileItemHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userInfoIntent = new Intent(ChatActivityAdapter.accessContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                userInfoIntent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                ChatActivityAdapter.accessContext(ChatActivityAdapter.this).startActivity(userInfoIntent);
            }
        });
        bindReadState(fileItemHolder.ackView, fileItemHolder.deliveredView, message);

        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        final String localUrl = body.getLocalUrl();
        if (body.getFileName().endsWith(".GIF")) {
            fileItemHolder.fileLayout.setVisibility(View.GONE);
            fileItemHolder.gifLayout.setVisibility(View.VISIBLE);
            // 文件名形如 "{宽,高}.GIF"
            String sizeText = body.getFileName().replace("{", "").replace("}.GIF", "");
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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) scaled.width, (int) scaled.height);
            fileItemHolder.gifImage.setLayoutParams(params);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(!StringUtils.isEmpty(localUrl)
                    ? Uri.parse("file://" + ImageUtil.getFilePath(localUrl)) : Uri.parse("" + body.getRemoteUrl()))
                    .setAutoRotateEnabled(false).setProgressiveRenderingEnabled(true).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true).setOldController(fileItemHolder.gifImage.getController()).build();
            fileItemHolder.gifImage.setController(controller);
            fileItemHolder.gifImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    ChatActivityAdapter.accessShowLongClickMenu(adapter, fileItemHolder.gifImage,
                            ChatActivityAdapter.accessConversation(adapter), message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            fileItemHolder.gifImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChatActivityAdapter.accessPhotoList(ChatActivityAdapter.this).size() > 0
                            && ChatActivityAdapter.accessPhotoList(ChatActivityAdapter.this).contains(localUrl)) {
                        Intent intent = new Intent(ChatActivityAdapter.accessContext(ChatActivityAdapter.this),
                                PhotoSeeAndSaveChatActivity.class);
                        intent.putExtra("photo_list", (Serializable) ChatActivityAdapter.accessPhotoList(ChatActivityAdapter.this));
                        intent.putExtra("hide_num", true);
                        if (!StringUtils.isEmpty(localUrl)) {
                            intent.putExtra("position",
                                    ChatActivityAdapter.accessPhotoList(ChatActivityAdapter.this).indexOf(localUrl));
                        } else {
                            intent.putExtra("position",
                                    ChatActivityAdapter.accessPhotoList(ChatActivityAdapter.this).indexOf(body.getRemoteUrl()));
                        }
                        ChatActivityAdapter.accessContext(ChatActivityAdapter.this).startActivity(intent);
                    }
                }
            });
        } else {
            fileItemHolder.gifLayout.setVisibility(View.GONE);
            fileItemHolder.fileLayout.setVisibility(View.VISIBLE);
            fileItemHolder.fileName.setText(body.getFileName());
            fileItemHolder.fileSize.setText(TextFormater.getDataSize(body.getFileSize()));
            fileItemHolder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(localUrl);
                    if (file.exists()) {
                        FileUtils.openFile(file, (Activity) ChatActivityAdapter.accessContext(ChatActivityAdapter.this));
                    } else {
                        ChatActivityAdapter.accessContext(ChatActivityAdapter.this)
                                .startActivity(new Intent(ChatActivityAdapter.accessContext(ChatActivityAdapter.this),
                                        ShowNormalFileActivity.class).putExtra("msgbody", body));
                    }
                    fileItemHolder.fileLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Toast.makeText(ChatActivityAdapter.accessContext(ChatActivityAdapter.this), "\u957f\u6309\u4e86", Toast.LENGTH_SHORT)
                                    .show();
                            return true;
                        }
                    });
                }
            });
        }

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
                        ChatActivityAdapter.accessResendMessage(ChatActivityAdapter.this, message, position);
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
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        notifyItemAt(position);
    }

    public interface MessageActionListener {
        void onKeywordClick(String query);
    }

    private void setSendCallback(EMMessage message) {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshMessages();
                if (ChatActivityAdapter.accessLoadingMore(ChatActivityAdapter.this)) {
                    ChatActivity.synMsg(message, ChatActivity.toUserUid, 0, null);
                }
                ChatActivityAdapter.accessSetLoadingMore(ChatActivityAdapter.this, false);
            }

            @Override
            public void onError(int i, String s) {
                refreshMessages();
            }

            @Override
            public void onProgress(int i, String s) {
                ChatActivityAdapter.accessSetLoadingMore(ChatActivityAdapter.this, true);
                refreshMessages();
            }
        });
    }

    private void bindCardReceived(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardReceivedViewHolder giftItemHolder = (CardReceivedViewHolder) holder;
            setTimeLabel(giftItemHolder.timestamp, position, message.getMsgTime());
            ImageUtil.loadHead(giftItemHolder.avatar, Uri.parse("" + chatRoomId));

            String icon = "";
            String title = "";
            String desc = "";
            String right = "";
            String bottom = "";
            String url = "";
            int type = 0;
            try {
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

            if (!TextUtils.isEmpty(bottom)) {
                giftItemHolder.detail.setVisibility(View.VISIBLE);
                giftItemHolder.detail.setText(bottom);
                giftItemHolder.detailLine.setVisibility(View.VISIBLE);
            } else {
                giftItemHolder.detail.setVisibility(View.GONE);
                giftItemHolder.detailLine.setVisibility(View.GONE);
            }

            String cardUrl = url;
            giftItemHolder.pictureRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.openUrlWithLogin(ChatActivityAdapter.accessContext(ChatActivityAdapter.this), cardUrl, false);
                }
            });


            giftItemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent userInfoIntent = new Intent(ChatActivityAdapter.accessContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    userInfoIntent.putExtra("uid", "" + ChatActivityAdapter.accessToUid(ChatActivityAdapter.this));
                    ChatActivityAdapter.accessContext(ChatActivityAdapter.this).startActivity(userInfoIntent);
                }
            });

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

            giftItemHolder.pictureRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    ChatActivityAdapter.accessShowLongClickMenu(adapter, giftItemHolder.pictureRow,
                            ChatActivityAdapter.accessConversation(adapter), message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // 收到的单聊消息直接回执已读
            if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) {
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

    private void bindCardSent(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardSentViewHolder giftItemHolder = (CardSentViewHolder) holder;
            setTimeLabel(giftItemHolder.timestamp, position, message.getMsgTime());
            ImageUtil.loadHead(giftItemHolder.avatar, Uri.parse("" + avatarUrl));

            String icon = "";
            String title = "";
            String desc = "";
            String right = "";
            String bottom = "";
            String url = "";
            try {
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
                    NavigationUtils.openUrlWithLogin(ChatActivityAdapter.accessContext(ChatActivityAdapter.this), cardUrl, false);
                }
            });

            giftItemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent userInfoIntent = new Intent(ChatActivityAdapter.accessContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    userInfoIntent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                    ChatActivityAdapter.accessContext(ChatActivityAdapter.this).startActivity(userInfoIntent);
                }
            });


            giftItemHolder.pictureRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatActivityAdapter adapter = ChatActivityAdapter.this;
                    ChatActivityAdapter.accessShowLongClickMenu(adapter, giftItemHolder.pictureRow,
                            ChatActivityAdapter.accessConversation(adapter), message.getMsgId(), null, 2, position);
                    return true;
                }
            });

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
                                ChatActivityAdapter.accessResendMessage(ChatActivityAdapter.this, message, position);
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

}
