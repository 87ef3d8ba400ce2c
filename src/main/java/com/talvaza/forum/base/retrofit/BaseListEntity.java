/*
 * Plain holder of one page of results: the item list plus page, total and has_more, kept as the
 * answer gave them.
 */
package com.talvaza.forum.base.retrofit;

import java.util.List;

/**
 * A paged list inside BaseEntity's data: the items of one page and the page facts.
 */
public class BaseListEntity<T> {
    private List<T> list;
    private int page;
    private int total;
    /**
     * Kept as an int under the answer's field name; its getter and setter keep the underscore too.
     */
    private int has_more;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }
}
