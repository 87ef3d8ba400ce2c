/*
 * Plain mutable holder. Unlike the page events it has no tag, only the thread id and the posted
 * text, both as strings.
 */
package app.core.base.event.forum;

/**
 * A reply to thread tid was posted with this content.
 */
public class ForumReplySuccessEvent {
    private String tid;
    private String content;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
