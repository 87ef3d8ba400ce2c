package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.LatLng;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.BaiduMapActivity;
import com.talvaza.forum.activity.My.PersonHomeActivity;
import com.talvaza.forum.entity.chat.ChatAdminDirectEntity;
import com.talvaza.forum.entity.chat.service.ServicePushMixedEntity;
import com.talvaza.forum.util.SmileUtils;

import app.common2.ImageUtil;
import app.forum.common.util.LinkResolver;
import app.forum.common.util.TextLinkHelper;
import app.ui.ConfirmDialog;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds Hyphenate chat messages into RecyclerView rows. Each bind method casts the holder to its
 * own type. Most wrap their work in a catch that only logs or does nothing, so a bad ext payload
 * leaves a row partly bound instead of stopping the list.
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ChatActivityAdapter";
    private Context context;
    private Activity activity;

    private String chatRoomId;
    private String avatarUrl;
    private EMConversation conversation;
    private String userName;
    private ConfirmDialog chatHelper;
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    private ChatActionListener listener;

    private EMMessage[] messages = null;
    private List<String> pendingIds = new ArrayList<>();

    private boolean loadingMore = false;

    private int firstVisible;
    private int lastVisible;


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


    private static final int ITEM_TYPE_TEXT_RECEIVED = 0;
    private static final int ITEM_TYPE_TEXT_SENT = 2;
    private static final int RESERVED_TYPE_16 = 16;
    private static final int RESERVED_TYPE_17 = 17;
    private static final int RECEIVED_CMD_PAIR = 18;
    private static final int SENT_CMD_PAIR = 19;
    private static final int RECEIVED_CMD_GREET = 20;
    private static final int SENT_CMD_GREET = 21;
    private static final int GROUP_HINT = 22;
    private static final int RECEIVED_GIFT = 23;


    /**
     * Opens BaiduMapActivity at the shared point with its address, always passing both close_
     * flags. A tap that LinkResolver.isRapidClick() flags returns before any Intent is built.
     */
    public class LocationClickListener implements View.OnClickListener {

        public LatLng latLng;
        public String address;

        public LocationClickListener(LatLng latLng, String address) {
            super();
            this.latLng = latLng;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            if (LinkResolver.isRapidClick()) {
                return;
            }
            Intent intent = new Intent(getContext(ChatActivityAdapter.this),
                    BaiduMapActivity.class);
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
            intent.putExtra("address", address);
            intent.putExtra("close_choose_address", true);
            intent.putExtra("close_search", true);
            getActivity(ChatActivityAdapter.this).startActivity(intent);
        }
    }


    private void bindLocation(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        // This cast is outside any try, so a holder of another type throws ClassCastException
        // straight out of binding. Only sent-location holders may be passed here.
        final SentLocationViewHolder locationHolder = ((SentLocationViewHolder) holder);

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

    private void bindServicePush(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        final ServicePushViewHolder mixedHolder = (ServicePushViewHolder) holder;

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
            ImageLoader.loadUrl(mixedHolder.topImage, item.getIcon());

            mixedHolder.topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkResolver.openUrlWithLogin(getContext(ChatActivityAdapter.this), item.getDirect(), false);
                }
            });
            if (servicePushMixedEntities.size() == 1) {
                mixedHolder.topInnerTitle.setVisibility(View.GONE);

                mixedHolder.topOuterTitle.setVisibility(View.VISIBLE);
                mixedHolder.topOuterTitle.setText(item.getTitle());
                mixedHolder.topOuterTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinkResolver.openUrlWithLogin(getContext(ChatActivityAdapter.this), item.getDirect(), false);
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
        try {
            ReceivedEncounterViewHolder userCardHolder = ((ReceivedEncounterViewHolder) holder);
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
            ImageUtil.loadThumbnail(userCardHolder.myHeaderImage, Uri.parse("" + chatRoomId));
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
        try {
            SentEncounterViewHolder userCardHolder = (SentEncounterViewHolder) holder;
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
            ImageUtil.loadThumbnail(userCardHolder.userHeadImage, Uri.parse("" + chatRoomId));
            ImageUtil.loadThumbnail(userCardHolder.myHeaderImage, Uri.parse("" + avatarUrl));
            ImageUtil.loadThumbnail(userCardHolder.heHeaderImage, Uri.parse("" + mheaderimg));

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
        try {
            GroupNoticeHolder2 systemText = (GroupNoticeHolder2) holder;
            setTimeLabel(systemText.timestamp, position, message.getMsgTime());

            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            String tip = txtBody.getMessage();
            // drawtype starts at 0, so a message without sys_msg gets any earlier drawable
            // cleared.
            int drawtype = 0;
            try {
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

            SpannableStringBuilder span = SmileUtils.getSmiledText(context, tip, systemText.groupNotice, R.color.color_15bfff);

            // Links are added to span, which is handed to the view only afterwards, so this must
            // stay between the smiley pass and setText. The key and getter spellings are matched
            // exactly as they stand.
            if (message.ext().containsKey("redirct") ) {//点击链接 手动替换
                JSONArray rediractAttr = message.getJSONArrayAttribute("redirct");
                if (rediractAttr != null ){
                    List<ChatAdminDirectEntity> list = JSON.parseArray(rediractAttr.toString(), ChatAdminDirectEntity.class);
                    for (ChatAdminDirectEntity entity : list) {
                        //在聊天文本上添加所要显示的链接
                        TextLinkHelper.addLink(context,systemText.groupNotice, span, entity.getRedirect_name(),entity.getRedirct_url(), R.color.color_15bfff);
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
        try {
            ReceivedRedPacketViewHolder redPacketReceivedHolder = (ReceivedRedPacketViewHolder) holder;
            setTimeLabel(redPacketReceivedHolder.timestamp, position, message.getMsgTime());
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

            redPacketReceivedHolder.pictureRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMessage(ChatActivityAdapter.this, message);

                }
            });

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
        try {
            SentRedPacketViewHolder redPacketReceivedHolder = (SentRedPacketViewHolder) holder;
            setTimeLabel(redPacketReceivedHolder.timestamp, position, message.getMsgTime());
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

            redPacketReceivedHolder.pictureRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMessage(ChatActivityAdapter.this, message);

                }
            });


            redPacketReceivedHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                    getContext(ChatActivityAdapter.this).startActivity(intent);

                }
            });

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

}
