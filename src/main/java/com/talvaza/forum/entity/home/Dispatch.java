/*
 * Carries two strings, url and time, in a Serializable bean so it can be written with Java
 * serialization.
 */
package com.talvaza.forum.entity.home;

import java.io.Serializable;

/** The skin package the server dispatches: its apk url and its version time ("0" removes the skin). */
public class Dispatch implements Serializable {
    private String url;
    /**
     * Kept as a String, so the "0" case is a text comparison, not a numeric one.
     */
    private String time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
