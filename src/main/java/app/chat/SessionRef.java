/*
 * Holds one session id as a boxed Long, so it can be null until it is set.
 */
package app.chat;

/**
 * 会话引用条目。
 */
public class SessionRef {

    public Long sessionId;

    public Long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(Long value) {
        this.sessionId = value;
    }
}
