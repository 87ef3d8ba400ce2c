/*
 * Plays one chat voice message per tap. Two static fields, a single MediaPlayer and the listener
 * whose message is playing, are shared by every instance, so starting any message first stops the
 * last one. onClick tells a second tap on the playing message, which only stops it, from a tap on
 * another message, which stops and then plays. stopPlaying undoes all of this and also serves as
 * the completion handler.
 */
package core.base.app.helper.chat.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;

import java.io.File;

import app.common.ChatManager;

/**
 * Plays a chat voice message on tap (a second tap on the playing one stops it): the bubble's icon
 * animates while it plays, the conversation's ChatActivity.playMsgId names it, and a received
 * message not yet listened to is marked listened and its unread dot hidden.
 */
public class VoicePlayClickListener implements View.OnClickListener {
    private static MediaPlayer player;
    /**
     * Lets any instance, or the static stopPlaying, reset the bubble that is playing now.
     */
    private static VoicePlayClickListener current;

    private final EMMessage message;
    private final ImageView voiceIcon;
    private final View unreadDot;
    private final RecyclerView.Adapter<?> adapter;
    private final Activity activity;
    private final String userName;
    private final boolean markListened;

    public VoicePlayClickListener(EMMessage message, ImageView voiceIcon, View unreadDot, RecyclerView.Adapter<?> adapter,
                                  Activity activity, String userName, boolean markListened) {
        this.message = message;
        this.voiceIcon = voiceIcon;
        this.unreadDot = unreadDot;
        this.adapter = adapter;
        this.activity = activity;
        this.userName = userName;
        this.markListened = markListened;
    }

    @Override
    public void onClick(View v) {
        // Compared by message id, so a different listener instance built for the same message
        // still counts as the second tap.
        boolean same = current != null && current.message.getMsgId().equals(message.getMsgId());
        stopPlaying();
        if (!same) play();
    }

    private void play() {
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        // The local file is used only when its path is set and the file exists; otherwise the
        // remote URL is used.
        String source = body.getLocalUrl() != null && new File(body.getLocalUrl()).exists() ? body.getLocalUrl() : body.getRemoteUrl();
        if (source == null) return;
        player = new MediaPlayer();
        try {
            player.setDataSource(source);
            // When playback finishes, the icon is reset and the shared state is cleared, just as a
            // second tap would do.
            player.setOnCompletionListener(mp -> stopPlaying());
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            player = null;
            return;
        }
        // Set only after start succeeds, so current never points at a message that is not playing.
        current = this;
        ChatManager.getInstance().playing = true;
        if (activity instanceof ChatActivity) ((ChatActivity) activity).playMsgId = message.getMsgId();
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        voiceIcon.setImageDrawable(ContextCompat.getDrawable(activity, received ? R.drawable.voice_from_icon : R.drawable.voice_to_icon));
        if (voiceIcon.getDrawable() instanceof AnimationDrawable) ((AnimationDrawable) voiceIcon.getDrawable()).start();
        if (markListened && received && !message.isListened()) {
            message.setListened(true);
            if (unreadDot != null) unreadDot.setVisibility(View.INVISIBLE);
        }
    }

    /** Stops whatever voice message is playing. */
    public static void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
        VoicePlayClickListener was = current;
        current = null;
        ChatManager.getInstance().playing = false;
        if (was != null) {
            if (was.activity instanceof ChatActivity) ((ChatActivity) was.activity).playMsgId = null;
            was.voiceIcon.setImageResource(was.message.direct() == EMMessage.Direct.RECEIVE
                    ? R.mipmap.icon_voice_chatfrom_playing_03 : R.mipmap.icon_voice_chatto_playing_03);
            was.adapter.notifyDataSetChanged();
        }
    }
}
