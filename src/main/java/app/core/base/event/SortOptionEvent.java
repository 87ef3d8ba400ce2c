/*
 * Carries one sort, order and filter choice with a string tag, filled through setters before it is
 * posted. Unset ints read as 0 and the tag as null; the event neither checks nor compares any of
 * them.
 */
package app.core.base.event;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class SortOptionEvent {
    private String tag;
    private int sortType;
    private int orderType;
    private int filterType;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

}
