/*
 * The outer class is an empty scope. The nested DataEntity holds two ids (tid and id), a name and
 * image, tips, a share link and image, a direct link, a rename int and a feed of raw data strings.
 * All of these are read and written through plain accessors with no checks.
 */
package com.talvaza.forum.entity.pai;

import java.util.List;

public class Pai_PublishSuccessEntity {

    public static class DataEntity {
        /**
         * Public while the other fields are private, so it can be read or changed without the
         * accessors.
         */
        public int share_status;
        private String name;
        private String img;
        private int rename;
        /**
         * tid and id are separate ints with no check tying them together; nothing here says which
         * one a caller should use.
         */
        private int tid;
        private String tips;
        /**
         * Starts null rather than empty, so check it before iterating.
         */
        private List<FeedEntity> feed;
        private int id;
        private String share_url;
        private String share_img;
        private String direct;

        public int getShare_status() {
            return share_status;
        }

        public void setShare_status(int share_status) {
            this.share_status = share_status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getRename() {
            return rename;
        }

        public void setRename(int rename) {
            this.rename = rename;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<FeedEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<FeedEntity> feed) {
            this.feed = feed;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        /**
         * Each feed entry is only a raw data string; any parsing of it happens outside this class.
         */
        public static class FeedEntity {
            private String data;

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }
    }
}
