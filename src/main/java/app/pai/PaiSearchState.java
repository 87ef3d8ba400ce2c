/*
 * Keeps the state of a search: the keyword, the page index reached and a total. All start at null
 * or zero and are set only through setters, with no check here that the page index stays within
 * the total.
 */
package app.pai;

/**
 * Pai 搜索状态条目。
 */
public class PaiSearchState {
    private int total;
    private int pageIndex;
    private String keyword;

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public int getTotal() {
        return this.total;
    }

    public void setPageIndex(int value) {
        this.pageIndex = value;
    }

    public void setKeyword(String value) {
        this.keyword = value;
    }

    public void setTotal(int value) {
        this.total = value;
    }
}
