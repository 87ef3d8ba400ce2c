/*
 * Started with roomId, liveId and url extras. Each start tears down any window already shown and
 * builds a new one, so the service shows at most one floating window. The window's surface is tied
 * to the player that LivePlayerManager returns, and playback starts on url. onDestroy removes the
 * window and releases the player, so stopSelf, from either the tap or the close button, ends both.
 * The service cannot be bound and is not restarted by the system.
 */
package com.talvaza.forum.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.aliyun.player.AliLiveShiftPlayer;
import com.aliyun.player.IPlayer;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.live.LookLiveActivity;

import app.common.media.LivePlayerManager;

/**
 * The live room shrunk to a small window over other apps: it keeps playing the room's stream
 * through the shared player; a tap goes back to the room, the close button ends the window.
 */
public class FloatViewService extends Service {
    private WindowManager windowManager;
    private View floatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no intent has nothing to play, so the service ends itself at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Without this step, a second start would add another window on top of the first.
        removeFloatView();
        final int roomId = intent.getIntExtra("roomId", -1);
        final int liveId = intent.getIntExtra("liveId", -1);
        String url = intent.getStringExtra("url");

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_live_float, null);
        SurfaceView surface = floatView.findViewById(R.id.sv_live_float);
        ProgressBar loading = floatView.findViewById(R.id.pb_live_float);
        // Aspect-fill scaling fills the small window with the stream, cropping it where the aspect
        // ratios differ; the progress bar is handed to the manager along with it.
        final AliLiveShiftPlayer player = LivePlayerManager.INSTANCE.init(this, IPlayer.ScaleMode.SCALE_ASPECT_FILL, loading);
        // The player draws only while the surface exists: it gets the holder when the surface is
        // created, redraws when the size changes, and lets go of the holder when the surface is
        // destroyed. A null player skips all three.
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });
        LivePlayerManager.INSTANCE.playUrl(url);

        // The ids are passed on as strings, and a missing extra passes -1. stopSelf is called
        // before the room opens, and the resulting onDestroy removes the window and releases the
        // player.
        floatView.setOnClickListener(v -> {
            Intent room = new Intent(this, LookLiveActivity.class);
            room.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            room.putExtra("roomId", String.valueOf(roomId));
            room.putExtra("liveId", String.valueOf(liveId));
            stopSelf();
            startActivity(room);
        });
        floatView.findViewById(R.id.iv_live_float_close).setOnClickListener(v -> stopSelf());

        // 120 by 200 dp, drawn above other apps and never taking focus, so key input and the
        // keyboard stay with whatever is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                dp(120), dp(200),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.TOP;
        windowManager.addView(floatView, params);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        removeFloatView();
        LivePlayerManager.INSTANCE.release();
        super.onDestroy();
    }

    /**
     * Leaves the window manager alone when no window was added; floatView is cleared either way,
     * so a later call does not try to remove the same view again.
     */
    private void removeFloatView() {
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
        }
        floatView = null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
