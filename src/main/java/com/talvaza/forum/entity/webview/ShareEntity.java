/*
 * Carries everything one share needs as a mutable, serializable bean: text, image and link, the
 * source item and its kind, an optional red packet, the share type, target urls, mini program
 * parameters and a share word. All constructors but the empty one funnel through the ten-argument
 * constructor, which alone assigns the core fields, and the two longest then add the web view url,
 * the mini program parameters and the share word. Java serialization of an instance fails unless
 * WxParams is itself serializable whenever wxParams holds a value.
 */
package com.talvaza.forum.entity.webview;

import com.talvaza.forum.entity.WxParams;

import java.io.Serializable;

/**
 * What is being shared; passed between screens as an extra ("entity"). tid: the shared item's id;
 * from: where it comes from (0 thread, 1 pai, 3 web page); redPacketId/Status: a share red packet;
 * directUrl: the link a share opens; webviewUrl: the page it was shared from; wxParams: the WeChat
 * mini program to open.
 */
public class ShareEntity implements Serializable {
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    /**
     * Defaults to 0 on the empty constructor, which the class note reads as a thread.
     */
    private int from;
    private int redPacketId;
    private int redPacketStatus;
    /**
     * shareType is stored and returned as given; no values are defined or checked here.
     */
    private int shareType;
    private String directUrl;
    private String webviewUrl;
    private WxParams wxParams;
    /**
     * Set only through the two longest constructors or its setter; the shorter constructors leave
     * it null.
     */
    private String shareWord;

    /**
     * Leaves every field null or 0 for the setters to fill.
     */
    public ShareEntity() {
    }

    /**
     * Delegates with redPacketId and redPacketStatus both 0, so a share built this way carries no
     * red packet ids, and webviewUrl, wxParams and shareWord stay null.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int shareType, String directUrl) {
        this(tid, title, link, content, imageUrl, from, 0, 0, shareType, directUrl);
    }

    /**
     * The one constructor that assigns the core fields; every other non-empty constructor calls it
     * first, so a core field added here reaches them all.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int redPacketId,
                       int redPacketStatus, int shareType, String directUrl) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.redPacketId = redPacketId;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.directUrl = directUrl;
    }

    /**
     * Same as the eight-argument form with both red packet values fixed at 0, then sets the web
     * view url, the mini program parameters and the share word.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int shareType,
                       String directUrl, String webviewUrl, WxParams wxParams, String shareWord) {
        this(tid, title, link, content, imageUrl, from, 0, 0, shareType, directUrl);
        this.webviewUrl = webviewUrl;
        this.wxParams = wxParams;
        this.shareWord = shareWord;
    }

    /**
     * Keeps the red packet pair given, unlike the eleven-argument form, and takes shareWord before
     * wxParams, the reverse of that form's order; the differing types make a swapped call fail to
     * compile unless both are null.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int redPacketId,
                       int redPacketStatus, int shareType, String directUrl, String webviewUrl, String shareWord, WxParams wxParams) {
        this(tid, title, link, content, imageUrl, from, redPacketId, redPacketStatus, shareType, directUrl);
        this.webviewUrl = webviewUrl;
        this.shareWord = shareWord;
        this.wxParams = wxParams;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public WxParams getWxParams() {
        return wxParams;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }
}
