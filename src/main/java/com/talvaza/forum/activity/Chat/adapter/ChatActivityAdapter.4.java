package com.talvaza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.LatLng;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.BaiduMapActivity;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.entity.chat.ChatRedPacketEntity;
import com.talvaza.forum.entity.chat.KeyWordReplyEntity;
import com.talvaza.forum.entity.packet.SendPacketEntity;
import app.common2.NavigationUtils;
import app.common2.RedPacketStore;
import app.event.ClassifySendEvent;
import app.ui.ConfirmDialog;
import app.network.AppConstants;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import shared.toolkit.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SENT_VIDEO_CALL = 14;
    private static final int RECEIVED_VIDEO_CALL = 15;
    private static final int ITEM_TYPE_RESERVED = 16 ;
    private static final int MSG_STATUS_E = 39 ;
    private Activity activity;
    private Context context;
    /**
     * This is a synchronized map, so it can be read and written from more than one thread.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    private EMMessage[] messages = null;
    private ProgressDialog progressDialog;
    private String toUserName;
    private String easemobId;
    private String toUserAvatar;
    private ConfirmDialog chatHelper;
    private String avatarUrl;
    private String userName;
    private String currentUserId;
    private List<String> pendingIds = new ArrayList<>();
    private Handler handler;

    private void handleRedPacket(EMMessage emMessage) {
        // This goes out before the rapid-click guard, so it is sent on every tap, including taps
        // that are then dropped.
        handler.sendEmptyMessage(4);
        if(NavigationUtils.isRapidClick()){
            return;
        }

        try {
            // Only messages whose ext carries "red_packet" are stored. Any missing field inside it
            // falls back to 0 or "" rather than throwing.
            if (emMessage.ext().containsKey("red_packet")) {
                JSONObject redPacketObj = emMessage.getJSONObjectAttribute("red_packet");
                int packetId = redPacketObj.has("red_packet_id") ? redPacketObj.getInt("red_packet_id") : 0;
                String packetMsg = redPacketObj.has("red_packet_msg") ? redPacketObj.getString("red_packet_msg") : "";
                int packetStatus = redPacketObj.has("red_packet_status") ? redPacketObj.getInt("red_packet_status") : 0;
                String failureMsg = redPacketObj.has("red_packet_failure_msg") ? redPacketObj.getString("red_packet_failure_msg") : "";

                ChatRedPacketEntity redPacket = new ChatRedPacketEntity();
                redPacket.setEmMessageId(emMessage.getMsgId());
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
                redPacket.setPid(packetId);
                redPacket.setStatus(packetStatus);
                redPacket.setMsg(packetMsg);
                redPacket.setFailureMsg(failureMsg);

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

    private void bindKeywordReplyHolder(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        KeywordReplyViewHolder keywordReplyHolder = (KeywordReplyViewHolder) holder;
        String dataStr = (String) message.ext().get("showData");
        List<KeyWordReplyEntity> list = JSON.parseArray(dataStr, KeyWordReplyEntity.class);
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



    private void showChatPopupWindow(View v, EMConversation conversation, String messageId, Uri uri, int location, int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_popwindow_choose, null);
        TextView copy = (TextView) contentView.findViewById(R.id.tv_copy);
        TextView delete = (TextView) contentView.findViewById(R.id.tv_delete);
        View divier = (View) contentView.findViewById(R.id.divier);
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, even a transparent one, so that outside touches dismiss
        // the popup along with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        int[] location_x = new int[2];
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
                                EMTextMessageBody txtBody = (EMTextMessageBody) conversation.getMessage(messageId, true)
                                        .getBody();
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
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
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
        final  ClassifyViewHolder holder= (ClassifyViewHolder) item ;
        setTimeLabel(holder.timestamp, position ,message.getMsgTime());
        try {

            // Without a "classify_temp" attribute the holder keeps whatever text, image and click
            // listener it already had. Only the timestamp is set.
            if (message.ext().containsKey("classify_temp")) {
                JSONObject CLassifyObj = message.getJSONObjectAttribute("classify_temp");
                if(CLassifyObj == null)return;

                String content= CLassifyObj.has("classify_info_content") ? CLassifyObj.getString("classify_info_content") : "";
                String imgUrl= CLassifyObj.has("classify_info_image") ? CLassifyObj.getString("classify_info_image") : "";
                // Missing fields fall back to "", which clears the text and gives the image loader
                // an empty url.
                String userId =CLassifyObj.has("classify_info_direct") ? CLassifyObj.getString("classify_info_direct")  : "";
                holder.content.setText("" + content);
                ImageLoader.loadStaticImage(holder.image,imgUrl, 200, 200);
                holder.sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeated taps within the rapid-click window post no event.
                        if(NavigationUtils.isRapidClick()){
                            return;
                        }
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
        final LocationHolder holder = (LocationHolder) item ;
        setTimeLabel(holder.timestamp, position, message.getMsgTime());
        bindAvatar(message, holder.avatar);
        bindNickname(message,holder.receiveName);

        EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();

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
        File file = new File(AppConstants.IMAGE_SAVE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        ImageRequest request = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        // Only an image already in the main disk cache is saved. Otherwise the method returns
        // without a file, broadcast or toast.
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            File cacheFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache()
                    .getResource(cacheKey)).getFile();
            FileInputStream formatStream;
            try {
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
                if ("gif".equals(fileExtension)) {
                    Logger.e("cacheFile==>", "" + cacheFile.toString());
                    // The name is the current time in milliseconds plus the extension, so each
                    // save creates a new file instead of overwriting an earlier one.
                    file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".gif");
                } else if ("jpg".equals(fileExtension)) {
                    file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".jpg");
                } else if ("png".equals(fileExtension)) {
                    file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".png");
                } else {
                    file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".png");
                }
                outputStream = new FileOutputStream(file);
                // This is a second stream because formatStream has already been read for format
                // sniffing. Copying from it would lose the leading bytes.
                inputStream = new FileInputStream(cacheFile);
                copyFile(inputStream, outputStream);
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
     * This holds the views of a group notice row: only the time label and the notice text.
     */
    public static class GroupNoticeHolder extends RecyclerView.ViewHolder {

        public TextView timestamp;
        public TextView groupNotice;

        public GroupNoticeHolder(View convertView) {
            super(convertView);
            timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            groupNotice = (TextView) convertView.findViewById(R.id.tv_group_notice);
        }
    }

    /**
     * Clicking opens the map screen at a fixed position and address.
     */
    public class LocationClickListener implements View.OnClickListener {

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
     * This is the callback for a tapped keyword in a keyword-reply row.
     */
    public interface MessageActionListener {
        void onKeywordClick(String keyword) ;
    }

}
