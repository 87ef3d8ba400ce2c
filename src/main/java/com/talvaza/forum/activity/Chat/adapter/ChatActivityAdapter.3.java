package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.activity.My.PersonHomeActivity;
import com.talvaza.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.talvaza.forum.entity.chat.service.ServicePushImageEntity;

import app.common2.ImageUtil;
import app.common2.NavigationUtils;
import app.ui.ConfirmDialog;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import shared.toolkit.util.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONObject;

/**
 * Binds Hyphenate chat messages to RecyclerView holders by view type. Each bind method catches
 * every exception, so a malformed message leaves one row partly bound instead of crashing the
 * list.
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatActivityAdapter";

    private ConfirmDialog confirmDialog;
    private ChatActionListener actionListener;
    private ChatDelegate chatDelegate;
    private Map<String, Timer> timers = new Hashtable<>();
    private List<String> photoList = new ArrayList<>();
    private int currentPosition = -1;
    private boolean pending = false;

    private Context context;
    private Activity activity;
    private String chatRoomId;
    private String userName;
    private String avatarUrl;
    private Handler handler;
    private EMConversation conversation;
    private ClipboardManager clipboardManager;
    private int firstVisible;
    private int lastVisible;


    private EMMessage[] messages = null;

    private static final int ITEM_TYPE_TEXT_RECEIVED = 0;

    private static final int ITEM_TYPE_TEXT_SENT = 2;

    private static final int RECEIVED_VIDEO = 9;
    private static final int SENT_FILE = 10;
    private static final int RECEIVED_FILE = 11;
    private static final int ITEM_TYPE_VOICE_RECEIVED = 12;
    private static final int RECEIVED_VOICE_CALL = 13;


    /**
     * Floats keep fractions while scaling. Values are truncated to int only when the layout params
     * are built.
     */
    public class ImageSize {
        public float width;
        public float height;
    }

    public static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public TextView groupNotice;

        public GroupNoticeHolder(View view) {
            super(view);
            timestamp =  view.findViewById(R.id.timestamp);
            groupNotice =  view.findViewById(R.id.tv_group_notice);
        }
    }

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
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();

        int textWdith;

        int off1 = NavigationUtils.dp2px(context, 60.0F);
        int off2 = NavigationUtils.dp2px(context, 2.0F);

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

            bindAvatar(message, holder.userHead);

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

            holder.contentView.setTag(position);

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

    private void bindGroupNotice(RecyclerView.ViewHolder viewHolder, final int position, EMMessage message) {
        try {
            GroupNoticeHolder holder = (GroupNoticeHolder) viewHolder;
            setTimeLabel(holder.timestamp, position, message.getMsgTime());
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
        final PictureMessageHolder imageHolder = (PictureMessageHolder) viewHolder;

        try {
            setTimeLabel(imageHolder.timestamp, position, message.getMsgTime());

            bindAvatar(message, imageHolder.userHead);

            bindNickname(message, imageHolder.receiveName);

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
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(_uri)
                    .setResizeOptions(new ResizeOptions(400, 400))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(imageHolder.picture.getController())
                    .setAutoPlayAnimations(true)
                    .setImageRequest(request)
                    .build();

            imageHolder.picture.setController(controller);


            final Uri uri = _uri;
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
                    ChatActivityAdapter.showLongClickMenu(adapter, imageHolder.picture, ChatActivityAdapter.getConversation3(adapter), message.getMsgId(), uri, 3, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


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
            final SentPictureHolder imageHolder = (SentPictureHolder) viewHolder;
            setTimeLabel(imageHolder.timestamp, position, message.getMsgTime());

            //显示头像
            ImageUtil.loadThumbnail(imageHolder.userHead, Uri.parse("" + avatarUrl));



            imageHolder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this),
                            PersonHomeActivity.class);

                    intent.putExtra("uid",  ""+ UserManager.getInstance().getUserId());

                    ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
                }
            });


            EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
            String localUrl = imgBody.getLocalUrl();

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
                bindPeerInfo(imageHolder.deliveredText, imageHolder.ackText, message);
            } else {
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
                    ChatActivityAdapter.showLongClickMenu(adapter, imageHolder.picture, ChatActivityAdapter.getConversation3(adapter), message.getMsgId(), null, 2, position);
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
                        imageHolder.msgStatus.setVisibility(View.GONE);
                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                        imageHolder.percentage.setVisibility(View.VISIBLE);
                        imageHolder.percentage.setText("0%");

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
}
