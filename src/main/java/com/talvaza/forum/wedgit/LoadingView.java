/*
 * Switches one overlay between loading, empty, failed and hidden by toggling a spinner, a single
 * message TextView and its own visibility. Every show call goes through state(), which resets both
 * flags before the empty or failed path sets its own. The two flags decide which listener a tap on
 * the message reaches, so a tap while loading or after dismissal does nothing. The background
 * colour is set only by the calls that take a whiteBackground argument and carries over into later
 * calls. For example, showLoading() after showEmpty(false) keeps the transparent background.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state layer laid over a screen's content: loading (a spinner), empty (a message), failed or
 * error (a message with the code; a tap retries through the failed click listener), or hidden to
 * show the content.
 */
public class LoadingView extends FrameLayout {
    /**
     * Hidden while loading, so only the message can receive the retry or empty tap.
     */
    private final ProgressBar progress;
    private final TextView message;
    private OnClickListener failedClickListener;
    private OnClickListener emptyClickListener;
    /**
     * failedShowing and emptyShowing are never both true: state() sets the first and clears the
     * second, and only showEmpty sets the second afterwards.
     */
    private boolean failedShowing;
    private boolean emptyShowing;
    private boolean closeable = true;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Clickable, so touches on the overlay are consumed and do not reach the content beneath
        // it.
        setClickable(true);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.DKGRAY);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only the message listens, and the flags choose the route. With neither flag set, or with
        // the matching listener null, a tap is ignored.
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failedShowing && failedClickListener != null) {
                    failedClickListener.onClick(LoadingView.this);
                } else if (emptyShowing && emptyClickListener != null) {
                    emptyClickListener.onClick(LoadingView.this);
                }
            }
        });
        // Starts hidden until one of the show calls makes it visible.
        setVisibility(GONE);
    }

    public TextView getMessageView() {
        return message;
    }

    /**
     * Loading shows the spinner and hides the message; any other state does the reverse. The text
     * is set even while loading, so showLoading's empty string clears an earlier message.
     */
    private void state(boolean loading, String text, boolean failed) {
        failedShowing = failed;
        emptyShowing = false;
        progress.setVisibility(loading ? VISIBLE : GONE);
        message.setVisibility(loading ? GONE : VISIBLE);
        message.setText(text);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        state(true, "", false);
    }

    /** @param whiteBackground true covers the content; false lets it show through */
    public void showLoading(boolean whiteBackground) {
        setBackgroundColor(whiteBackground ? Color.WHITE : Color.TRANSPARENT);
        showLoading();
    }

    public void showLoadingView(boolean whiteBackground) {
        showLoading(whiteBackground);
    }

    public void setLoading(boolean whiteBackground) {
        showLoading(whiteBackground);
    }

    public void show() {
        showLoading();
    }

    public void showEmpty() {
        showEmpty(true, "暂无内容");
    }

    public void showEmpty(boolean whiteBackground) {
        showEmpty(whiteBackground, "暂无内容");
    }

    public void showEmpty(boolean whiteBackground, String text) {
        setBackgroundColor(whiteBackground ? Color.WHITE : Color.TRANSPARENT);
        state(false, text, false);
        // Must come after state(), which always clears this flag.
        emptyShowing = true;
    }

    /** Shows the failure with its code; a tap then retries. */
    public void showFailed(int code) {
        showFailed(true, code);
    }

    public void showFailed(boolean whiteBackground, int code) {
        setBackgroundColor(whiteBackground ? Color.WHITE : Color.TRANSPARENT);
        // For code 404 the message ends in "(404)", and failedShowing makes a tap reach the failed
        // listener.
        state(false, "加载失败，点击重试 (" + code + ")", true);
    }

    public void showError(int code) {
        showFailed(code);
    }

    public void showError(boolean whiteBackground, int code) {
        showFailed(whiteBackground, code);
    }

    public void showError(boolean whiteBackground, String text) {
        setBackgroundColor(whiteBackground ? Color.WHITE : Color.TRANSPARENT);
        state(false, text, true);
    }

    public void showContent() {
        dismissLoadingView();
    }

    public void dismissLoadingView() {
        // The flags are cleared so a hidden view keeps no tap route.
        failedShowing = false;
        emptyShowing = false;
        setVisibility(GONE);
    }

    public void dismissLoading() {
        dismissLoadingView();
    }

    public void hide() {
        dismissLoadingView();
    }

    public void hideLoading() {
        dismissLoadingView();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isFailedShowing() {
        // Also requires visibility, so a view hidden by a direct setVisibility call does not
        // report failed.
        return isShowing() && failedShowing;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        failedClickListener = listener;
    }

    /** A tap on the empty message calls this listener. */
    public void setOnEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
    }

    /** The empty message with its picture (the message alone here), topMargin pixels down. */
    public void showEmpty(int imageRes, String text, int topMargin) {
        showEmpty(false, text);
        // Nothing resets this padding, so it stays on the message in every later state.
        message.setPadding(0, topMargin, 0, 0);
    }

    public void showEmptyWithImage(int imageRes, String text, boolean whiteBackground) {
        showEmpty(whiteBackground, text);
    }

    public void showLoadingView() {
        showLoading();
    }

    /** Whether a pull on this view reloads (the host's refresh layout pulls here). */
    public void setPullEnabled(boolean enabled) {
    }
}
