/*
 * Holds a sort order and an ascending flag, each with a getter and setter, plus a tid and a like
 * flag that are only written through setters.
 */
package app.pai;

/**
 * Pai 排序选项。
 */
public class PaiSortOption {
    private int sortOrder;
    private boolean ascending;

    public int getSortOrder() {
        return this.sortOrder;
    }

    public boolean isAscending() {
        return this.ascending;
    }

    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

    public void setAscending(boolean value) {
        this.ascending = value;
    }

    /**
     * tid is a boxed Integer, so it stays null until setTid is called.
     */
    private Integer tid;
    private boolean like;

    public void setTid(Integer value) {
        this.tid = value;
    }

    public void setLike(boolean value) {
        this.like = value;
    }
}
