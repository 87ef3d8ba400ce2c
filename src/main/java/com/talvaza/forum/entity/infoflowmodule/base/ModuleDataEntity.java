package com.talvaza.forum.entity.infoflowmodule.base;

import java.util.List;

/**
 * A module feed page: head, top and feed modules and the cursor of the next page.
 */
public class ModuleDataEntity {

    public static class DataEntity {
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> feed;
        private int cursor;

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
    }
}
