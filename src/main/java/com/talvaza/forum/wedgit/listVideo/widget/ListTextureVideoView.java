/*
 * Subclasses TextureVideoView without changing its playback. startPlayback calls the inherited
 * start, which plays at once if the player is prepared, or as soon as it becomes prepared.
 */
package com.talvaza.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/** The video view of a list item: a TextureVideoView started by startPlayback. */
public class ListTextureVideoView extends TextureVideoView {

    /** Told of the item player's states (rendering started, errors, completion...). */
    public interface MediaPlayerListener {
        void onReset();

        /**
         * onInfo and onError return a boolean, matching MediaPlayer's own info and error
         * callbacks, where true means the event was handled.
         */
        boolean onInfo(MediaPlayer player, int what, int extra);

        void onBufferingUpdate(MediaPlayer player, int percent);

        void onCompletion(MediaPlayer player);

        boolean onError(MediaPlayer player, int what, int extra);

        void onPrepared(MediaPlayer player);

        void onVideoSizeChanged(MediaPlayer player, int width, int height);
    }

    public ListTextureVideoView(Context context) {
        super(context);
    }

    public ListTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlayback() {
        start();
    }
}
