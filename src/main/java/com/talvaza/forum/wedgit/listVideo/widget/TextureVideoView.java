/*
 * Owns at most one MediaPlayer at a time. Both setVideoPath and the surface callback call open,
 * which builds a player and prepares it asynchronously only once a path and a surface are both
 * present. The prepared flag guards every direct call to the player; before it is set, start,
 * pause and seekTo only record what they want in playWhenPrepared and seekWhenPrepared.
 * releasePlayer runs before each new open, on stopPlayback, and when the surface is destroyed.
 */
package com.talvaza.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one video file on a TextureView. The player is opened once both the path and the view's
 * surface are there; start, pause and seek asked for before it is prepared take effect when it is.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean playWhenPrepared;
    /**
     * -1 means no pending seek; any value of 0 or more is applied once the player is prepared.
     */
    private int seekWhenPrepared = -1;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path drops any seek that was meant for the previous video.
        seekWhenPrepared = -1;
        open();
    }

    private void open() {
        if (path == null || surface == null) {
            return;
        }
        // Any earlier player is released first, so a new path or a new surface never leaves two
        // players alive.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (seekWhenPrepared >= 0) {
                        mp.seekTo(seekWhenPrepared);
                    }
                    if (playWhenPrepared) {
                        mp.start();
                    }
                }
            });
            // Preparing asynchronously keeps the UI thread free. Until onPrepared fires, prepared
            // stays false and the public calls only record what they want.
            player.prepareAsync();
        } catch (Exception e) {
            // A failure to set the source or the surface releases the half-built player, leaving
            // player null and prepared false.
            releasePlayer();
        }
    }

    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            // player is non-null here, because prepared is only true between onPrepared and the
            // next releasePlayer.
            player.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int ms) {
        seekWhenPrepared = ms;
        if (prepared) {
            player.seekTo(ms);
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so a missing or released player reports false instead of
        // being called.
        return prepared && player.isPlaying();
    }

    public void stopPlayback() {
        // Clearing the flag means a player reopened later, for example when a new surface arrives,
        // stays paused until start is called again.
        playWhenPrepared = false;
        releasePlayer();
    }

    private void releasePlayer() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        surface.release();
        surface = null;
        // Returning true tells TextureView the texture may be released, because the surface built
        // on it has just been released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
