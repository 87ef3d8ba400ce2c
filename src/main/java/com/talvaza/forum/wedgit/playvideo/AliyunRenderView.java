/*
 * Wraps a lazily created AliPlayer in a FrameLayout. The setters for loop, auto-play, data source
 * and volume call initPlayer first, so the player exists before they use it. prepare, start,
 * pause, stop, release and clearCache do nothing until a player exists. Listeners are kept in
 * fields as well as passed on, so any set before the player is created are attached by initPlayer.
 */
package com.talvaza.forum.wedgit.playvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

/** A view that plays a video through the Aliyun player on a surface or texture it holds. */
public class AliyunRenderView extends FrameLayout {
    public enum SurfaceType {
        SURFACE_VIEW, TEXTURE_VIEW
    }

    private AliPlayer player;
    /**
     * Read and written only by the scale-model getter and setter; it starts as aspect fit.
     */
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private IPlayer.OnStateChangedListener stateListener;
    private IPlayer.OnInfoListener infoListener;
    private IPlayer.OnRenderingStartListener renderingStartListener;

    public AliyunRenderView(Context context) {
        super(context);
    }

    public AliyunRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer(Context context) {
        // The null check means the player is created once; the stored listeners, possibly null,
        // are attached at that moment.
        if (player == null) {
            player = new AliPlayer();
            player.setOnStateChangedListener(stateListener);
            player.setOnInfoListener(infoListener);
            player.setOnRenderingStartListener(renderingStartListener);
        }
    }

    public AliPlayer getPlayer() {
        return player;
    }

    public void setSurfaceType(SurfaceType type) {
        // Removing all children first keeps exactly one render view in the layout when the type is
        // set again.
        removeAllViews();
        View surface = type == SurfaceType.SURFACE_VIEW ? new SurfaceView(getContext()) : new TextureView(getContext());
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleModel(IPlayer.ScaleMode mode) {
        scaleMode = mode;
    }

    public IPlayer.ScaleMode getScaleModel() {
        return scaleMode;
    }

    public void setLoop(boolean loop) {
        // Creating the player here lets callers configure it without calling initPlayer
        // themselves.
        initPlayer(getContext());
        player.setLoop(loop);
    }

    public void setAutoPlay(boolean autoPlay) {
        initPlayer(getContext());
        player.setAutoPlay(autoPlay);
    }

    public void setDataSource(UrlSource source) {
        initPlayer(getContext());
        player.setDataSource(source);
    }

    public void prepare() {
        // Calls made before any setter has created the player are ignored rather than failing.
        if (player != null) {
            player.prepare();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void resume() {
        // Resuming is the same call as start.
        start();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public void clearCache() {
        if (player != null) {
            player.clearScreen();
        }
    }

    public void setVolume(float volume) {
        initPlayer(getContext());
        player.setVolume(volume);
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        stateListener = listener;
        // Stored so that initPlayer can attach it later; passed on now only when a player already
        // exists.
        if (player != null) {
            player.setOnStateChangedListener(listener);
        }
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        infoListener = listener;
        if (player != null) {
            player.setOnInfoListener(listener);
        }
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        renderingStartListener = listener;
        if (player != null) {
            player.setOnRenderingStartListener(listener);
        }
    }
}
