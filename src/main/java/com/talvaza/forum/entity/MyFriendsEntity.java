/*
 * Describes one friends-list page in four parts. ext carries a selected tab_id plus the list of
 * tabs, and feed is a list of entries, each wrapping a DataBean user record with line and type
 * ints. head and top are lists of classes that declare no members. Every type is a plain bean with
 * private fields, getters and setters; nothing checks that ext's tab_id matches one of its tabs,
 * and every list reads null until set.
 */
package com.talvaza.forum.entity;

import com.talvaza.forum.entity.my.UserTagEntity;

import java.util.List;

public class MyFriendsEntity {

    /**
     * ext : {"tab_id":1,"tabs":[{"tab_id":1,"tab_name":"关注"}]}
     * head : []
     * top : []
     */

    private ExtBean ext;
    /**
     * feed does not appear in the sample above. The setter keeps the caller's list reference, so
     * later changes to that list show through getFeed().
     */
    private List<FeedBean> feed;
    /**
     * HeadBean and TopBean declare no fields, so the items in head and top carry no values of
     * their own, and the size of each list is all it holds.
     */
    private List<HeadBean> head;
    private List<TopBean> top;

    public ExtBean getExt() {
        return ext;
    }

    public List<FeedBean> getFeed() {
        return feed;
    }

    public List<HeadBean> getHead() {
        return head;
    }

    public List<TopBean> getTop() {
        return top;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setFeed(List<FeedBean> feed) {
        this.feed = feed;
    }

    public void setHead(List<HeadBean> head) {
        this.head = head;
    }

    public void setTop(List<TopBean> top) {
        this.top = top;
    }

    /**
     * ExtBean's tab_id marks one tab, and tabs lists every tab with its own tab_id; matching the
     * two, such as tab_id 1 against the tab in the sample, is left to the caller.
     */
    public static class ExtBean {
        /**
         * tab_id : 1
         * tabs : [{"tab_id":1,"tab_name":"关注"}]
         */

        private int tab_id;
        private List<TabBean> tabs;

        public int getTab_id() {
            return tab_id;
        }

        public List<TabBean> getTabs() {
            return tabs;
        }

        public void setTab_id(int tab_id) {
            this.tab_id = tab_id;
        }

        public void setTabs(List<TabBean> tabs) {
            this.tabs = tabs;
        }
    }

    /**
     * A separate static class that shares the tab_id field name with ExtBean; it can be built
     * without a MyFriendsEntity instance.
     */
    public static class TabBean {
        /**
         * tab_id : 1
         * tab_name : 关注
         */

        private int tab_id;
        private String tab_name;

        public int getTab_id() {
            return tab_id;
        }

        public String getTab_name() {
            return tab_name;
        }

        public void setTab_id(int tab_id) {
            this.tab_id = tab_id;
        }

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
        }
    }

    /**
     * data may be null, and line and type default to 0, so an entry whose fields were never set
     * looks the same as one set to 0 and 0.
     */
    public static class FeedBean {
        /**
         * line : 0
         * type : 0
         */

        private DataBean data;
        private int line;
        private int type;

        public DataBean getData() {
            return data;
        }

        public int getLine() {
            return line;
        }

        public int getType() {
            return type;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The user record held by each feed entry; every field is set on its own, so a record can be
     * partly filled.
     */
    public static class DataBean {
        /**
         * uid : 1
         * username : admin
         * show_name : admin
         * tags : {"desc":"","tag":[]}
         * is_vip : 0
         * signature :
         * direct :
         * is_followed : 0
         * gender : 0
         */

        private String uid;
        private String username;
        private String show_name;
        private String avatar;
        private String direct;
        /**
         * is_vip, is_followed and gender are ints; the sample shows 0 for each, which is also what
         * an unset field reads, so 0 cannot tell an unset value from an explicit one.
         */
        private int is_vip;
        private String signature;
        private int is_followed;
        private int gender;
        /**
         * user_id is a separate String from uid, each with its own setter, and nothing keeps the
         * two equal.
         */
        private String user_id;
        /**
         * badges is kept by reference like the other lists; tags holds the UserTagEntity object
         * exactly as given and may be null.
         */
        private List<String> badges;
        private UserTagEntity tags;

        public String getAvatar() {
            return avatar;
        }

        public List<String> getBadges() {
            return badges;
        }

        public String getDirect() {
            return direct;
        }

        public int getGender() {
            return gender;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getSignature() {
            return signature;
        }

        public UserTagEntity getTags() {
            return tags;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBadges(List<String> badges) {
            this.badges = badges;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setTags(UserTagEntity tags) {
            this.tags = tags;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * HeadBean and TopBean declare no members, so all their instances hold no state.
     */
    public static class HeadBean {
    }

    public static class TopBean {
    }
}
