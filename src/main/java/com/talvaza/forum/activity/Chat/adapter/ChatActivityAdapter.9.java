package com.talvaza.forum.activity.Chat.adapter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.wedgit.MaxWidthRecyclerView;

import app.common.base.chat.helper.ChatMessageHelper;
import app.lib.log.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps each EMMessage to a row type from its type, direction and ext attributes, then creates and
 * binds the matching holder.
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 单条消息
     */
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    /**
     * 0, 1, 33 and 39 are also used as view types, written as literals in getItemViewType and
     * onCreateViewHolder. New constants must not reuse them.
     */
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
    private static final int MESSAGE_TYPE_SENT_REDPACKET = 16;
    private static final int MESSAGE_TYPE_RECV_REDPACKET = 17;

    private static final int MESSAGE_TYPE_RECV_ENCOUNTER = 18; //遇见推荐
    private static final int MESSAGE_TYPE_SEND_ENCOUNTER = 19; //我发起的遇见

    private static final int MESSAGE_TYPE_RECV_SAYHI = 20; //打招呼
    private static final int MESSAGE_TYPE_SEND_SAYHI = 21; //打招呼

    private static final int MESSAGE_TYPE_GROUP_NOTICE = 22; //群消息/系统
    private static final int MESSAGE_TYPE_RECV_GIFT = 23;
    private static final int MESSAGE_TYPE_SEND_GIFT = 24;
    private static final int MESSAGE_TYPE_RECV_RED_PACKET = 25;
    private static final int MESSAGE_TYPE_SEND_RED_PACKET = 26;
    private static final int MESSAGE_TYPE_GET_RED_PACKET = 27;  //你领取了我的红包
    private static final int MESSAGE_TYPE_RECV_CHAT_SHARE = 28;  //接受的分享
    private static final int MESSAGE_TYPE_SEND_CHAT_SHARE = 29;  //发送的分享

    private static final int MESSAGE_TYPE_RECV_SHARE_USER = 30;  //接受的名片分享

    private static final int MESSAGE_TYPE_SEND_SHARE_USER = 31;  //发送的名片分享

    private static final int MESSAGE_TYPE_SEND_CLASSIFY_INFO = 32;  //发送的分类消息

    private static final int MESSAGE_TYPE_SEND_CLASSIFY_TEMP = 34;  //对方不兼容的分类消息
    private static final int MESSAGR_TYPE_SERVICE = 35;
    private static final int MESSAGR_TYPE_REPLY = 36;
    private static final int MESSAGR_TYPE_REPLY_TEACT = 37;
    private static final int MESSAGR_TYPE_SERVICE_PUSH = 38;
    /**
     * Upper bound for image width in scaleImageSize.
     */
    private int firstVisible;

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getMessage2(position);
        if (message == null) {
            // -1 is also returned for message types not handled by the switch.
            return -1;
        }
        EMMessage.Type type = message.getType();
        EMMessage.Direct direct = message.direct();
        // Received text that ChatMessageHelper reports as plain returns 0 before any ext key is
        // read, so no special TXT row can apply to it. Sent plain text still goes through the TXT
        // checks below.
        if (ChatMessageHelper.isPlainText(message) && direct == EMMessage.Direct.RECEIVE) {
            return 0;
        }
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
                    LogUtil.log("EMMessage_Ext", message.ext().toString());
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
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            case VOICE:
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
            case VIDEO:
                return (direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO);
            case FILE:
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
            case LOCATION:
                return direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;
            default:
                return -1;
        }

    }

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
            bindReceivedText2(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentTextHolder) {
            bindSentTextWithAck(holder, position, emMessage);
        } else if (holder instanceof LocationHolder) {
            bindReceivedLocation(holder, position, emMessage);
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
            bindImageFileMessage(holder, position, emMessage);
        } else if (holder instanceof ReceivedPictureViewHolder) {//打招呼
            bindSayHiHolder(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentPictureViewHolder) {//打招呼回复
            bindSayHiMessage(holder, position, emMessage);
        } else if (holder instanceof ReceivedUserCardViewHolder) {//遇见
            bindReceivedUserCard(holder, position, emMessage);
            sendReadAck(emMessage);
        } else if (holder instanceof SentUserCardViewHolder) {//遇见
            bindSentUserCard(holder, position, emMessage);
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
            bindServicePush2(holder, position, emMessage);
        } else if (holder instanceof MixedItemViewHolder) {
            bindServicePush(holder, position, emMessage);
        } else if (holder instanceof KeywordReplyViewHolder) {
            bindKeywordReplyHolder(holder, position, emMessage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each case must match a value produced by getItemViewType. A viewType with no case here
        // leaves viewHolder null.
        switch (viewType) {
            case 0://文字
            // Received plain text and showType 100 service messages share the received-text
            // layout.
            case MESSAGR_TYPE_SERVICE:
                viewHolder = new ReceiveTextPictureHolder(inflater.inflate(R.layout.row_received_message, parent, false));
                break;
            case 1:
                viewHolder = new SentStatusHolder(inflater.inflate(R.layout.row_sent_message, parent, false));
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
                viewHolder = new SentPictureHolder(inflater.inflate(R.layout.row_sent_picture, parent, false));
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
            // Received images and showType 200 replies share the received-picture layout.
            case MESSAGR_TYPE_REPLY:
                viewHolder = new PictureMessageHolder(inflater.inflate(R.layout.row_received_picture, parent, false));
                break;
            case MESSAGE_TYPE_SENT_LOCATION:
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
                viewHolder = new SentTextAckHolder(inflater.inflate(R.layout.row_sent_voice_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VOICE_CALL:
                viewHolder = new ReceiveTextSimpleHolder(inflater.inflate(R.layout.row_received_voice_call, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VIDEO_CALL:
                viewHolder = new SentTextHolder(inflater.inflate(R.layout.row_sent_video_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VIDEO_CALL:
                viewHolder = new ReceiveTextHolder(inflater.inflate(R.layout.row_received_video_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_ENCOUNTER://遇见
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
                viewHolder = new ItemImageSentViewHolder(inflater.inflate(R.layout.row_send_classify_item, parent, false));
                break;
            case 33:
                viewHolder = new ItemClassifyReceivedViewHolder(inflater.inflate(R.layout.row_recv_classify_item, parent, false));
                break;

            case MESSAGE_TYPE_SEND_CLASSIFY_TEMP:// 对方不支持分类消息
                viewHolder = new SentTextViewHolder(inflater.inflate(R.layout.raw_local_classify_info, parent, false));
                break;

            case MESSAGR_TYPE_REPLY_TEACT:
                viewHolder = new ServicePushHolder(inflater.inflate(R.layout.row_push_template, parent, false));
                break;

            case MESSAGR_TYPE_SERVICE_PUSH:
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
        return url.contains("/")
                ? PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + url.substring(url.lastIndexOf("/") + 1)
                + ".mp4" : PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + url + ".mp4";
    }

    /**
     * Counts the conversation's messages, not the messages array read by getMessage2. Returns 0
     * when no conversation is set.
     */
    public int getMessageCount() {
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
            layoutManager = new LinearLayoutManager(ChatActivityAdapter.getContext(ChatActivityAdapter.this));
            keywordList.setLayoutManager(layoutManager);
            keywordAdapter = new KeyWordReplyAdapter(ChatActivityAdapter.getContext(ChatActivityAdapter.this));
            keywordList.setAdapter(keywordAdapter);
        }
    }

    /**
     * Built for MESSAGE_TYPE_RECV_VIDEO with row_received_video, and bound by bindReceivedVideo.
     */
    public static class ReceivedImageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView; //标签，用户姓名，或者昵称
        public TextView timeView; // 时间
        public SimpleDraweeView avatarView;// 用户头像
        public ImageView contentImage; //图片
        public TextView sizeView;  // 文件大小
        public TextView lengthView; //视频时长
        public ImageView statusButton;  //播放或者下载按钮
        public ReceivedImageViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_receive_name);
            timeView = itemView.findViewById(R.id.timestamp);
            avatarView = itemView.findViewById(R.id.iv_userhead);
            contentImage = itemView.findViewById(R.id.chatting_content_iv);
            sizeView =  itemView.findViewById(R.id.chatting_size_iv);
            lengthView = itemView.findViewById(R.id.chatting_length_iv);
            statusButton = itemView.findViewById(R.id.chatting_status_btn);
        }
    }

    public static class LocationHolder extends RecyclerView.ViewHolder {
        public TextView receiveName;// 名称
        public TextView timestamp;// 时间
        public SimpleDraweeView avatar;// 用户头像
        public TextView locationText;// 地址
        public RelativeLayout locationLayout;// 整体样式
        public LocationHolder(View itemView) {
            super(itemView);

            receiveName = itemView.findViewById(R.id.tv_receive_name);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            locationText = itemView.findViewById(R.id.tv_location);
            locationLayout = itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * 接收的图片消息
     */
    public static class PictureMessageHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;// 时间
        public TextView receiveName;// 名称
        public SimpleDraweeView userHead;// 用户头像
        public SimpleDraweeView picture;// 图片
        public ProgressBar progressBar; //进度
        public TextView percentage;// 进度百分比

        public PictureMessageHolder(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            receiveName = itemView.findViewById(R.id.tv_receive_name);
            userHead = itemView.findViewById(R.id.iv_userhead);
            picture = itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = itemView.findViewById(R.id.progressBar);
            percentage = itemView.findViewById(R.id.percentage);
        }
    }

    public static class ReceiveTextHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;// 时间
        public SimpleDraweeView avatar;// 用户头像
        public TextView chatContent;// 聊天内容

        public ReceiveTextHolder(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            chatContent = itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    public static class ItemClassifyReceivedViewHolder extends RecyclerView.ViewHolder{
        public TextView timestamp;
        public SimpleDraweeView avatar;
        public SimpleDraweeView classifyImage;
        public TextView content;
        public LinearLayout classifyRow;
        public ItemClassifyReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            classifyImage = itemView.findViewById(R.id.sdv_classify);
            content = itemView.findViewById(R.id.tv_content);
            classifyRow = itemView.findViewById(R.id.row_recv_classify);
        }
    }

    public class ImageSize {
        public float width, height;
    }

    /**
     * 计算图片的大小限制
     *
     */
    public ImageSize scaleImageSize(ImageSize size) {
        float maxWidth = 150.0f, maxHeight = 150.0f;
        // A zero side falls back to 150, so a 0x0 size becomes 150x150 and the ratio below never
        // divides by zero.
        float width = size.width == 0 ? 150 : size.width;
        float height = size.height == 0 ? 150 : size.height;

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
        if (width > firstVisible) {
            width = firstVisible;
            height = width / weightRatio;
            if (height < maxHeight)
                height = maxHeight;
        }
        // The passed object is changed in place and returned.
        size.height = height;
        size.width = width;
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


    public interface ChatDelegate {
        void onAction(String action, String data);
    }
}
