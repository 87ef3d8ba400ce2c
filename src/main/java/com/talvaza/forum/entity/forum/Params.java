/*
 * Holds a thread detail's parameters as flat fields with plain accessors. Ids and counts are ints,
 * the share texts and links are strings, and wxMiniProgram is a WxParams object imported from the
 * parent entity package. No field is initialised, so strings and wxMiniProgram are null and ints
 * are 0 until set. No value is validated or derived from another, so a maintainer must keep
 * related values consistent at the call site.
 */
package com.talvaza.forum.entity.forum;

import com.talvaza.forum.entity.WxParams;

/**
 * The parameters of a thread's detail page (PostData): ids, author, title, the reader's like and
 * favourite flags, share data, reply counts and pages, delete right and red packet state.
 */
public class Params {
    /**
     * is_delete, is_anonymous, isping, isfavor and is_can_del are ints that read 0 when absent;
     * nothing here limits them to 0 or 1.
     */
    private int is_delete;
    private int tid;
    private int fid;
    private int is_anonymous;
    private int touid;
    private String threadTitle;
    private int isping;
    private int isfavor;
    private String sharelink;
    private String shareimg;
    private String sharecontent;
    /**
     * Null until set, so its parts can only be read after a null check.
     */
    private WxParams wxMiniProgram;
    /**
     * replies and totalReplies are set independently; nothing here keeps one no greater than the
     * other.
     */
    private int replies;
    private int totalReplies;
    /**
     * Reads 0 when unset, and it is not derived from the reply counts.
     */
    private int totalpages;
    private int is_can_del;
    /**
     * package_id and package_status are separate ints; the class does not check that a status goes
     * with a nonzero id.
     */
    private int package_id;
    private int package_status;
    private String direct;
    private String allow_edit_url;

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public void setThreadTitle(String threadTitle) {
        this.threadTitle = threadTitle;
    }

    public int getIsping() {
        return isping;
    }

    public void setIsping(int isping) {
        this.isping = isping;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public WxParams getWxMiniProgram() {
        return wxMiniProgram;
    }

    public void setWxMiniProgram(WxParams wxMiniProgram) {
        this.wxMiniProgram = wxMiniProgram;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getTotalReplies() {
        return totalReplies;
    }

    public void setTotalReplies(int totalReplies) {
        this.totalReplies = totalReplies;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public int getIs_can_del() {
        return is_can_del;
    }

    public void setIs_can_del(int is_can_del) {
        this.is_can_del = is_can_del;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getPackage_status() {
        return package_status;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getAllow_edit_url() {
        return allow_edit_url;
    }

    public void setAllow_edit_url(String allow_edit_url) {
        this.allow_edit_url = allow_edit_url;
    }
}
