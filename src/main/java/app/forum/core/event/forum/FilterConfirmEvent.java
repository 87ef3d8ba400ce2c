/*
 * Mutable bus message filled through setters; strings that are not set stay null and numbers stay
 * 0.
 */
package app.forum.core.event.forum;

/**
 * A filter was confirmed in the board's filter popup (action "fliter_confirm"): the tab page of that page type reloads with the sort id (filterType) and sort info (filter).
 */
public class FilterConfirmEvent {
    private String action;
    /**
     * pageType tells subscribers which tab page the filter is for. filterType and filter are set
     * separately, so a poster has to fill both.
     */
    private int pageType;
    private int filterType;
    private String filter;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
