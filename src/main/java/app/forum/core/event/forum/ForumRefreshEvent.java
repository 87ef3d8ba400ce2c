/*
 * Bus message with one tab id, 0 until set, that picks the tab page to reload.
 */
package app.forum.core.event.forum;

/**
 * A board page's pull-to-refresh: the tab page with this tab id reloads from its first page.
 */
public class ForumRefreshEvent {
    private int tabId;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
