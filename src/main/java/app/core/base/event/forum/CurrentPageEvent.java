/*
 * Mutable data holder with no logic. The tag marks which thread page is reporting, and currentPage
 * holds the page number it now shows.
 */
package app.core.base.event.forum;

/**
 * The thread page reports the page it shows.
 */
public class CurrentPageEvent {
    private String tag;
    private int currentPage;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
