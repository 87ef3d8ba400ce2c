/*
 * Two fields with one-line accessors. attach_time is an int, so fractions of a second are not
 * kept, and it defaults to 0.
 */
package com.talvaza.forum.entity.my;

/** The user's voice introduction as uploaded to storage, with its length in seconds. */
public class AudioInfoEntity {
    private String url;
    private int attach_time;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getAttach_time() { return attach_time; }
    public void setAttach_time(int attach_time) { this.attach_time = attach_time; }
}
