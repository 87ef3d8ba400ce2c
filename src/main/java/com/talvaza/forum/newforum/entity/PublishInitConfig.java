/*
 * Carries one board's publish settings as a plain data object. ForumPublishDataManager holds the
 * instance that the editor's screens share, and ChooseImagesWithDragRecycleView reads qiniu_prefix
 * from it to build image urls. Every field is public, and only the first six have getter and
 * setter pairs, so the rest are read and written by field alone. Nothing is checked or defaulted
 * here: a field missing from the source stays null, 0 or false.
 */
package com.talvaza.forum.newforum.entity;

import java.util.List;

public class PublishInitConfig {
    /** The board's thread types the post can be filed under. */
    public PublishForumPageData.ThemeTypeEntityEntity forum_type;
    public String forum_name;
    public String id;
    public int order_id;
    public String smile_prefix;
    public List<ShowRangeBean> show_range;
    public int allow_publish;
    public String allow_publish_err;
    public String edit_url;
    /** What posting on the board costs (its name is empty on a free board). */
    public PublishPay publish_pay;
    /**
     * Joined as it stands to the front of each uploaded file's key to form the attachment url,
     * with no separator added, so any trailing slash must already be part of the prefix.
     */
    public String qiniu_prefix;
    /** The prices an attachment can be offered at (AccessorySelectActivity's reward dialog). */
    public List<RewardStepBean> reward_step;

    public PublishForumPageData.ThemeTypeEntityEntity getForum_type() {
        return forum_type;
    }

    public void setForum_type(PublishForumPageData.ThemeTypeEntityEntity forum_type) {
        this.forum_type = forum_type;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getSmile_prefix() {
        return smile_prefix;
    }

    public void setSmile_prefix(String smile_prefix) {
        this.smile_prefix = smile_prefix;
    }

    public List<ShowRangeBean> getShow_range() {
        return show_range;
    }

    public void setShow_range(List<ShowRangeBean> show_range) {
        this.show_range = show_range;
    }

    public static class PublishPay {
        public String forum_pay_name;

        public String getForumPayName() {
            return forum_pay_name;
        }

        public void setForum_pay_name(String forum_pay_name) {
            this.forum_pay_name = forum_pay_name;
        }
    }
}
