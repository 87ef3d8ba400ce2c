/*
 * Runs as a foreground service with a low-importance notification each time it is started, and
 * offers no binding.
 */
package com.qianfanyun.livelib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Foreground service that keeps the app alive while the screen is pushed live (QiniuLiveStreamer
 * starts it for screen push and stops it when going back to the camera).
 */
public class StreamService extends Service {
    private static final String CHANNEL_ID = "live_stream";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every start command is harmless; the id also serves as the channel's visible name.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .build();
        // A fixed id means that repeated starts replace the one notification rather than adding
        // more.
        startForeground(NOTIFICATION_ID, notification);
        // If the system kills the service, it is not recreated until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
