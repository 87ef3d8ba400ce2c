/*
 * Describes one page of a module feed through the nested DataEntity. head, top and feed are lists
 * of ModuleItemEntity, each carrying a type and raw data that callers convert, and cursor marks
 * where the next page starts. ExtEntity gathers per-page extras whose fields serve different page
 * kinds: the weather strip, float button and share link for any page, info for special topics,
 * title and tabs for tribe pages, and tabid, forum and share for board pages. Fields that a page
 * kind does not use stay null or 0.
 */
package com.talvaza.forum.entity.infoflowmodule.base;

import com.talvaza.forum.entity.FloatBtnEntity;

import com.talvaza.forum.entity.forum.ForumPlateShareEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowForumExtEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A module feed page: head, top and feed modules and the cursor of the next page.
 */
public class ModuleDataEntity implements Serializable {

    /**
     * The outer class has no fields; DataEntity is the part that holds data.
     */
    public static class DataEntity implements Serializable {
        /**
         * head, top and feed are each null when absent, so a loop over any of them needs a null
         * check first.
         */
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> feed;
        /**
         * cursor defaults to 0 when the answer omits it, which cannot be told apart from a real 0.
         */
        private int cursor;
        private ExtEntity ext;

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }
            /**
             * getExt returns null when no ext was set, so a chained call such as
             * getExt().getWeather() throws a NullPointerException.
             */
            public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        /** weather 1: the page shows the weather strip; float_btn and share_url of the page. */
        public static class ExtEntity implements Serializable {
            private int weather;
            private FloatBtnEntity float_btn;
            private String share_url;
            private int type;
            private String link;

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getWeather() {
                return weather;
            }

            public void setWeather(int weather) {
                this.weather = weather;
            }

            public FloatBtnEntity getFloat_btn() {
                return float_btn;
            }

            public void setFloat_btn(FloatBtnEntity float_btn) {
                this.float_btn = float_btn;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            /** A special topic's own info (its header); null on other pages. */
            private Object info;

            /**
             * info is typed Object, so callers have to cast or re-parse it into the topic entity
             * they expect.
             */
            public Object getInfo() {
                return info;
            }

            public void setInfo(Object info) {
                this.info = info;
            }

            /** A tribe page's title and tabs. */
            private String title;
            /**
             * tabs is declared as ArrayList rather than List, so setTabs accepts only an
             * ArrayList.
             */
            private ArrayList<Tabs> tabs;
            /** A board page: the selected tab's id, the board block and its share data. */
            private int tabid;
            /**
             * forum reuses InfoFlowForumExtEntity for the board block, and share reuses
             * ForumPlateShareEntity.
             */
            private InfoFlowForumExtEntity forum;
            private ForumPlateShareEntity share;

            public int getTabid() {
                return tabid;
            }

            public void setTabid(int tabid) {
                this.tabid = tabid;
            }

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public void setForum(InfoFlowForumExtEntity forum) {
                this.forum = forum;
            }

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public void setShare(ForumPlateShareEntity share) {
                this.share = share;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public ArrayList<Tabs> getTabs() {
                return tabs;
            }

            public void setTabs(ArrayList<Tabs> tabs) {
                this.tabs = tabs;
            }

            /**
             * Implements Serializable, as every nested type here does, because Java serialization
             * of a DataEntity fails on any reachable field whose object is not serializable.
             */
            public static class Tabs implements Serializable {
                private int tab_id;
                private String tab_name;

                public int getTab_id() {
                    return tab_id;
                }

                public void setTab_id(int tab_id) {
                    this.tab_id = tab_id;
                }

                public String getTab_name() {
                    return tab_name;
                }

                public void setTab_name(String tab_name) {
                    this.tab_name = tab_name;
                }
            }
        }
    }
}
