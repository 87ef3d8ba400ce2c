/*
 * Models a template push as flat strings plus a list of nested Setting rows, each a name and a
 * value. The list is not created by the class, so setting is null until set and callers iterating
 * it need a null check. The date stays a raw string, and no parsing happens here.
 */
package com.talvaza.forum.entity.chat.service;

import java.util.List;

/**
 * Template push (showType 101): title, date, rows of name/value settings, content and a detail link.
 */
public class ServicePushTemplateEntity {

    private String title;
    private String date;
    /**
     * Rows keep whatever order the stored List has; setSetting keeps the given list itself, not a
     * copy.
     */
    private List<Setting> setting;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public List<Setting> getSetting() {
        return setting;
    }

    public void setSetting(List<Setting> value) {
        this.setting = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    /** One name/value row of a template push. */
    public static class Setting {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        /**
         * The parameter is named value but is written to name; the field called value is left
         * untouched.
         */
        public void setName(String value) {
            this.name = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
