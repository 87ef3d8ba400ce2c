/*
 * Plain holder filled by the thread page. tag identifies the page, totalPage holds the page count
 * and likeNum the like count, and both ints are 0 until set.
 */
package app.core.base.event.forum;

/**
 * The thread page reports its page count and the thread's like count.
 */
public class TotalPageEvent {
    private String tag;
    private int totalPage;
    private int likeNum;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
