/*
 * Two public strings with accessors over the same fields; PublishForumPageData starts with an
 * empty instance, so both are null until set.
 */
package com.talvaza.forum.newforum.entity;

import java.io.Serializable;

/** The music a post carries: its file url and name. */
public class MusicModel implements Serializable {
    public String url;
    public String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
