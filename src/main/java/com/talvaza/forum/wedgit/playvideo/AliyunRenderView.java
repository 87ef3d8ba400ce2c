/*
 * Plays video through an AliPlayer that is created lazily and kept in a field. The scale mode, the
 * three listeners and the current surface are stored in fields first, so values set before the
 * player exists are applied when initPlayer builds it. setSurfaceType installs a SurfaceView or
 * TextureView child whose callbacks pass its surface to the player and clear it when the surface
 * goes away. Playback calls do nothing while there is no player, while setLoop, setAutoPlay,
 * setDataSource and setVolume create one first. release drops the player, so the next setter
 * creates a new one.
 */
package com.talvaza.forum.wedgit.playvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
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

    /**
     * Null until initPlayer runs, and null again after release.
     */
    private AliPlayer player;
    /** The surface the player draws on, while the surface or texture view has one. */
    private Surface surface;
    /**
     * Applied to each player initPlayer creates, until setScaleModel changes it.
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

    /**
     * Creates the player only once and ignores the context argument. The cached listeners, scale
     * mode and surface are copied onto it, and any of them may still be null.
     */
    public void initPlayer(Context context) {
        if (player == null) {
            player = new AliPlayer();
            player.setOnStateChangedListener(stateListener);
            player.setOnInfoListener(infoListener);
            player.setOnRenderingStartListener(renderingStartListener);
            player.setScaleMode(scaleMode);
            // The surface is null if no render view has produced one yet; setSurface hands it over
            // when one appears.
            player.setSurface(surface);
        }
    }

    public AliPlayer getPlayer() {
        return player;
    }

    public void setSurfaceType(SurfaceType type) {
        // Each call replaces the previous render view, so only the newest view feeds the player.
        removeAllViews();
        View view = type == SurfaceType.SURFACE_VIEW ? new SurfaceView(getContext()) : new TextureView(getContext());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The player draws on the surface once it is handed over, and lets go of it when it goes.
        if (view instanceof SurfaceView) {
            ((SurfaceView) view).getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (player != null) {
                        // Tells the player the surface size changed; with no player the size
                        // change is ignored.
                        player.surfaceChanged();
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    setSurface(null);
                }
            });
        } else {
            ((TextureView) view).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    // Wraps the texture in a new Surface each time it becomes available.
                    setSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                    if (player != null) {
                        player.surfaceChanged();
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    setSurface(null);
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // it is destroyed.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
    }

    /**
     * Caches the surface even with no player, so a later initPlayer still draws on it.
     */
    private void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setScaleModel(IPlayer.ScaleMode mode) {
        scaleMode = mode;
        if (player != null) {
            player.setScaleMode(mode);
        }
    }

    public IPlayer.ScaleMode getScaleModel() {
        return scaleMode;
    }

    public void setLoop(boolean loop) {
        // Creates the player first so the value is not dropped. Loop, auto-play, volume and data
        // source are not kept in fields, so after release they must be set again.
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

    /**
     * Without a player, for example before setDataSource or after release, this does nothing.
     */
    public void prepare() {
        if (player != null) {
            player.prepare();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Resume is the same call as start.
     */
    public void resume() {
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
            // Cleared so any later setter builds a new player rather than reusing the released
            // one.
            player = null;
        }
    }

    public void clearCache() {
        if (player != null) {
            // The player's screen is cleared; no cache is touched here.
            player.clearScreen();
        }
    }

    public void setVolume(float volume) {
        initPlayer(getContext());
        player.setVolume(volume);
    }

    /**
     * Stored first so a player created later still gets this listener.
     */
    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        stateListener = listener;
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
