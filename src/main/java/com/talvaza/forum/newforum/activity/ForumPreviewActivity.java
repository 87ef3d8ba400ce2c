/*
 * Shows a server-rendered preview of a forum post draft and lets the user publish it. init reads
 * the draft from the intent, sets up the web view, then previewForum sends the draft to the
 * preview endpoint and loads the returned HTML. The complete button calls publishForum, which
 * sends the same data object to the publish endpoint. When the response carries an order id, a
 * payment screen opens; otherwise publishForumSuccess runs. publishForumSuccess can also be
 * reached through the event bus, so it is bracketed by the registration in init and the
 * unregistration in onDestroy.
 */
package com.talvaza.forum.newforum.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.ForumPlateActivity;
import com.talvaza.forum.activity.My.wallet.PayActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.js.WapAppInterface;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.js.system.SystemCookieUtil;
import com.talvaza.forum.newforum.entity.ForumPublishResultData;
import com.talvaza.forum.newforum.entity.PreviewForumResultData;
import com.talvaza.forum.newforum.entity.PublishForumPageData;
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldInterceptRequestInterface;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

import app.sdk.core.stats.StatisticsManager;
import app.common2.FrescoInitHelper;
import lib.forum.app.util.ActivityStackManager;
import app.common2.NavigationUtils;
import app.forum.core.manager.DiscoverViewStateManager;
import app.network.api.ForumApi;
import app.network.AppConstants;
import app.network.config.BaseUrl;
import app.chat.ChatNotice;
import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;

import retrofit2.Call;

public class ForumPreviewActivity extends BaseActivity {
    private String mTag;
    /**
     * The draft taken from the intent. The same object is sent to both the preview and the publish
     * request, and its target_fid is read again after publishing.
     */
    private PublishForumPageData data;
    private ProgressDialog publishProgress;
    private ForumPublishResultData resultData;

    @BindView(R.id.rl_title_bar)
    public RelativeLayout rlTitleBar;
    @BindView(R.id.tvCancel)
    public TextView tvCancel;
    @BindView(R.id.tvComplete)
    public TextView tvComplete;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    @BindView(R.id.webview)
    public CustomWebview webview;


    /**
     * Left empty, so this screen applies no theme of its own here.
     */
    @Override
    public void setAppTheme() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding searches the content
        // view for the annotated ids.
        setContentView(R.layout.activity_forum_preview);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlideBack();
        // mTag must be assigned before initWebview, which tags the web view with it; a millisecond
        // timestamp gives each instance of the screen its own tag.
        mTag = "" + System.currentTimeMillis();
        // One dialog is created here and reused for every publish attempt. Because it is
        // cancelable, the back key can dismiss it while a request is still running.
        publishProgress = new ProgressDialog(this);
        publishProgress.setMessage("正在加载...");
        publishProgress.setCancelable(true);

        // The web view is configured before the preview request starts, so it is ready by the time
        // onSuc loads HTML into it.
        initWebview();

        // Callers must supply the "data" extra, as navToActivity does; without it data is null and
        // the next line throws.
        data = (PublishForumPageData) getIntent().getSerializableExtra("data");
        // Both fields are cleared before any request, so the preview and the publish calls send
        // them as null.
        data.themeTypeEntity = null;
        data.forum_name = null;
        previewForum();
    }

    private void initWebview() {
        webview.setTag(mTag);
        // 设置WebView属性
        WebSettings settings = webview.getSettings();
        // The device identifier is appended to the web view's default agent, so pages can
        // recognise the app.
        String curUserAgent = settings.getUserAgentString() + "; " + AppConstants.deviceUserAgent;
        settings.setUserAgentString(curUserAgent);
        // Fixing text zoom at 100 keeps the system font-size setting from rescaling the preview.
        settings.setTextZoom(100);
        // Download links are not fetched in the web view. They are handed to whatever app handles
        // ACTION_VIEW for the URL, and are silently ignored when no app matches.
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Logger.info("download url--->" + url + " userAgent--->" + userAgent + " contentDisposition-->" + contentDisposition + " mimetype-->"
                        + mimetype + " contentLength-->" + contentLength);

                // Concatenating with "" turns a null URL into the text "null", so Uri.parse never
                // receives null.
                final String url1 = "" + url;
                final Uri uri = Uri.parse(url1);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // resolveActivity is checked first so that startActivity cannot throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        SystemCookieUtil.setAcceptThirdPartyCookies(webview);
        final String userAgent = settings.getUserAgentString() + "; " + AppConstants.deviceUserAgent;
        // The same WebAppInterface class is exposed twice, as separate instances under the names
        // QFNew and QFH5, alongside a WapAppInterface under QFNewPost. build() at the end of the
        // chain applies every setting listed before it.
        webview.setDebug(MyApplication.isWebViewDebug())
                .setShowSSLDialog(FrescoInitHelper.isSiteFromOversea())
                .setUserAgent(userAgent)
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .addJSInterface(new WebAppInterface(this, webview, false, ""), "QFNew")
                .addJSInterface(new WebAppInterface(this, webview, false, ""), "QFH5")
                .addJSInterface(new WapAppInterface(this, webview), "QFNewPost")
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.error("bbbbb", "" + url);

                        // Links are routed in this order. tel: opens the dialer. The app's own
                        // scheme prefix (the app_name_pinyin string) goes to in-app navigation
                        // with login. Any other non-http scheme goes to an external app.
                        // Everything else opens in SystemWebviewActivity. Returning true on every
                        // path keeps the preview page itself from ever navigating.
                        if (url.startsWith("tel:")) {
                            final Uri uri = Uri.parse(url);
                            final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            NavigationUtils.openUrlWithLogin(mContext, url, false);
                        } else if (!url.startsWith("http") && !url.startsWith("https")) {
                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    final Uri uri = Uri.parse(url);
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // In this overload, ordinary web links open in a separate
                            // SystemWebviewActivity page rather than replacing the preview.
                            final Intent webviewIntent = new Intent(mContext, SystemWebviewActivity.class);
                            webviewIntent.putExtra("url", "" + url);
                            webviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(webviewIntent);
                        }

                        return true;
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Logger.error("aaaa", "" + request.getUrl().toString());

                        final String url = "" + request.getUrl().toString();
                        if (url.startsWith("tel:")) {
                            final Uri uri = Uri.parse(url);
                            final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            NavigationUtils.openUrlWithLogin(mContext, url, false);
                            return true;
                        } else if (!url.startsWith("http") && !url.startsWith("https")) {
                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    final Uri uri = Uri.parse(url);
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Below Android O this returns true, so the web view does not load the
                        // link itself. On O and later it returns false and the web view loads the
                        // link in place. For example, SDK 26 returns false.
                        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onJsAlert(WebView view, String url, String message, final JsResult result) {
                        // A JavaScript alert becomes a native dialog that cannot be cancelled.
                        // result.confirm() is called only from its button, so the page's script
                        // stays blocked until the user taps it.
                        final AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(message).setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        });
                        localBuilder.setCancelable(false);
                        localBuilder.create();
                        localBuilder.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);

                        // The bar shows the load progress and is hidden exactly at 100. Any
                        // exception thrown while updating it is caught and printed.
                        try {
                            if (progressbar != null) {
                                progressbar.setProgress(newProgress);
                            }
                            if (newProgress == 100) {
                                progressbar.setVisibility(View.GONE);
                            } else {
                                progressbar.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The page load waits on the user's choice: "继续" calls proceed and "取消"
                        // calls cancel on the handler.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setMessage("SSL证书验证失败");
                        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .setShouldInterceptRequestInterface(new ShouldInterceptRequestInterface() {
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // WebView calls shouldInterceptRequest on a background thread, so the
                        // cookie sync is posted to the UI thread. Returning null lets the web view
                        // load the request normally.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Logger.error("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                                // Each overload syncs cookies only on its own API range (21 and
                                // above here, below 21 in the String overload), so one request is
                                // never synced twice.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    final String url = "" + request.getUrl().toString();
                                    SystemCookieUtil.syncBBSCookie(mContext, url, webview);
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT < 21) {
                                    SystemCookieUtil.syncBBSCookie(mContext, "" + url, webview);
                                }
                            }
                        });
                        return null;
                    }
                })
                .build();
        webview.setDrawingCacheEnabled(true);
    }

    /**
     * Supplies both extras this screen reads. draftId is stored as a Long object; when it is null,
     * getLongExtra falls back to -1, and no draft is deleted after publishing.
     */
    public static void navToActivity(Context context, PublishForumPageData data, Long draftId) {
        Intent intent = new Intent(context, ForumPreviewActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("draftId", draftId);
        context.startActivity(intent);
    }

    private void previewForum() {
        // The loading view covers the screen until the request ends. Both failure paths install a
        // retry listener that simply calls previewForum again.
        mLoadingView.showLoading(true);
        RetrofitClient.getInstance()
                .create(ForumApi.class)
                .previewPublish(this.data)
                .enqueue(new QfCallback<BaseEntity<PreviewForumResultData>>() {
                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onFail(Call<BaseEntity<PreviewForumResultData>> call, Throwable t, int errorType) {
                        mLoadingView.showFailed(0);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                previewForum();
                            }
                        });
                    }

                    @Override
                    public void onOtherRet(BaseEntity<PreviewForumResultData> data, int responseCode) {
                        mLoadingView.showFailed(0);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                previewForum();
                            }
                        });
                    }

                    @Override
                    public void onSuc(BaseEntity<PreviewForumResultData> data) {
                        mLoadingView.dismissLoadingView();
                        // Using the server base plus "v5_0/" as the base URL makes relative links
                        // and resources in the returned HTML resolve against the server. A null
                        // html arrives as the text "null".
                        webview.loadDataWithBaseURL(BaseUrl.baseUrl + "v5_0/", "" + data.getData().html, "text/html", "utf-8",
                                null);
                        // pay_type 0 labels the button "发布" (publish). Any other value shows
                        // "支付并发布" (pay and publish), which matches the order_id branch of
                        // publishForum.
                        if (data.getData().pay_type == 0) {
                            tvComplete.setText("发布");
                        } else {
                            tvComplete.setText("支付并发布");
                        }
                    }
                });
    }

    @OnClick({R.id.tvCancel, R.id.tvComplete})
    public void onViewClicked(View view) {
        // Both buttons are bound to this one handler, so the view id decides the action.
        switch (view.getId()) {
            case R.id.tvCancel:
                onBackPressed();
                break;
            case R.id.tvComplete:
                publishForum();
                break;
        }
    }

    private void publishForum() {
        // The dialog is dismissed only in onAfter, so it stays up until the callback reaches that
        // step.
        publishProgress.show();
        RetrofitClient.getInstance()
                .create(ForumApi.class)
                .addPublish(this.data)
                .enqueue(new QfCallback<BaseEntity<ForumPublishResultData>>() {
                    @Override
                    public void onAfter() {
                        publishProgress.dismiss();
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ForumPublishResultData>> call, Throwable t, int errorType) {
                        // Failures are only logged. The user stays on the preview and can tap the
                        // button again.
                        Logger.debug("发帖失败");
                    }

                    @Override
                    public void onOtherRet(BaseEntity<ForumPublishResultData> data, int responseCode) {
                        Logger.debug("发帖失败");
                    }

                    @Override
                    public void onSuc(BaseEntity<ForumPublishResultData> data) {
                        // The new post is reported with the current user id, the returned post id
                        // and the draft's title.
                        StatisticsManager statisticsManager = StatisticsManager.getInstance();
                        String userId = String.valueOf(UserManager.getInstance().getUserId());
                        final ForumPublishResultData data1 = data.getData();
                        statisticsManager.reportPublishForum(userId, String.valueOf(data1.id), ForumPreviewActivity.this.data.title);
                        resultData = data.getData();
                        // When a positive order id is returned, the PayActivity screen opens with
                        // that id as pay_info and the preview stays open. The only other route to
                        // publishForumSuccess is onEvent.
                        if (data.getData().order_id > 0) {
                            Intent pay = new Intent(mContext, PayActivity.class);
                            pay.putExtra("pay_info", data.getData().order_id);
                            startActivity(pay);
                        } else {
                            publishForumSuccess();
                        }
                    }
                });
    }

    /**
     * 发帖成功后，跳转到对应的板块
     */
    private void publishForumSuccess() {
        // finish() only schedules closing the screen, so the steps below still run. The publish
        // form is closed through the activity stack, so the user does not return to it.
        finish();
        ActivityStackManager.getInstance().finishActivity(NewForumPublishActivity.class);
        // The default of -1 marks "no draft". The draft id is read twice, and the record is
        // deleted only when a real id was passed in.
        if (getIntent().getLongExtra("draftId", -1) != -1) { //如果草稿箱有记录  就删除草稿箱的记录
            DiscoverViewStateManager.deleteDraft(getIntent().getLongExtra("draftId", -1));
        }
        // 跳转到板块
        Intent intent = new Intent(mContext, ForumPlateActivity.class);
        // REORDER_TO_FRONT brings an existing board screen forward instead of stacking a second
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("fid", "" + data.target_fid);
        // forum_name was cleared in init, and "" + null concatenates to "null", so this extra
        // carries that text.
        intent.putExtra("FNAME", "" + data.forum_name);
        intent.putExtra("enter_after_publish_forum", true);
        intent.putExtra("isGoToMain", false);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in init, so onEvent is never called on a
        // destroyed screen.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The event bus calls this subscriber whenever a ChatNotice is posted. A null notice is
     * ignored, and any other notice completes the publish flow the same way a free post does.
     */
    public void onEvent(ChatNotice chatNotice) {
        if (chatNotice == null) {
            return;
        }
        publishForumSuccess();
    }

}
