package com.talvaza.forum.activity.Chat.adapter;

import com.hyphenate.EMCallBack;

/** Redraws a chat video row once its thumbnail download ends. */
public class ThumbnailDownloadCallback implements EMCallBack {
    private final ChatActivityAdapter adapter;
    private final int position;

    public ThumbnailDownloadCallback(ChatActivityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        ChatActivityAdapter.getActivity(adapter).runOnUiThread(() -> adapter.notifyItemChanged(position));
    }

    @Override
    public void onError(int code, String error) {
        ChatActivityAdapter.getActivity(adapter).runOnUiThread(() -> adapter.notifyItemChanged(position));
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
