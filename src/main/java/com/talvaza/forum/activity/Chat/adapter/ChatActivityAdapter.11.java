package com.talvaza.forum.activity.Chat.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.common2.NavigationUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.LatLng;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.BaiduMapActivity;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

public class ChatActivityAdapter
      extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int MSG_DELAY_A = 29;
  private MessageActionListener listener;
  /**
   * Hashtable is synchronized and throws on a null key or a null Timer, so every entry needs a
   * real id and a real Timer.
   */
  private Map<String, Timer> timers = new Hashtable<>();

  /**
   * Starts false. It is only a flag on this adapter instance and is not reset by anything shown
   * here.
   */
  private boolean loadingMore = false;

  /**
   * Like every holder below, this resolves its views once, at construction. findViewById returns
   * null for an id missing from the inflated layout, so a field can be null if the holder is
   * paired with the wrong layout.
   */
  public static class ReceiveTextHolder extends RecyclerView.ViewHolder {

    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView chatContent;

    public ReceiveTextHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      chatContent = (TextView) view.findViewById(R.id.tv_chatcontent);

    }

  }

  // Opens the map screen for a shared location.
  public class LocationClickListener implements View.OnClickListener {

    public LatLng latLng;
    public String address;

    public LocationClickListener(LatLng latLng, String address) {
      this.latLng = latLng;
      this.address = address;
    }

    @Override
    public void onClick(View v) {
      // When isRapidClick reports true the tap is dropped, so a quick double tap does not open two
      // map screens.
      if (NavigationUtils.isRapidClick()) {
        return;
      }
      // Both the context and the launching activity come from the enclosing adapter instance, so
      // this listener is a non-static inner class and can only be created through an adapter
      // object.
      Intent intent = new Intent(ChatActivityAdapter.contextOf(ChatActivityAdapter.this),
          BaiduMapActivity.class);
      // latLng must be non-null by the time of the click. The constructor accepts null, but the
      // failure would then surface here, on tap.
      intent.putExtra("latitude", latLng.latitude);
      intent.putExtra("longitude", latLng.longitude);
      intent.putExtra("address", address);
      // Both flags are always sent as true from this listener; every location opened from a chat
      // bubble gets the same map screen options.
      intent.putExtra("close_choose_address",true);
      intent.putExtra("close_search",true);
      ChatActivityAdapter.activityOf(ChatActivityAdapter.this).startActivity(intent);
    }
  }

  public static class LocationHolder extends RecyclerView.ViewHolder {
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView receiveName;
    public TextView locationText;
    public RelativeLayout locationLayout;

    public LocationHolder(View view) {
      super(view);
      receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      locationText = (TextView) view.findViewById(R.id.tv_location);
      locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
    }
  }


  /**
   * The progress bar and percentage text are looked up next to the picture, so the same row can
   * show load progress.
   */
  public static class PictureMessageHolder extends RecyclerView.ViewHolder {

    public TextView timestamp;
    public TextView receiveName;
    public SimpleDraweeView userHead;
    public SimpleDraweeView picture;
    public ProgressBar progressBar;
    public TextView percentage;

    public PictureMessageHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
      userHead = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      picture = (SimpleDraweeView) view.findViewById(R.id.iv_receive_Picture);
      progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
      percentage = (TextView) view.findViewById(R.id.percentage);

    }
  }

  /**
   * Of the holders here, this is the only one that binds both the outer sent-message layout and a
   * separate picture container.
   */
  public static class SentPictureHolder extends RecyclerView.ViewHolder {

    public LinearLayout messageLayout;
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public LinearLayout pictureLayout;
    public SimpleDraweeView pictureView;
    public ProgressBar progress;
    public TextView percentage;
    public ImageView statusIcon;
    public TextView ack;
    public TextView delivered;

    public SentPictureHolder(View view) {
      super(view);
      messageLayout = (LinearLayout) view.findViewById(R.id.ll_sent_message);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      // This holder looks up the avatar under sdv_picture_head, not iv_userhead like the other
      // holders. The sent-picture layout must use that id, or avatar stays null.
      avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_picture_head);
      pictureLayout = (LinearLayout) view.findViewById(R.id.rl_picture);
      pictureView = (SimpleDraweeView) view.findViewById(R.id.iv_sendPicture);
      progress = (ProgressBar) view.findViewById(R.id.progressBar);
      percentage = (TextView) view.findViewById(R.id.percentage);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
      delivered = (TextView) view.findViewById(R.id.tv_delivered);
    }
  }


  /**
   * Holds no delivered text and no progress bar, unlike SentStatusHolder, which uses the same
   * timestamp, avatar, content and status ids.
   */
  public static class SentTextHolder extends RecyclerView.ViewHolder {

    public TextView timeView;
    public SimpleDraweeView avatar;
    public TextView content;
    public ImageView statusIcon;
    public TextView ack;

    public SentTextHolder(View view) {
      super(view);
      timeView = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      content = (TextView) view.findViewById(R.id.tv_chatcontent);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
    }
  }


  public static class GroupNoticeHolder extends RecyclerView.ViewHolder {
    public TextView timestamp;
    public TextView groupNotice;

    public GroupNoticeHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      groupNotice = (TextView) view.findViewById(R.id.tv_group_notice);
    }
  }

  /**
   * Binds exactly the same ids and fields as GroupNoticeHolder. Being a separate class, it can be
   * told apart from GroupNoticeHolder with an instanceof check.
   */
  public static class GroupNoticeHolder2 extends RecyclerView.ViewHolder {
    public TextView timestamp;
    public TextView groupNotice;

    public GroupNoticeHolder2(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      groupNotice = (TextView) view.findViewById(R.id.tv_group_notice);
    }
  }


  /**
   * Carries pb_sending and tv_delivered on top of the fields SentTextHolder has, so it needs a
   * layout that defines both.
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
      timeView = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      contentView = (TextView) view.findViewById(R.id.tv_chatcontent);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
      delivered = (TextView) view.findViewById(R.id.tv_delivered);
      progress = (ProgressBar) view.findViewById(R.id.pb_sending);
    }
  }

  /**
   * Field for field, this binds the same ids as SentTextHolder.
   */
  public static class SentTextAckHolder extends RecyclerView.ViewHolder {

    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView content;
    public ImageView statusIcon;
    public TextView ack;

    public SentTextAckHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      content = (TextView) view.findViewById(R.id.tv_chatcontent);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
    }
  }

  public static class ReceiveTextPictureHolder extends RecyclerView.ViewHolder {

    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView name;
    public TextView chatContent;
    public RelativeLayout pictureRow;
    public LinearLayout messageLayout;
    public ReceiveTextPictureHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      name = (TextView) view.findViewById(R.id.tv_receive_name);
      chatContent = (TextView) view.findViewById(R.id.tv_chatcontent);
      // Here row_recv_pic is cast to RelativeLayout, while CardReceivedViewHolder casts the same
      // id to LinearLayout. Each holder only works with a layout whose view under that id has the
      // matching type. Otherwise the cast throws ClassCastException when the holder is built.
      pictureRow = (RelativeLayout) view.findViewById(R.id.row_recv_pic);
      messageLayout = (LinearLayout)view.findViewById(R.id.ll_received_message);
    }
  }
  public static class ReceiveTextSimpleHolder extends RecyclerView.ViewHolder {

    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView content;

    public ReceiveTextSimpleHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      content = (TextView) view.findViewById(R.id.tv_chatcontent);
    }
  }

  public static class CardSentViewHolder extends RecyclerView.ViewHolder {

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
      buyGiftLayout = (FrameLayout) view.findViewById(R.id.fl_buy_gift);
    }
  }

  /**
   * avatar and senderAvatar are two different views: iv_userhead for the message row and
   * smv_avatar inside the card.
   */
  public static class CardSentHolder extends RecyclerView.ViewHolder {
    public TextView msg;
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public ImageView statusIcon;
    public TextView ack;
    public TextView delivered;
    public ProgressBar progress;
    public LinearLayout pictureRow;
    public SimpleDraweeView senderAvatar;
    public TextView userName;

    public CardSentHolder(View view) {
      super(view);
      msg = (TextView) view.findViewById(R.id.tv_msg);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
      delivered = (TextView) view.findViewById(R.id.tv_delivered);
      progress = (ProgressBar) view.findViewById(R.id.pb_sending);
      pictureRow = (LinearLayout) view.findViewById(R.id.row_sent_pic);
      senderAvatar = (SimpleDraweeView) view.findViewById(R.id.smv_avatar);
      userName = (TextView) view.findViewById(R.id.tv_user_name);
    }
  }


  /**
   * Same split as CardSentHolder: avatar is the row's head image and senderAvatar is the image
   * inside the card.
   */
  public static class CardReceivedHolder extends RecyclerView.ViewHolder {
    public TextView timestamp;
    public TextView receiveName;
    public TextView msg;
    public SimpleDraweeView senderAvatar;
    public SimpleDraweeView avatar;
    public LinearLayout pictureRow;
    public TextView userName;
    public CardReceivedHolder(View view) {
      super(view);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      senderAvatar = (SimpleDraweeView) view.findViewById(R.id.smv_avatar);
      receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
      userName = (TextView) view.findViewById(R.id.tv_user_name);
      pictureRow = (LinearLayout) view.findViewById(R.id.row_recv_pic);
      msg = (TextView) view.findViewById(R.id.tv_msg);
    }
  }

  public static class SentShareHolder extends RecyclerView.ViewHolder {
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public ImageView statusIcon;
    public TextView ack;
    public TextView delivered;
    public ProgressBar progress;
    public LinearLayout pictureRow;
    public TextView shareTitle;
    public TextView shareContent;
    public SimpleDraweeView shareImage;

    public SentShareHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      statusIcon = (ImageView) view.findViewById(R.id.msg_status);
      ack = (TextView) view.findViewById(R.id.tv_ack);
      delivered = (TextView) view.findViewById(R.id.tv_delivered);
      progress = (ProgressBar) view.findViewById(R.id.pb_sending);
      pictureRow = (LinearLayout) view.findViewById(R.id.row_sent_pic);
      shareTitle = (TextView) view.findViewById(R.id.tv_share_title);
      shareContent = (TextView) view.findViewById(R.id.tv_share_content);
      shareImage = (SimpleDraweeView) view.findViewById(R.id.smv_image);
    }
  }

  public static class ReceiveShareHolder extends RecyclerView.ViewHolder {
    public TextView timestamp;
    public SimpleDraweeView avatar;
    public TextView name;
    public LinearLayout pictureRow;
    public TextView shareTitle;
    public TextView shareContent;
    public SimpleDraweeView shareImage;

    public ReceiveShareHolder(View view) {
      super(view);
      timestamp = (TextView) view.findViewById(R.id.timestamp);
      avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
      name = (TextView) view.findViewById(R.id.tv_receive_name);
      // This uses row_rec_pic, not row_recv_pic as in the card and text-picture holders. The share
      // layout must define that exact id, or pictureRow is null.
      pictureRow = (LinearLayout) view.findViewById(R.id.row_rec_pic);
      shareTitle = (TextView) view.findViewById(R.id.tv_share_title);
      shareContent = (TextView) view.findViewById(R.id.tv_share_content);
      shareImage = (SimpleDraweeView) view.findViewById(R.id.smv_image);
    }
  }


  public static class SentPacketHolder extends RecyclerView.ViewHolder {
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
      msg = (TextView) view.findViewById(R.id.tv_msg);
      pictureRow = (LinearLayout) view.findViewById(R.id.row_sent_pic);
      status = (TextView) view.findViewById(R.id.tv_status);
      packetBackground = (ConstraintLayout) view.findViewById(R.id.cl_bg_packet);
    }
  }

  public static class ReceivePacketHolder extends RecyclerView.ViewHolder {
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

  /**
   * Callbacks carry a single String value. The listener field starts null, so callers must check
   * for null before invoking it.
   */
  public interface MessageActionListener {
    void onAction(String value);
  }

}
