package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TextFormater;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.activity.My.PersonHomeActivity;
import com.talvaza.forum.activity.Pai.VideoPlayActivity;
import com.talvaza.forum.util.SmileUtils;

import app.user.UserManager;
import app.forum.base.chat.cache.ImageCache;
import app.forum.base.chat.task.LoadVideoThumbnailTask;
import app.forum.base.util.FileUtil;
import app.common2.ImageUtil;
import app.common2.PermissionHelper;
import app.common2.TimeUtils;
import app.forum.base.widget.AppConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Binds chat rows from Hyphenate EMMessage objects: sent and received text, and sent and received
 * video. Each bind method casts the holder to the type its layout was created with, so a view type
 * mapped to the wrong holder class fails at the cast.
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatActivityAdapter";

    /**
     * View type ids are not contiguous. They only need to stay unique, because RecyclerView pools
     * recycled views by this number.
     */
    private static final int ITEM_TYPE_TEXT_RECEIVED = 0;
    private static final int ITEM_TYPE_TEXT_SENT = 2;
    private static final int ITEM_TYPE_VIDEO_RECEIVED = 5;

    private static final int ITEM_TYPE_VOICE_RECEIVED = 12;
    private static final int ITEM_TYPE_RESERVED_16 = 16;

    private static final int ITEM_TYPE_TEXT_SENDING = 30;
    private static final int ITEM_TYPE_TEXT_RECEIVED_PLAIN = 31;
    private static final int ITEM_TYPE_TEXT_SENT_ACK = 32;
    private static final int ITEM_TYPE_VIDEO_SENT = 34;

    private Context context;
    private Activity activity;
    private String userName;
    private String chatRoomId;
    private String avatarUrl;
    private ClipboardManager clipboardManager;
    private EMConversation conversation;
    private AppConfigManager chatHelper;
    /**
     * Stays null until reverseMessages stores an array.
     */
    private EMMessage[] messages = null;
    public List<EMMessage> messages2;
    private List<String> pendingIds = new ArrayList<>();
    private int lastVisible;
    private int firstVisible;
    private boolean loadingMore = false;
    /**
     * Hashtable is synchronized, so timers can be touched from callback threads without extra
     * locking.
     */
    private Map<String, Timer> timers = new Hashtable<>();
    private ChatActionListener listener;

    public Map<String, ItemVoice_ReceivedViewHolder> voiceHolders = new HashMap<>();

    /**
     * Holder for received video rows. findViewById yields null for any id missing from the
     * inflated layout, and the bind methods would then throw on first use.
     */
    public static class ReceivedImageViewHolder extends RecyclerView.ViewHolder {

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

    public static EMConversation getConversation(ChatActivityAdapter adapter) {
        return adapter.conversation;
    }

    private void bindReceivedTextWithoutAck(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceiveTextHolder holder2 = (ReceiveTextHolder) holder;
        setTimeLabel(holder2.timestamp, position, message.getMsgTime());
        bindAvatar(message, holder2.avatar);
        holder2.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                intent.putExtra("uid", "" + ChatActivityAdapter.getConversationId(ChatActivityAdapter.this));
                ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });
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

    public static EMMessage[] getMessageArray(ChatActivityAdapter adapter) {
        return adapter.messages;
    }

    private void bindSentTextWithAck(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentTextHolder holder2 = (SentTextHolder) holder;
        setTimeLabel(holder2.timeView, position, message.getMsgTime());
        ImageUtil.loadThumbnail(holder2.avatar, Uri.parse("" + this.avatarUrl));
        holder2.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivityAdapter.getContext(ChatActivityAdapter.this), PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserManager.getInstance().getUserId());
                ChatActivityAdapter.getContext(ChatActivityAdapter.this).startActivity(intent);
            }
        });
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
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

    public static void refreshMessages(ChatActivityAdapter adapter) {
        adapter.requestRefresh();
    }

    /**
     * Binds a received video row: length, size, thumbnail, and a tap that plays the remote file.
     */
    private void bindReceivedVideo(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceivedImageViewHolder imageViewHolder = (ReceivedImageViewHolder) holder;
        setTimeLabel(imageViewHolder.timeView, position, message.getMsgTime());
        bindAvatar(message, imageViewHolder.avatarView);
        bindNickname(message, imageViewHolder.nameView);
        final EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        imageViewHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActivityAdapter adapter = ChatActivityAdapter.this;
                ChatActivityAdapter.showLongClickMenu(adapter, imageViewHolder.contentImage, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), (Uri) null, 4, position);
                return true;
            }
        });
        String localThumb = videoBody.getLocalThumb();
        // A zero or negative duration leaves the length label as it was.
        if (videoBody.getDuration() > 0) {
            imageViewHolder.lengthView.setText("" + DateUtils.toTimeBySecond(videoBody.getDuration()));
        }
        imageViewHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
        if (videoBody.getVideoFileLength() > 0) {
            // Size is taken from the message metadata, not from a local file, because the video
            // may not be downloaded yet.
            imageViewHolder.sizeView.setText(TextFormater.getDataSize(videoBody.getVideoFileLength()));
        }
        // While the thumbnail is still downloading or queued, the default preview is shown and a
        // callback is registered that is given this adapter and position.
        if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING || videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
            imageViewHolder.contentImage.setImageResource(R.mipmap.preview_default);
            message.setMessageStatusCallback(new ThumbnailDownloadCallback(this, position));
        } else {
            // The default preview is set first, so a recycled view never shows the previous
            // message's frame while a thumbnail is missing or still loading.
            imageViewHolder.contentImage.setImageResource(R.mipmap.preview_default);
            if (localThumb != null) {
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
        adapter.messages = messages;
        return messages;
    }

    /**
     * Binds a sent video row: thumbnail, length, local file size, and upload state with a live
     * percentage.
     */
    private void bindSentVideo(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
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
        final String localThumb = videoBody.getLocalThumb();
        imageViewHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActivityAdapter adapter = ChatActivityAdapter.this;
                ChatActivityAdapter.showLongClickMenu(adapter, imageViewHolder.contentImage, ChatActivityAdapter.getConversation(adapter), message.getMsgId(), (Uri) null, 2, position);
                return true;
            }
        });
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
        if (videoBody.getDuration() > 0) {
            imageViewHolder.lengthView.setText(TimeUtils.formatMinutesClock(videoBody.getDuration()));
        }
        imageViewHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
        // Size is shown only when the local file still exists; otherwise the label keeps its
        // previous text.
        if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
            imageViewHolder.sizeView.setText(TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length()));
        }
        switch (message.status()) {
            case SUCCESS:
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

    public static void addMessage(ChatActivityAdapter adapter, EMMessage message) {
        // Only forwards the message to handleRedPacket.
        adapter.handleRedPacket(message);
    }
}
