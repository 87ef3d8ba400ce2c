/*
 * Serves only as the outer holder of AttacheEntity, which InfoFlowListEntity reuses for its
 * attachment list. The outer class itself has no fields.
 */
package com.talvaza.forum.entity.home;

import java.io.Serializable;

/** A feed item's media: its attachments, each an image url and its size. */
public class InfoFlowEntity implements Serializable {

    public static class AttacheEntity implements Serializable {
        private String url;
        /**
         * Width and height default to 0 when absent, which leaves any ratio built on width
         * undefined.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
