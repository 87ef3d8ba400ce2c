/*
 * Bus message built with the new thread's id and the tab id; fid and title are optional extras
 * added through setters.
 */
package app.forum.core.event.forum;

/**
 * A thread was published (UpLoadService): the board's tab page with this tab id reloads from its
 * first page with the new thread in it.
 */
public class PublishSuccessEvent {
    private String tid;
    private int tabId;
    /**
     * fid is kept as text here and, like title, stays null unless it is set.
     */
    private String fid;
    private String title;

    public PublishSuccessEvent(String tid, int tabId) {
        this.tid = tid;
        this.tabId = tabId;
    }

    public String getTid() {
        return tid;
    }

    public int getTabId() {
        return tabId;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
