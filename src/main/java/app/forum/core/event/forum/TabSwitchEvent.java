/*
 * Bus message holding the page type of the tapped tab, 0 until it is set.
 */
package app.forum.core.event.forum;

/**
 * The board's current tab was tapped again: the tab page of this page type scrolls to the top.
 */
public class TabSwitchEvent {
    private int pageType;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
