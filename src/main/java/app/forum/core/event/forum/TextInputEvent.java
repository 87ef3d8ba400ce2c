/*
 * Bus message holding one thread id. It is null until setThreadId is called, and the class comment
 * allows it to be empty, so readers check both.
 */
package app.forum.core.event.forum;

/**
 * A post being published was sent: the board's tab pages redraw their list with it marked as sent (its thread id, may be empty).
 */
public class TextInputEvent {
    private String threadId;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
