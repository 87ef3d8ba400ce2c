/*
 * Called when the chat library finishes a thumbnail download. On success or failure alike, it asks
 * the adapter to rebind one row on the main thread.
 */
package com.talvaza.forum.activity.Chat.adapter;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;

/** Redraws a chat video row (on the main thread) once its thumbnail download ends. */
public class ThumbnailDownloadCallback implements EMCallBack {
    private final RecyclerView.Adapter<?> adapter;
    /**
     * This is the adapter index taken when the callback was made. The refresh goes to whichever
     * row holds this index when the download ends.
     */
    private final int position;

    public ThumbnailDownloadCallback(RecyclerView.Adapter<?> adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        // Posted to the main looper because adapter notifications must run on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> adapter.notifyItemChanged(position));
    }

    @Override
    public void onError(int code, String error) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.notifyItemChanged(position));
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
