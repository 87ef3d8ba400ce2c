/*
 * Carries one page request: a page number, a page size and a content string.
 */
package app.pai;

/**
 * Pai 分页查询条目。
 */
public class PaiPagingQuery {

    private int pageSize;
    private String content;
    private int pageNumber;

    /**
     * The arguments come in the order pageNumber, pageSize, content, which differs from the field
     * order. Both ints are stored unchecked, so a page size of zero is kept as zero.
     */
    public PaiPagingQuery(int pageNumber, int pageSize, String content) {
        this.content = content;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getContent() {
        return this.content;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setPageSize(int value) {
        this.pageSize = value;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public void setPageNumber(int value) {
        this.pageNumber = value;
    }
}
