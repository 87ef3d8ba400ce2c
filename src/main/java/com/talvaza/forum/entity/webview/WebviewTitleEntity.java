/*
 * Pairs one url with two title strings, the page's own and the one set by script, all null until
 * set, with plain accessors and no checks.
 */
package com.talvaza.forum.entity.webview;

/** A title the web screen has seen for one url: the page's own title and the one its JS set. */
public class WebviewTitleEntity {
    private String url;
    private String title;
    /**
     * jsTitle is a separate field from title, so setting one never changes the other.
     */
    private String jsTitle;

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

    public String getJsTitle() {
        return jsTitle;
    }

    public void setJsTitle(String jsTitle) {
        this.jsTitle = jsTitle;
    }
}
