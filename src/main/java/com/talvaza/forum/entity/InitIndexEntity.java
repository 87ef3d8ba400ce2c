/*
 * Carries a flat set of app-wide settings as mutable private fields behind plain getters and
 * setters, with no logic, validation or cross-field checks. Each getter returns exactly what was
 * last stored, so an int that was never set reads 0, and a String, List or nested object that was
 * never set reads null. ForbidVideoBean groups three int values under forbid_video.
 * NullInitIndexEntity is an empty subclass whose instances hold only those defaults. The setters
 * can be called in any order, and none of them depends on another field.
 */
package com.talvaza.forum.entity;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance with every field
 * at its Java default, and values arrive only one setter at a time.
 */
public class InitIndexEntity {

    /**
     * String fields like this start as null, not as an empty string, and their getters pass that
     * null straight through, so callers must check before calling String methods on the result.
     */
    private String retrieve_password_tip;

    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so adding or removing items through either side changes what this object reports; it stays
     * null until set.
     */
    private List<QfAdEntity> share_layer_top_ad;
    private String share_host;
    private String share_word;
    /**
     * Stored as a String; nothing here parses it or checks its format.
     */
    private String umeng_login_num;
    /**
     * Int fields like this one have no range check: the setter accepts any int, including
     * negatives, and the getter returns it unchanged.
     */
    private int self_select;
    private String admin_easemob_account;

    private String search_url;

    /**
     * open_site and close_site_tip are independent fields, and setting one never touches the
     * other, so keeping them consistent is up to whoever fills this object.
     */
    private int open_site;
    private String close_site_tip;

    /**
     * The default country and default prefix are separate Strings with separate setters; nothing
     * here links a country to its prefix or checks the prefix format.
     */
    private String default_national_country;
    private String default_national_prefix;
    private int open_phone_reg;
    private int open_national;

    private int in_review;
    private int is_open_rename;
    private String rename_card_url;

    /**
     * 默认版块
     */
    private int default_fid_issort;
    /**
     * default_fid_type is a String while default_fid and default_fid_issort are ints; nothing here
     * checks that default_fid and default_fname describe the same section.
     */
    private String default_fid_type;
    private int default_fid;
    private String default_fname;


    /**
     * img_referer is the only property whose setter returns this, so its setter can be chained,
     * for example entity.setImg_referer(r).getImg_referer(); every other setter returns void.
     */
    private String img_referer;
    private int publish_mode;

    /**
     * 设置页模式
     */
    private int setting_mode;
    private String gold_url;
    private String gold_name;
    private int create_side_need_tag;
    /**
     * tag_limit has no lower or upper bound enforced here, so 0, negative or very large limits
     * pass through unchanged.
     */
    private int tag_limit;



    private int title_must;
    /**
     * Both compress-rate values are kept as Strings, so a value such as "0.8" reaches callers as
     * text and must be parsed there; a null is returned as null and no fallback rate is supplied.
     */
    private String forum_compress_rate;
    private String side_compress_rate;
    /**
     * Its getter and setter sit at the end of the class, after the nested types, but they are
     * ordinary instance members like the rest.
     */
    private int red_packet_switch;



    private String default_feedback_direct;
    private String wallet_notice_url;                 //钱包页扫码二维码提示页地址
    private int open_radar;                                  //是否开启定位、雷达
    private int open_reward;//是否开启悬赏
    /**
     * The setter for this field names its parameter value instead of the field name; it stores the
     * int the same way the other setters do.
     */
    private int voice_auto_play;

    /**
     * 网站域名
     */
    private List<String> allow_domain;
    private int open_pay;//是否开启支付


    private int open_buy_gold;//是否开启购买金币
    private String red_package_rank_url;         //金币红包排行榜

    private int bbs_upload_num;                      //评论中能上传的最大图片数

    /**
     * admin_username, admin_uid and admin_icon are three independent fields, and nothing ties them
     * to admin_easemob_account or to each other.
     */
    private String admin_username;
    private int admin_uid;
    private String admin_icon;
    private String bbs_post_tip;

    /**
     * start_ad_show_again and start_ad_show_again_time are separate ints; setting the interval
     * does not change the switch, and nothing here fixes the unit of the interval.
     */
    private int start_ad_show_again;
    private int start_ad_show_again_time;           //从后台到前台之后，广告显示的时间间隔
    /**
     * Null until set, so callers that read its bbs, friend or side values must check the returned
     * object first.
     */
    private ForbidVideoBean forbid_video;           //随传广播，朋友圈，留言板禁止视频发布

    private int chat_group_create;                  //允许创建群组

    private int information_is_show_call;           //是否显示联系TA
    /**
     * Same shared-reference behaviour as allow_domain: the stored list is the caller's own, and it
     * is never copied or wrapped.
     */
    private List<String> hijack_hosts;

    /**
     * The getters below return their fields as stored; unlike the getters in NoticeEntity, none of
     * them replaces a null with an empty string.
     */
    public String getAdmin_easemob_account() {
        return admin_easemob_account;
    }

    public String getAdmin_icon() {
        return admin_icon;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public List<String> getAllow_domain() {
        return allow_domain;
    }

    public String getBbs_post_tip() {
        return bbs_post_tip;
    }

    public int getBbs_upload_num() {
        return bbs_upload_num;
    }

    public int getChat_group_create() {
        return chat_group_create;
    }

    public String getClose_site_tip() {
        return close_site_tip;
    }

    public int getCreate_side_need_tag() {
        return create_side_need_tag;
    }

    public String getDefault_feedback_direct() {
        return default_feedback_direct;
    }

    public int getDefault_fid() {
        return default_fid;
    }

    public int getDefault_fid_issort() {
        return default_fid_issort;
    }

    public String getDefault_fid_type() {
        return default_fid_type;
    }

    public String getDefault_fname() {
        return default_fname;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public ForbidVideoBean getForbid_video() {
        return forbid_video;
    }

    public String getForum_compress_rate() {
        return forum_compress_rate;
    }

    public String getGold_name() {
        return gold_name;
    }

    public String getGold_url() {
        return gold_url;
    }

    public List<String> getHijack_hosts() {
        return hijack_hosts;
    }

    public String getImg_referer() {
        return img_referer;
    }

    public int getIn_review() {
        return in_review;
    }

    public int getInformation_is_show_call() {
        return information_is_show_call;
    }

    public int getIs_open_rename() {
        return is_open_rename;
    }

    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public int getOpen_national() {
        return open_national;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public int getOpen_radar() {
        return open_radar;
    }

    public int getOpen_reward() {
        return open_reward;
    }

    public int getVoice_auto_play() {
        return voice_auto_play;
    }

    /**
     * Sits in the middle of the getters but is a plain setter; it overwrites voice_auto_play with
     * no check.
     */
    public void setVoice_auto_play(int value) {
        this.voice_auto_play = value;
    }

    public int getOpen_site() {
        return open_site;
    }

    public int getPublish_mode() {
        return publish_mode;
    }

    public String getRed_package_rank_url() {
        return red_package_rank_url;
    }

    public String getRename_card_url() {
        return rename_card_url;
    }

    public String getRetrieve_password_tip() {
        return retrieve_password_tip;
    }

    public String getSearch_url() {
        return search_url;
    }

    public int getSelf_select() {
        return self_select;
    }

    public int getSetting_mode() {
        return setting_mode;
    }

    public String getShare_host() {
        return share_host;
    }

    public List<QfAdEntity> getShare_layer_top_ad() {
        return share_layer_top_ad;
    }

    public String getShare_word() {
        return share_word;
    }

    public String getSide_compress_rate() {
        return side_compress_rate;
    }

    public int getStart_ad_show_again() {
        return start_ad_show_again;
    }

    public int getStart_ad_show_again_time() {
        return start_ad_show_again_time;
    }

    public int getTag_limit() {
        return tag_limit;
    }

    public int getTitle_must() {
        return title_must;
    }

    public String getUmeng_login_num() {
        return umeng_login_num;
    }

    public String getWallet_notice_url() {
        return wallet_notice_url;
    }

    /**
     * The setters store their argument as given, with no null check or copy, so passing null
     * clears a reference field and passing a shared list keeps it shared.
     */
    public void setAdmin_easemob_account(String admin_easemob_account) {
        this.admin_easemob_account = admin_easemob_account;
    }

    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public void setAllow_domain(List<String> allow_domain) {
        this.allow_domain = allow_domain;
    }

    public void setBbs_post_tip(String bbs_post_tip) {
        this.bbs_post_tip = bbs_post_tip;
    }

    public void setBbs_upload_num(int bbs_upload_num) {
        this.bbs_upload_num = bbs_upload_num;
    }

    public void setChat_group_create(int chat_group_create) {
        this.chat_group_create = chat_group_create;
    }

    public void setClose_site_tip(String close_site_tip) {
        this.close_site_tip = close_site_tip;
    }

    public void setCreate_side_need_tag(int create_side_need_tag) {
        this.create_side_need_tag = create_side_need_tag;
    }

    public void setDefault_feedback_direct(String default_feedback_direct) {
        this.default_feedback_direct = default_feedback_direct;
    }

    public void setDefault_fid(int default_fid) {
        this.default_fid = default_fid;
    }

    public void setDefault_fid_issort(int default_fid_issort) {
        this.default_fid_issort = default_fid_issort;
    }

    public void setDefault_fid_type(String default_fid_type) {
        this.default_fid_type = default_fid_type;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public void setForbid_video(ForbidVideoBean forbid_video) {
        this.forbid_video = forbid_video;
    }

    public void setForum_compress_rate(String forum_compress_rate) {
        this.forum_compress_rate = forum_compress_rate;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public void setGold_url(String gold_url) {
        this.gold_url = gold_url;
    }

    public void setHijack_hosts(List<String> hijack_hosts) {
        this.hijack_hosts = hijack_hosts;
    }

    /**
     * Returns this after storing the value, so it supports chaining; the order of chained calls
     * does not matter, because no other field is read.
     */
    public InitIndexEntity setImg_referer(String img_referer) {
        this.img_referer = img_referer;
        return this;
    }

    public void setIn_review(int in_review) {
        this.in_review = in_review;
    }

    public void setInformation_is_show_call(int information_is_show_call) {
        this.information_is_show_call = information_is_show_call;
    }

    public void setIs_open_rename(int is_open_rename) {
        this.is_open_rename = is_open_rename;
    }

    public void setOpen_buy_gold(int open_buy_gold) {
        this.open_buy_gold = open_buy_gold;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public void setOpen_radar(int open_radar) {
        this.open_radar = open_radar;
    }

    public void setOpen_reward(int open_reward) {
        this.open_reward = open_reward;
    }

    public void setOpen_site(int open_site) {
        this.open_site = open_site;
    }

    public void setPublish_mode(int publish_mode) {
        this.publish_mode = publish_mode;
    }

    public void setRed_package_rank_url(String red_package_rank_url) {
        this.red_package_rank_url = red_package_rank_url;
    }

    public void setRename_card_url(String rename_card_url) {
        this.rename_card_url = rename_card_url;
    }

    public void setRetrieve_password_tip(String retrieve_password_tip) {
        this.retrieve_password_tip = retrieve_password_tip;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public void setSelf_select(int self_select) {
        this.self_select = self_select;
    }

    public void setSetting_mode(int setting_mode) {
        this.setting_mode = setting_mode;
    }

    public void setShare_host(String share_host) {
        this.share_host = share_host;
    }

    public void setShare_layer_top_ad(List<QfAdEntity> share_layer_top_ad) {
        this.share_layer_top_ad = share_layer_top_ad;
    }

    public void setShare_word(String share_word) {
        this.share_word = share_word;
    }

    public void setSide_compress_rate(String side_compress_rate) {
        this.side_compress_rate = side_compress_rate;
    }

    public void setStart_ad_show_again(int start_ad_show_again) {
        this.start_ad_show_again = start_ad_show_again;
    }

    public void setStart_ad_show_again_time(int start_ad_show_again_time) {
        this.start_ad_show_again_time = start_ad_show_again_time;
    }

    public void setTag_limit(int tag_limit) {
        this.tag_limit = tag_limit;
    }

    public void setTitle_must(int title_must) {
        this.title_must = title_must;
    }

    public void setUmeng_login_num(String umeng_login_num) {
        this.umeng_login_num = umeng_login_num;
    }

    public void setWallet_notice_url(String wallet_notice_url) {
        this.wallet_notice_url = wallet_notice_url;
    }

    /**
     * Static nested class, so it can be created without an InitIndexEntity instance; its three
     * ints are independent of each other, and each reads 0 until set.
     */
    public static class ForbidVideoBean {
        /**
         * bbs : 1
         * friend : 1
         * side : 1
         */

        private int bbs;
        private int friend;
        private int side;

        public int getBbs() {
            return bbs;
        }

        public int getFriend() {
            return friend;
        }

        public int getSide() {
            return side;
        }

        public void setBbs(int bbs) {
            this.bbs = bbs;
        }

        public void setFriend(int friend) {
            this.friend = friend;
        }

        public void setSide(int side) {
            this.side = side;
        }
    }

    /**
     * Declares no members, so every instance carries only the inherited defaults; an instanceof
     * check on NullInitIndexEntity tells it apart from a plain InitIndexEntity even when their
     * values are equal.
     */
    public static class NullInitIndexEntity extends InitIndexEntity {

    }

    /**
     * Returns 0 until setRed_packet_switch stores another value; any int is accepted.
     */
    public int getRed_packet_switch() {
        return red_packet_switch;
    }

    public void setRed_packet_switch(int red_packet_switch) {
        this.red_packet_switch = red_packet_switch;
    }
}
