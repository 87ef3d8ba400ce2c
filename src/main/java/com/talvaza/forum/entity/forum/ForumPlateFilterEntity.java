/*
 * Holds the int sortid, display name and sortinfo string of one filter sort. sortid reads 0 when
 * unset, and sortinfo is kept as an opaque string that this class never parses.
 */
package com.talvaza.forum.entity.forum;

/**
 * One sort of a board's filter popup (the board's "sort" list in forum/forum-index): its name, and
 * the sortid and sortinfo the board's tab pages send to forum/forum-index once it is chosen.
 */
public class ForumPlateFilterEntity {
    private int sortid;
    private String name;
    private String sortinfo;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortinfo() {
        return sortinfo;
    }

    public void setSortinfo(String sortinfo) {
        this.sortinfo = sortinfo;
    }
}
