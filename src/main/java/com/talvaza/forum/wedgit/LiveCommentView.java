/*
 * A bottom dialog fragment with one input and a send button. show stores the room and live ids,
 * which are saved and restored when the fragment is recreated, and send posts the trimmed text
 * with them. The button stays disabled while a request is in flight and is re-enabled in onAfter
 * whatever the outcome. Only a success reaches the listener and closes the dialog; a refused or
 * failed send shows a toast and leaves the text in place for another try.
 */
package com.talvaza.forum.wedgit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvaza.forum.R;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;

import app.common.media.LiveApiUrls;
import app.network.RetrofitClient;
import app.network.api.LiveApi;
import retrofit2.Call;

/**
 * The viewer's comment box at the bottom of a live room: it sends the comment to the room
 * (live/room/bullet) and, once the server takes it, hands it to the listener and closes.
 */
public class LiveCommentView extends DialogFragment {

    public interface CommentListener {
        void onComment(String comment);
    }

    private int roomId;
    /**
     * -1 until show sets it, while roomId defaults to 0.
     */
    private int liveId = -1;
    private CommentListener listener;
    private EditText editText;
    private TextView sendView;

    /**
     * The ids must be set through this overload; the plain DialogFragment show(manager, tag)
     * leaves them at their defaults.
     */
    public void show(FragmentManager manager, int roomId, int liveId) {
        this.roomId = roomId;
        this.liveId = liveId;
        show(manager, "LiveCommentView");
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current field values serve as defaults when a key is missing from the saved state.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getInt("roomId", roomId);
            liveId = savedInstanceState.getInt("liveId", liveId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("roomId", roomId);
        outState.putInt("liveId", liveId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_comment, container, false);
        editText = view.findViewById(R.id.et_live_comment);
        sendView = view.findViewById(R.id.tv_live_comment_send);
        sendView.setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used without a dialog, so the window is only
        // adjusted when one exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Asks for the keyboard to open together with the dialog.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void send() {
        final String comment = editText.getText().toString().trim();
        // Input is trimmed first, so whitespace-only input counts as empty and nothing is sent.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request, so repeated taps can't post the same comment twice.
        sendView.setEnabled(false);
        RetrofitClient.getInstance().create(LiveApi.class)
                .sendBullet(LiveApiUrls.INSTANCE.getRoomBulletUrl(), roomId, liveId, comment)
                .enqueue(new QfCallback<BaseEntity<String>>() {
                    @Override
                    public void onSuc(BaseEntity<String> response) {
                        if (listener != null) {
                            // The listener gets the trimmed text as it was sent, not the server's
                            // reply.
                            listener.onComment(comment);
                        }
                        // Allows state loss because the reply can arrive after the host has saved
                        // its state.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onOtherRet(BaseEntity<String> response, int ret) {
                        // getContext() is null once the fragment is detached, for example after
                        // the dialog has closed; no toast is shown then.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Call<BaseEntity<String>> call, Throwable t, int httpCode) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        // Runs after every outcome, so a refused or failed send can be retried
                        // from the same text.
                        if (sendView != null) sendView.setEnabled(true);
                    }
                });
    }
}
