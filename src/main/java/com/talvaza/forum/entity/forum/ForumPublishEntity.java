/*
 * Holds one part of a post: its int position, a content string and a url, with one-line accessors.
 * position is an int, so an unset part reads as position 0.
 */
package com.talvaza.forum.entity.forum;

/** One part (text or media key) of a forum post being published. */
public class ForumPublishEntity {
    private int position;
    private String content;
    private String url;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
