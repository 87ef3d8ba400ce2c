package com.talvaza.forum.activity.Chat.adapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.FullyLinearLayoutManager;

/**
 * Holds one view holder type for each chat message layout. Each holder looks up its child views
 * once, when it is created, so binding a recycled row only sets values and never repeats
 * findViewById. A field whose id is missing from the inflated layout stays null, so each holder
 * must only be used with the layout it was written for.
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MAX_ITEMS = 16;

    private ChatActionListener listener;

    /**
     * 发送出去的文本类型消息
     */
    public static class SentTextViewHolder extends RecyclerView.ViewHolder {
        public TextView timestampView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar sendingProgress;
        public SimpleDraweeView avatarImage;
        public TextView contentView;
        public Button sendButton;

        public SentTextViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.sendingProgress = itemView.findViewById(R.id.pb_sending);
            this.avatarImage = itemView.findViewById(R.id.simpleDraweeView);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.sendButton = itemView.findViewById(R.id.btn_send);
        }
    }


    /**
     * 接收到得图片类型消息
     */
    public static class ReceivedImageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public SimpleDraweeView avatarView;
        public ImageView contentImage;
        public TextView sizeView;
        public TextView lengthView;
        public ImageView statusButton;

        /**
         * The received and sent image holders read the same chatting_* ids. Only the sent holder
         * adds progress, percentage and delivery-status views.
         */
        public ReceivedImageViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_receive_name);
            this.timeView = itemView.findViewById(R.id.timestamp);
            this.avatarView = itemView.findViewById(R.id.iv_userhead);
            this.contentImage = itemView.findViewById(R.id.chatting_content_iv);
            this.sizeView = itemView.findViewById(R.id.chatting_size_iv);
            this.lengthView = itemView.findViewById(R.id.chatting_length_iv);
            this.statusButton = itemView.findViewById(R.id.chatting_status_btn);
        }
    }


    /**
     * 自己发出去的图片类型消息
     */
    public static class SentImageViewHolder extends RecyclerView.ViewHolder {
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

        public TextView timestamp;
        public TextView receiveName;
        public SimpleDraweeView avatar;
        public RelativeLayout voiceContainer;
        public ImageView voiceIcon;
        public TextView lengthView;
        public ImageView unreadIcon;
        public ProgressBar progressBar;


        /**
         * The received voice layout also has pb_sending, even though nothing is sent from this
         * row.
         */
        public ItemVoice_ReceivedViewHolder(View itemView) {
            super(itemView);
            this.timestamp = itemView.findViewById(R.id.timestamp);
            this.receiveName = itemView.findViewById(R.id.tv_receive_name);
            this.avatar = itemView.findViewById(R.id.iv_userhead);
            this.voiceContainer = itemView.findViewById(R.id.ll_voice);
            this.voiceIcon = itemView.findViewById(R.id.iv_voice);
            this.lengthView = itemView.findViewById(R.id.tv_length);
            this.unreadIcon = itemView.findViewById(R.id.iv_unread_voice);
            this.progressBar = itemView.findViewById(R.id.pb_sending);
        }
    }


    /**
     * 自己发出去的语音类型消息
     */
    public static class SentVoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public RelativeLayout voiceContainer;
        public ImageView voiceIcon;
        public TextView lengthView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar sendingProgress;

        /**
         * The casts here have no effect, because the generic findViewById already returns the
         * field's type.
         */
        public SentVoiceViewHolder(View itemView) {
            super(itemView);
            this.timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            this.userHeadImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            this.voiceContainer = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            this.voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            this.lengthView = itemView.findViewById(R.id.tv_length);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.sendingProgress = itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * 接受到得文件类型消息
     */
    public static class ItemFileViewHolder extends RecyclerView.ViewHolder {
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
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public LinearLayout fileContainer;
        public TextView fileNameView;
        public TextView fileSizeView;
        public TextView fileStateView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public ProgressBar progressBar;
        public TextView  percentageView;
        public LinearLayout gifContainer;
        public SimpleDraweeView gifImage;

        /**
         * The sent file holder is the only file holder with a percentage view and the fl_gif
         * container around sdv_gif.
         */
        public ImageFileViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.fileContainer = itemView.findViewById(R.id.ll_file_container);
            this.fileNameView = itemView.findViewById(R.id.tv_file_name);
            this.fileSizeView = itemView.findViewById(R.id.tv_file_size);
            this.fileStateView = itemView.findViewById(R.id.tv_file_state);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.progressBar = itemView.findViewById(R.id.pb_sending);
            this.percentageView = itemView.findViewById(R.id.percentage);
            this.gifContainer = itemView.findViewById(R.id.fl_gif);
            this.gifImage = itemView.findViewById(R.id.sdv_gif);
        }
    }


    /**
     * 接收到的分类类型消息
     */
    public static class ItemClassifyReceivedViewHolder extends RecyclerView.ViewHolder {

        public TextView timestamp;
        public TextView content;
        public SimpleDraweeView avatar;
        public LinearLayout classifyRow;
        public SimpleDraweeView classifyImage;

        /**
         * The received classify holder reads row_recv_classify, and the sent one reads
         * row_sent_classify. Both share sdv_classify and tv_content.
         */
        public ItemClassifyReceivedViewHolder(View itemView) {
            super(itemView);
            this.timestamp = itemView.findViewById(R.id.timestamp);
            this.avatar =  itemView.findViewById(R.id.iv_userhead);
            this.classifyImage = itemView.findViewById(R.id.sdv_classify);
            this.content = itemView.findViewById(R.id.tv_content);
            this.classifyRow = itemView.findViewById(R.id.row_recv_classify);
        }
    }


    /**
     * 自己发送的分类类型消息
     */
    public static class ItemImageSentViewHolder extends RecyclerView.ViewHolder {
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
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public SimpleDraweeView pictureImage;
        public SimpleDraweeView coverImage;
        public TextView ageView;
        public TextView heightView;
        public TextView distanceView;
        public TextView contentView;
        public ProgressBar progressBar;
        public TextView percentageView;
        public View lineDivider;

        /**
         * This holder and the ones after it are inner classes, so they can only be created with an
         * enclosing adapter instance, for example from inside onCreateViewHolder. Each one keeps a
         * reference to that adapter.
         */
        public ReceivedPictureViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.pictureImage = itemView.findViewById(R.id.iv_receive_Picture);
            this.coverImage = itemView.findViewById(R.id.smv_cover);
            this.ageView = itemView.findViewById(R.id.tv_age);
            this.heightView = itemView.findViewById(R.id.tv_height);
            this.distanceView = itemView.findViewById(R.id.tv_distance);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.percentageView = itemView.findViewById(R.id.percentage);
            this.lineDivider = itemView.findViewById(R.id.line2);
        }
    }


    /**
     * 自己发送得图片消息
     */
    public class SentPictureViewHolder extends RecyclerView.ViewHolder {
        public TextView timestampView;
        public SimpleDraweeView userHeadImage;
        public SimpleDraweeView pictureImage;
        public SimpleDraweeView coverImage;
        public TextView ageView;
        public TextView heightView;
        public TextView distanceView;
        public TextView contentView;
        public ProgressBar progressBar;
        public TextView percentageView;
        public ImageView statusIcon;
        public TextView ackView;
        public TextView deliveredView;
        public View line2Divider;
        public View line1Divider;

        /**
         * The sent picture layout has both line1 and line2 dividers. The received picture holder
         * looks up only line2.
         */
        public SentPictureViewHolder(View itemView) {
            super(itemView);
            this.timestampView = itemView.findViewById(R.id.timestamp);
            this.userHeadImage = itemView.findViewById(R.id.iv_userhead);
            this.pictureImage = itemView.findViewById(R.id.iv_send_Picture);
            this.coverImage = itemView.findViewById(R.id.smv_cover);
            this.ageView = itemView.findViewById(R.id.tv_age);
            this.heightView = itemView.findViewById(R.id.tv_height);
            this.distanceView = itemView.findViewById(R.id.tv_distance);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.percentageView = itemView.findViewById(R.id.percentage);
            this.statusIcon = itemView.findViewById(R.id.msg_status);
            this.ackView = itemView.findViewById(R.id.tv_ack);
            this.deliveredView = itemView.findViewById(R.id.tv_delivered);
            this.line2Divider = itemView.findViewById(R.id.line2);
            this.line1Divider = itemView.findViewById(R.id.line1);
        }
    }


    /**
     * 接受到的名片类型消息
     */
    public class ReceivedUserCardViewHolder extends RecyclerView.ViewHolder {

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

        public TextView timestampView;
        public TextView titleView;
        public TextView dateView;
        public RecyclerView recyclerView;
        public TextView contentView;
        public RelativeLayout detailLayout;
        public View dividerView;
        private TemplateItemAdapter templateAdapter;

        public ServicePushHolder(@NonNull View itemView) {
            super(itemView);
            // This holder and MixedItemViewHolder read the time from tv_timestamp. The message
            // holders read it from timestamp, so the layouts for these two types must use the tv_
            // id.
            this.timestampView = itemView.findViewById(R.id.tv_timestamp);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.dateView = itemView.findViewById(R.id.tv_date);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.detailLayout = itemView.findViewById(R.id.rl_detail);
            this.dividerView = itemView.findViewById(R.id.divider);
            // Passing ChatActivityAdapter.this to getContext needs the enclosing adapter, which is
            // why this holder is an inner class and not static. recyclerView must exist in the
            // layout, or this line throws a NullPointerException while the holder is being
            // created.
            this.recyclerView.setLayoutManager(new FullyLinearLayoutManager(ChatActivityAdapter.getContext(ChatActivityAdapter.this)));
            // The nested list does not scroll by itself, so vertical drags go to the outer chat
            // list.
            this.recyclerView.setNestedScrollingEnabled(false);
            // One TemplateItemAdapter lives as long as this holder. Bind code should refill it
            // through getTemplateAdapter instead of setting a new adapter, so recycled rows keep
            // the same instance.
            templateAdapter = new TemplateItemAdapter(ChatActivityAdapter.getContext(ChatActivityAdapter.this));
            recyclerView.setAdapter(templateAdapter);
        }

        public TemplateItemAdapter getTemplateAdapter() {
            return templateAdapter;
        }
    }


    /**
     * 带顶部大图和条目列表的消息
     */
    public class MixedItemViewHolder extends RecyclerView.ViewHolder {
        public TextView timestampView;
        public SimpleDraweeView topImage;
        public TextView topInnerTitle;
        public TextView topOuterTitle;
        public RecyclerView itemRecyclerView;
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
}
