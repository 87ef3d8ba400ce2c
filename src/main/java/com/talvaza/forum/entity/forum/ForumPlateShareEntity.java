/*
 * Holds five share strings: title, url, desc, image and direct. Each is null until set and is
 * stored as given with no checks, so a consumer must cope with missing parts. url and direct are
 * separate fields, so filling one leaves the other null.
 */
package com.talvaza.forum.entity.forum;

/**
 * The share block of a board page (forum/forum-index ext.share): what the share sheet sends.
 */
public class ForumPlateShareEntity {
    private String title;
    private String url;
    private String desc;
    private String image;
    /** The app link the share opens in the app. */
    private String direct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
