/*
 * Bus message carrying one tab id, which is 0 until setTabId is called.
 */
package app.forum.core.event.forum;

/**
 * Posted by the board page when it re-reads a new intent, with its current tab id.
 */
public class ForumInfoEvent {
    private int tabId;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
