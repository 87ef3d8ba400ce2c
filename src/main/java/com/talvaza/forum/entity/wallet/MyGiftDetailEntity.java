/*
 * Wraps an int ret, a text string and a list of MyGiftDeatilData items, each holding five strings:
 * cover, url, title, date and from.
 */
package com.talvaza.forum.entity.wallet;

import java.util.List;

public class MyGiftDetailEntity {
    private int ret;
    private String text;
    private List<MyGiftDeatilData> data;

    /**
     * May return null when no list was set; only the string getters in this file supply
     * empty-string defaults.
     */
    public List<MyGiftDeatilData> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public void setData(List<MyGiftDeatilData> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Each getter here replaces a null field with an empty string, so values can be shown or
     * concatenated without null checks, while an empty result cannot be told apart from an
     * explicitly stored empty string.
     */
    public static class MyGiftDeatilData {
        private String cover;
        private String url;
        private String title;
        private String date;
        private String from;

        public String getCover() {
            return cover != null ? cover : "";
        }

        public String getDate() {
            return date != null ? date : "";
        }

        public String getFrom() {
            return from != null ? from : "";
        }

        public String getTitle() {
            return title != null ? title : "";
        }

        public String getUrl() {
            return url != null ? url : "";
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
