/*
 * Receives calls from a thread page's scripts and turns each into an event object on the app bus.
 * Each method copies its arguments and the current tag into a new event and queues it on the main
 * thread. Nothing is answered here: any callbackName rides in the event for whoever replies.
 * setTag must be called before the page starts calling, since each event takes the tag set at call
 * time, or null if none is set.
 */
package com.talvaza.forum.js;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talvaza.forum.MyApplication;

import app.core.base.event.forum.CloseEvent;
import app.core.base.event.forum.CurrentPageEvent;
import app.core.base.event.forum.FollowUserEvent;
import app.core.base.event.forum.PingThreadEvent;
import app.core.base.event.forum.ReplyThreadEvent;
import app.core.base.event.forum.ReplyUserEvent;
import app.core.base.event.forum.RewardListEvent;
import app.core.base.event.forum.ShowGiftEvent;
import app.core.base.event.forum.ShowRewardEvent;
import app.core.base.event.forum.TotalPageEvent;

/**
 * The bridge a thread page (SystemPostActivity, as "QFNewPost") calls: each call is posted on the
 * app's bus as the thread-page event the screen listens for, tagged with the screen's js tag.
 * Page calls arrive on the bridge's thread; events are posted on the main thread, where the screen
 * touches its views.
 */
public class WapAppInterface {
    /**
     * Shared main-thread handler. Unlike WebAppInterface.post, this always queues, so the event is
     * delivered after the bridge method has returned.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final WebView webView;
    /**
     * Read at each call, so changing it affects only later events.
     */
    private String tag;
    private int fid;

    public WapAppInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * The event is built on the bridge thread and not touched again after it is handed over, so
     * delivering it later on main is consistent.
     */
    private void post(final Object event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }

    /**
     * The page passes the name of its own function. It is only carried in the event, so the page
     * gets no answer from this method.
     */
    @JavascriptInterface
    public void pingThread(String callbackName) {
        PingThreadEvent e = new PingThreadEvent();
        e.setTag(tag);
        e.setCallbackName(callbackName);
        post(e);
    }

    @JavascriptInterface
    public void replyThread() {
        ReplyThreadEvent e = new ReplyThreadEvent();
        e.setTag(tag);
        post(e);
    }

    /**
     * followState is passed through as the page gave it. Its meaning lies with the page and the
     * listener.
     */
    @JavascriptInterface
    public void followUser(int followState, String callbackName) {
        FollowUserEvent e = new FollowUserEvent();
        e.setTag(tag);
        e.setFollowState(followState);
        e.setCallbackName(callbackName);
        post(e);
    }

    /**
     * All four strings come straight from the page and are forwarded unchecked. Any of them may be
     * null.
     */
    @JavascriptInterface
    public void replyUser(String pid, String replyUid, String replyName, String replyHintName) {
        ReplyUserEvent e = new ReplyUserEvent();
        e.setTag(tag);
        e.setPid(pid);
        e.setReplyUid(replyUid);
        e.setReplyName(replyName);
        e.setReplyHintName(replyHintName);
        post(e);
    }

    /**
     * Both counts travel in one event, so a listener sees the page total and the like count
     * together.
     */
    @JavascriptInterface
    public void setTotalPage(int totalPage, int likeNum) {
        TotalPageEvent e = new TotalPageEvent();
        e.setTag(tag);
        e.setTotalPage(totalPage);
        e.setLikeNum(likeNum);
        post(e);
    }

    /**
     * The page reports its own current page number. This method keeps no page state.
     */
    @JavascriptInterface
    public void setCurrentPage(int currentPage) {
        CurrentPageEvent e = new CurrentPageEvent();
        e.setTag(tag);
        e.setCurrentPage(currentPage);
        post(e);
    }

    /**
     * type and value are forwarded as given, with no check on the type's range.
     */
    @JavascriptInterface
    public void showReward(int type, String value) {
        ShowRewardEvent e = new ShowRewardEvent();
        e.setTag(tag);
        e.setType(type);
        e.setValue(value);
        post(e);
    }

    @JavascriptInterface
    public void showGift() {
        ShowGiftEvent e = new ShowGiftEvent();
        e.setTag(tag);
        post(e);
    }

    /**
     * order, page and headerTitle are forwarded as given. Paging is left to the listener.
     */
    @JavascriptInterface
    public void rewardList(int order, int page, String headerTitle) {
        RewardListEvent e = new RewardListEvent();
        e.setTag(tag);
        e.setOrder(order);
        e.setPage(page);
        e.setHeaderTitle(headerTitle);
        post(e);
    }

    /**
     * goToMain is an int flag passed through unchanged. This bridge does not close anything
     * itself.
     */
    @JavascriptInterface
    public void close(int goToMain) {
        CloseEvent e = new CloseEvent();
        e.setTag(tag);
        e.setGoToMain(goToMain);
        post(e);
    }
}
