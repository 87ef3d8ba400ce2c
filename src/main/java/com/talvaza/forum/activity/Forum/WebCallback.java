/*
 * WebView client and chrome callbacks for SystemPostActivity. Across page loads they drive the
 * progress bar, refresh spinner and share icon; they also show full-screen video in
 * frame_full_video, turn page alerts into dialogs and cancel SSL errors. When a page finishes, a
 * statistics hit is reported and helper scripts are injected, as a callback chain from KitKat on
 * and back to back below it. Much of the activity state is read and written through
 * SystemPostActivity's static accessors.
 */
package com.talvaza.forum.activity.Forum;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.talvaza.forum.js.AndroidJsUtil;
import com.talvaza.forum.js.FunctionCallback;
import com.wangjing.androidwebview.WebviewCallBack;

import app.sdk.core.stats.StatisticsManager;
import app.user.UserManager;
import shared.toolkit.util.Logger;

public class WebCallback extends WebviewCallBack {
    public final SystemPostActivity activity;

    public WebCallback(SystemPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        Logger.logWithTag("Debug", "onHideCustomView");
        // The stored callback is cleared after onCustomViewHidden, so a second hide does not
        // notify WebView again.
        if (SystemPostActivity.getCustomViewCallback(activity) != null) {
            SystemPostActivity.getCustomViewCallback(activity).onCustomViewHidden();
            SystemPostActivity.setCustomViewCallback(activity,null);
        }
        // Leaving full screen forces portrait and swaps the page container back in place of the
        // video frame.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.fl_all.setVisibility(View.VISIBLE);
        activity.frame_full_video.removeAllViews();
        activity.frame_full_video.setVisibility(View.GONE);
    }

    @Override
    public void onJsAlert(WebView view, String url, String message, JsResult result) {
        //弹出警告提示
        AlertDialog.Builder builder = new AlertDialog.Builder(SystemPostActivity.getDialogContext(activity))
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("好",new JsConfirmListener(this,result));
        // Not cancelable, so the back key cannot close the dialog and leave the JsResult
        // unanswered.
        builder.setCancelable(false);
        builder.create();
        builder.show();

    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        // Reports a view with the current user id and this activity's statistics id and name; the
        // last two arguments are fixed.
        StatisticsManager.getInstance().report(
                String.valueOf(UserManager.getInstance().getUserId()),
                SystemPostActivity.getStatisticsId(activity),
                SystemPostActivity.getStatisticsName(activity),
                "",
                "0"
        );
        try {
            // Below KitKat the five scripts are loaded back to back with no callbacks, so the
            // client_view_reply step only happens on the chained path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Scripts are injected one after another, each once the previous one has finished
                FunctionCallback.loadJavaScript(view,
                        AndroidJsUtil.getAndroidVideoJs(SystemPostActivity.getVideoJsContext(activity)),
                        new PageFinishedCallback(this, view));
            } else {
                FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidVideoJs(SystemPostActivity.getLegacyVideoJsContext(activity)));
                FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidWapJs(SystemPostActivity.getLegacyWapJsContext(activity)));
                FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(SystemPostActivity.getLegacyAndroidJsContext(activity)));
                FunctionCallback.loadJavaScript(view, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
            }
            // Marks the load as done and re-enables sharing, undoing what onPageStarted disabled.
            activity.swipeRefreshLayout.setRefreshing(false);
            SystemPostActivity.setPageLoaded(activity,true);
            activity.icon_share.setEnabled(true);
            int y = SystemPostActivity.getSavedScrollY(activity);
            Logger.log("webview scrollY:" + y);
            // The saved offset is applied once, relative to the current position, e.g. y=600 moves
            // down 600 pixels; clearing the flag stops later page finishes from scrolling again.
            if (SystemPostActivity.isNeedScroll(activity)) {
                view.scrollBy(0, y);
                SystemPostActivity.setNeedScroll(activity, false);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the steps after the failing one are
            // skipped without notice.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            SystemPostActivity.setPageLoaded(activity,false);
            if (activity.icon_share != null) {
                activity.icon_share.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        try {
            // When the activity asks to skip progress, the bar, bottom bar and refresh spinner are
            // left untouched.
            if (!SystemPostActivity.shouldSkipProgress(activity)) {
                if (activity.progressbar != null){
                    activity.progressbar.setProgress(newProgress);
                }
                // At 100 the bar hides and the bottom bar appears; any other value, e.g. 40, keeps
                // the bar showing.
                if (newProgress == 100) {
                    activity.progressbar.setVisibility(View.GONE);
                    activity.linBottom.setVisibility(View.VISIBLE);
                    activity.swipeRefreshLayout.setRefreshing(false);
                } else {
                    activity.progressbar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error is cancelled at once without asking the user, so such pages do not load.
        handler.cancel();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        Logger.logWithTag("Debug", "onShowCustomView");
        // Stored so that onHideCustomView can tell WebView the custom view is gone.
        SystemPostActivity.setCustomViewCallback(activity,callback);
        activity.frame_full_video.removeAllViews();
        activity.frame_full_video.addView(view);
        activity.frame_full_video.setVisibility(View.VISIBLE);
        activity.fl_all.setVisibility(View.GONE);
    }
}
