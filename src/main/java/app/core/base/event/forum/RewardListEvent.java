/*
 * Mutable holder for a reward-list request from a thread page. tag identifies the page, order and
 * page are passed on as given, and headerTitle is text for the list's header. Nothing is checked,
 * and both ints are 0 when unset.
 */
package app.core.base.event.forum;

/**
 * The thread page asks for the list of rewards given to the thread.
 */
public class RewardListEvent {
    private String tag;
    private int order;
    private int page;
    private String headerTitle;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
