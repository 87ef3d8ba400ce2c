/*
 * Each bridge method reads the web view's tag at call time, fills one event and hands it to post.
 * post delivers at once on the main thread and otherwise queues the event there. Methods that take
 * JSON parse it with fastjson before posting, so malformed text throws inside the bridge call and
 * no event is posted. Only login answers the page directly; other replies come from the bus
 * listener through the callback name carried in the event.
 */
package com.talvaza.forum.js;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.entity.CusShareEntity;
import com.talvaza.forum.entity.EveryButtonData;

import java.util.ArrayList;
import java.util.List;

import app.common2.SessionNavigator;
import app.user.UserManager;
import common.forum.core.event.WebviewLoginEvent;
import common.forum.core.event.js.AppConfigManager;
import common.forum.core.event.js.CloseWebviewEvent;
import common.forum.core.event.js.CusShareEvent;
import common.forum.core.event.js.H5HideMenuEvent;
import common.forum.core.event.js.H5OpenShareEvent;
import common.forum.core.event.js.H5RefreshEvent;
import common.forum.core.event.js.H5SetOutOpenEvent;
import common.forum.core.event.js.H5SetSharableEvent;
import common.forum.core.event.js.H5SetShareInfoEvent;
import common.forum.core.event.js.H5SetShareWordEvent;
import common.forum.core.event.js.H5SetTitleEvent;
import common.forum.core.event.js.JsUploadOptionsEvent;
import common.forum.core.event.js.JumpPaiEvent;
import common.forum.core.event.js.JumpPostThreadEvent;
import common.forum.core.event.js.OpenShareDialogEvent;
import common.forum.core.event.js.RefreshVisibilityEvent;
import common.forum.core.event.js.system.GetLocationEvent;
import common.forum.core.event.js.system.OpenAppEvent;
import common.forum.core.event.js.system.ShareArgs;

/**
 * The object a web screen registers as QFNew and QFH5: each page call becomes an event on
 * MyApplication.getBus(), tagged with the web view's tag so only the screen that owns the page
 * acts on it; the screen answers through FunctionCallback. Page calls arrive on the bridge's
 * thread; events are posted on the main thread, where the screens touch their views.
 */
public class WebAppInterface {
    /**
     * Shared main-thread handler, used only when a call arrives off the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final WebView webView;
    private final boolean fromWebview;
    private final String tid;

    public WebAppInterface(Activity activity, WebView webView, boolean fromWebview) {
        // tid defaults to an empty string.
        this(activity, webView, fromWebview, "");
    }

    public WebAppInterface(Activity activity, WebView webView, boolean fromWebview, String tid) {
        this.activity = activity;
        this.webView = webView;
        this.fromWebview = fromWebview;
        this.tid = tid;
    }

    /**
     * String.valueOf turns a missing tag into the text "null" rather than a null reference, so
     * every event carries a non-null tag.
     */
    private String tag() {
        return String.valueOf(webView.getTag());
    }

    private void post(final Object event) {
        // On the main thread the event reaches subscribers before this method returns. From the
        // bridge thread it is queued. Either way, listeners run on main.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MyApplication.getBus().post(event);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    MyApplication.getBus().post(event);
                }
            });
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        H5SetTitleEvent e = new H5SetTitleEvent();
        e.setTag(tag());
        e.setTitle(title);
        post(e);
    }

    /** json: title, imageUrl, link, content, direct, type (share type), functionName. */
    @JavascriptInterface
    public void setShareInfo(String json) {
        JSONObject o = JSON.parseObject(json);
        H5SetShareInfoEvent e = new H5SetShareInfoEvent();
        e.setTag(tag());
        e.setTitle(o.getString("title"));
        e.setImageUrl(o.getString("imageUrl"));
        e.setLink(o.getString("link"));
        e.setContent(o.getString("content"));
        e.setDirect(o.getString("direct"));
        // getIntValue gives 0 when type is absent, while the text fields read above stay null when
        // their key is missing.
        e.setShareType(o.getIntValue("type"));
        e.setFunctionName(o.getString("functionName"));
        e.setFromNewJs(true);
        post(e);
    }

    @JavascriptInterface
    public void setShareWord(String shareWord, String callbackName) {
        H5SetShareWordEvent e = new H5SetShareWordEvent();
        e.setTag(tag());
        e.setShareWord(shareWord);
        e.setCallbackName(callbackName);
        post(e);
    }

    /** platform: 1 WeChat friend, 2 moments, 3 Weibo, 4 QQ, 5 Qzone, 6 chat. */
    @JavascriptInterface
    public void openShare(int platform) {
        H5OpenShareEvent e = new H5OpenShareEvent();
        e.setTag(tag());
        e.setPlatform(platform);
        post(e);
    }

    @JavascriptInterface
    public void openShareDialog() {
        OpenShareDialogEvent e = new OpenShareDialogEvent();
        e.setTag(tag());
        post(e);
    }

    /** json: a list of {type, name, url, callback}: the page's own share-menu actions. */
    @JavascriptInterface
    public void setCustomShare(String json) {
        CusShareEvent e = new CusShareEvent();
        e.setTag(tag());
        List<CusShareEntity> list = new ArrayList<>();
        // fastjson yields a JSONObject for each object item. A non-object item fails the cast
        // below, and no event is posted. List order follows the page's array.
        for (Object item : JSON.parseArray(json)) {
            JSONObject o = (JSONObject) item;
            // Constructor order is type, name, url, callback. A missing key gives null in its
            // slot.
            list.add(new CusShareEntity(o.getString("type"), o.getString("name"), o.getString("url"), o.getString("callback")));
        }
        e.setList(list);
        post(e);
    }

    /** type 1: the share button; value 1 hides it. */
    @JavascriptInterface
    public void hideMenu(int type, int value) {
        // Both numbers are forwarded as given. Any meaning beyond the documented pair is left to
        // the listener.
        H5HideMenuEvent e = new H5HideMenuEvent();
        e.setTag(tag());
        e.setType(type);
        e.setValue(value);
        post(e);
    }

    /**
     * hide is forwarded as the page's int, not turned into a boolean here.
     */
    @JavascriptInterface
    public void hideRefresh(int hide) {
        RefreshVisibilityEvent e = new RefreshVisibilityEvent();
        e.setTag(tag());
        e.setHide(hide);
        post(e);
    }

    @JavascriptInterface
    public void setOutOpen(int hide) {
        H5SetOutOpenEvent e = new H5SetOutOpenEvent();
        e.setTag(tag());
        e.setHide(hide);
        post(e);
    }

    @JavascriptInterface
    public void setSharable(int hide) {
        H5SetSharableEvent e = new H5SetSharableEvent();
        e.setTag(tag());
        e.setHide(hide);
        post(e);
    }

    @JavascriptInterface
    public void refresh() {
        H5RefreshEvent e = new H5RefreshEvent();
        e.setText(tag());
        post(e);
    }

    @JavascriptInterface
    public void close() {
        CloseWebviewEvent e = new CloseWebviewEvent();
        e.setTag(tag());
        post(e);
    }

    /**
     * Signed in: the page's callback gets the user at once. Otherwise the login screen opens and
     * the screen answers the callback for now (the page reloads on LoginEvent once signed in).
     */
    @JavascriptInterface
    public void login(String callbackName) {
        UserManager user = UserManager.getInstance();
        // Signed in: the page's callback is called as name(1, {uid, username, face}) with no bus
        // event. FunctionCallback moves the call to the main thread itself.
        if (user.isLogin()) {
            JSONObject o = new JSONObject();
            o.put("uid", user.getUid());
            o.put("username", user.getUserName());
            o.put("face", user.getFace());
            FunctionCallback.callBack(webView, 1, o.toJSONString(), callbackName);
            return;
        }
        // The login screen is opened first. The event then carries the callback name for the
        // owning screen to answer.
        SessionNavigator.openLoginActivity();
        WebviewLoginEvent e = new WebviewLoginEvent();
        e.setTag(tag());
        e.setCallbackName(callbackName);
        post(e);
    }

    @JavascriptInterface
    public void thirdLogin(String callbackName) {
        ShareArgs e = new ShareArgs();
        e.setCallbackName(callbackName);
        post(e);
    }

    @JavascriptInterface
    public void getLocation(String callbackName) {
        // Location is not read here. The event carries the callback name for the listener's reply.
        GetLocationEvent e = new GetLocationEvent();
        e.setTag(tag());
        e.setCallbackName(callbackName);
        post(e);
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        // The package name is forwarded as given. Opening the app is the listener's job.
        OpenAppEvent e = new OpenAppEvent();
        e.setTag(tag());
        e.setPackageName(packageName);
        post(e);
    }

    @JavascriptInterface
    public void jumpPai(String callbackName) {
        JumpPaiEvent e = new JumpPaiEvent();
        e.setTag(tag());
        e.setCallbackName(callbackName);
        post(e);
    }

    @JavascriptInterface
    public void jumpPostThread(String callbackName) {
        JumpPostThreadEvent e = new JumpPostThreadEvent();
        e.setTag(tag());
        e.setCallbackName(callbackName);
        post(e);
    }

    /** json: a list of {text, icon, callbackName}: the bottom reply bar's buttons. */
    @JavascriptInterface
    public void setBottomButtons(String json) {
        AppConfigManager e = new AppConfigManager();
        e.setTag(tag());
        // fastjson maps each object to an EveryButtonData by property name, and the buttons keep
        // the page's order.
        List<EveryButtonData> buttons = JSON.parseArray(json, EveryButtonData.class);
        e.setButtons(buttons);
        post(e);
    }

    /** jsType: what to pick (image / video); options: the page's JSON upload options. */
    @JavascriptInterface
    public void upload(int jsType, String options, String callbackName) {
        // options stays raw JSON text and is not parsed in this method.
        JsUploadOptionsEvent e = new JsUploadOptionsEvent();
        e.setTag(tag());
        e.setJsType(jsType);
        e.setOptions(options);
        e.setCallbackName(callbackName);
        post(e);
    }
}
