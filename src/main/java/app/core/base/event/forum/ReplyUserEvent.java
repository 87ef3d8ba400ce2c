/*
 * Plain mutable holder of a reply target. tag names the asking page, pid the reply being answered,
 * and three strings describe the user replied to. Nothing is validated or defaulted, so unset
 * fields stay null.
 */
package app.core.base.event.forum;

/**
 * The thread page asks for the reply editor on one reply (pid) of a user.
 */
public class ReplyUserEvent {
    private String tag;
    private String pid;
    /**
     * The replied-to user's id, kept as a string like pid.
     */
    private String replyUid;
    private String replyName;
    private String replyHintName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyHintName() {
        return replyHintName;
    }

    public void setReplyHintName(String replyHintName) {
        this.replyHintName = replyHintName;
    }
}
