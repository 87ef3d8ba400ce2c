package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.PersonHomeActivity;
import com.talvaza.forum.entity.chat.ChatAdminDirectEntity;
import com.talvaza.forum.entity.chat.service.ServicePushTemplateEntity;
import com.talvaza.forum.entity.chat.service.ServicePushTextEntity;
import com.talvaza.forum.util.SmileUtils;

import app.common.base.chat.helper.ChatRestrictionChecker;
import app.common2.ImageUtil;
import app.common.base.util.LinkSpanHelper;
import app.common2.NavigationUtils;
import app.ui.ConfirmDialog;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import app.kit.log.LogUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatActivityAdapter";
    private ClipboardManager clipboardManager;
    private String avatarUrl;
    private String chatRoomId;
    private Activity activity;
    private String userName;
    private ConfirmDialog chatHelper;

    private Context context;
    private EMMessage[] messages = null;
    private List<String> pendingIds = new ArrayList<>();
    private boolean statusFlag = false;

    private ChatActionListener listener;

    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    private int firstVisible;
    private int lastVisible;

    private static final int ITEM_TYPE_TEXT_SENT = 2;
    private static final int ITEM_TYPE_IMAGE_SENT = 16;
    private static final int SENT_GIFT = 24;
    private static final int RECEIVED_PACKET = 25;
    private static final int SENT_PACKET = 26;
    private static final int HINT_RED_PACKET = 27;
    private static final int RECEIVED_CHAT_SHARE = 28;
    private static final int MSG_DELAY = 29;
    private static final int ITEM_TYPE_TEXT_SENDING = 30;

    public static class ReceiveTextPictureHolder extends RecyclerView.ViewHolder {

        public TextView timestamp;

        public LinearLayout messageLayout;
        public SimpleDraweeView avatar;
        public TextView name;

        public RelativeLayout pictureRow;

        public TextView chatContent;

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

    private void bindReceivedShare(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final ReceiveShareHolder shareHolder = (ReceiveShareHolder) holder;

            setTimeLabel(shareHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, shareHolder.avatar);
            bindNickname(message, shareHolder.nickname);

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
                        shareHolder.shareTitle.setText(shareTitle);
                        shareHolder.shareDescription.setText(shareContent);
                        if (!TextUtils.isEmpty(shareImageURL)) {
                            ImageLoader.load(shareHolder.shareImage, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.load(shareHolder.shareImage, "res://" + context.getPackageName() + "/2131558755",
                                    200, 200);
                        }
                        final String directLink = shareDirect;
                        final String link = shareURL;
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

    private void bindSentShare(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final SentShareHolder sentShareHolder = (SentShareHolder) holder;

            setTimeLabel(sentShareHolder.timestamp, position, message.getMsgTime());
            ImageUtil.loadUri(sentShareHolder.avatar, Uri.parse(avatarUrl + ""));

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
                            ImageLoader.load(sentShareHolder.shareImage, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.load(sentShareHolder.shareImage, "res://" + context.getPackageName() + "/2131558755",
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

            bindPeerInfo(sentShareHolder.peerInfoView, sentShareHolder.destinationView, message);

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

    private void bindReceivedCard(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardReceivedHolder CardReceivedHolder = (CardReceivedHolder) holder;

            setTimeLabel(CardReceivedHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, CardReceivedHolder.avatar);
            bindNickname(message, CardReceivedHolder.nickname);

            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject shareInfo = message.getJSONObjectAttribute("shareInfo");
                    if (shareInfo != null) {
                        String shareTitle = shareInfo.has("shareTitle") ? shareInfo.getString("shareTitle") : "";
                        String shareImageURL = shareInfo.has("shareImageURL") ? shareInfo.getString("shareImageURL") : "";
                        int IS_USER = shareInfo.has("is_user") ? shareInfo.getInt("is_user") : 1;
                        if (IS_USER == 1) {
                            //1个人
                            CardReceivedHolder.cardType.setText("个人名片");
                        } else {
                            //企业
                            CardReceivedHolder.cardType.setText("企业名片");
                        }
                        String shareDirect = shareInfo.has("shareDirect") ? shareInfo.getString("shareDirect") : "";
                        CardReceivedHolder.cardTitle.setText(shareTitle);
                        if (!TextUtils.isEmpty(shareImageURL)) {
                            ImageLoader.load(CardReceivedHolder.cardAvatar, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.load(CardReceivedHolder.cardAvatar, "res://" + context.getPackageName() + "/2131558755",
                                    200, 200);
                        }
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

    private void bindSentCard(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final CardSentHolder sentCardHolder = (CardSentHolder) holder;

            setTimeLabel(sentCardHolder.timestamp, position, message.getMsgTime());
            ImageLoader.load(sentCardHolder.avatar, avatarUrl,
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
                            ImageLoader.load(sentCardHolder.cardAvatar, shareImageURL,
                                    200, 200);
                        } else {
                            ImageLoader.load(sentCardHolder.cardAvatar, "res://" + context.getPackageName() + "/2131558755",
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

    private void bindServicePushTemplate(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ServicePushHolder servicePushHolder = (ServicePushHolder) holder;

        /*--时间--*/
        setTimeLabel(servicePushHolder.timeStamp, position, message.getMsgTime());
        // --对象--
        final ServicePushTemplateEntity template = JSON.parseObject((String) message.ext().get("showData"), ServicePushTemplateEntity.class);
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
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) servicePushHolder.contentText.getLayoutParams();
            if (servicePushHolder.settingList.getVisibility() == View.GONE) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = NavigationUtils.dp2px(context, NavigationUtils.getDimension(R.dimen.template_content_margin_top));
            }
        }
        // --按钮--
        if (TextUtils.isEmpty(template.getUrl())) {
            servicePushHolder.detailLayout.setVisibility(View.GONE);
            servicePushHolder.bottomLine.setVisibility(View.GONE);
        } else {
            servicePushHolder.detailLayout.setVisibility(View.VISIBLE);
            servicePushHolder.bottomLine.setVisibility(View.VISIBLE);
            servicePushHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.openUrl(getContext(ChatActivityAdapter.this), template.getUrl(), false);
                }
            });
        }
    }

    private void bindReceivedText(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final ReceiveTextPictureHolder textHolder = (ReceiveTextPictureHolder) holder;

            setTimeLabel(textHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, textHolder.avatar);
            bindNickname(message, textHolder.name);

            int type = getItemViewType(position);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String text;
            if (type == 0) {
                EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                text = textBody.getMessage().toString();
            } else {
                ServicePushTextEntity template = JSON.parseObject((String) message.ext().get("showData"), ServicePushTextEntity.class);
                text = template.getContent();
            }

            LogUtil.e("chat", "message:from" + message.getFrom() + "message:" + message);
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
                spannable = SmileUtils.getSmiledText(context, message.getStringAttribute("limitedStr", ""));
            } else {
                spannable = SmileUtils.getSmiledText(context, text, textHolder.chatContent, R.color.color_15bfff);
            }

            try {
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

            textHolder.chatContent.setText(spannable, TextView.BufferType.SPANNABLE);
            textHolder.chatContent.setMovementMethod(LinkMovementMethod.getInstance());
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
}
