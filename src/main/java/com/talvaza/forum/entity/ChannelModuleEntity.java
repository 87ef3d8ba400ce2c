/*
 * Holds one channel page as the server sends it: three lists of module items for the head, top and
 * feed areas, plus ext with the page title, share card and tabs. It is a plain bean filled by JSON
 * mapping through its setters, so each property matches a JSON key by name. Any key the answer
 * lacks stays null, or 0 for ints.
 */
package com.talvaza.forum.entity;

import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class ChannelModuleEntity {
    /**
     * Each list keeps its ModuleItemEntity items in the server's order. A missing key leaves the
     * list null rather than empty, so a reader must check for null before iterating.
     */
    private List<ModuleItemEntity> head;
    private List<ModuleItemEntity> top;
    private List<ModuleItemEntity> feed;
    /**
     * ext is null when the answer has no ext object, and then the title, share card and tabs are
     * all unavailable.
     */
    private ExtBean ext;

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

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    /**
     * Page-level extras. title, share and tabs can each be absent on their own, and each then
     * reads as null.
     */
    public static class ExtBean {
        private String title;
        private ShareBean share;
        /**
         * The fully qualified name is the same TabsBean type declared below. Tab order follows the
         * JSON array.
         */
        private List<ChannelModuleEntity.ExtBean.TabsBean> tabs;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public List<ChannelModuleEntity.ExtBean.TabsBean> getTabs() {
            return tabs;
        }

        public void setTabs(List<ChannelModuleEntity.ExtBean.TabsBean> tabs) {
            this.tabs = tabs;
        }

        /**
         * Everything a share of this channel page carries: url, title, content, pic and direct,
         * all strings passed on as received and none parsed or checked here.
         */
        public static class ShareBean {
            private String url;
            private String title;
            private String content;
            private String pic;
            private String direct;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }
        }

        /**
         * One tab of the channel. The getters keep the underscores of tab_id and tab_name, so
         * mapping by property name still matches those JSON keys.
         */
        public static class TabsBean {
            /**
             * tab_id and type are ints, so a tab without those keys reads 0 for each, and type 0
             * falls in the module feed case.
             */
            private int tab_id;
            private String tab_name;
            /** The tab's column type: 1 info flow, 2 special topic, 3 activities; other: the module feed. */
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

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
