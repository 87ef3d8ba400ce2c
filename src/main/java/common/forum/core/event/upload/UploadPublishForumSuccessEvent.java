/*
 * Carries the new post's tid and fid together with its title. Both ids are ints that read 0 until
 * set, and the title is null until set.
 */
package common.forum.core.event.upload;

/** A forum post was published. */
public class UploadPublishForumSuccessEvent {
    private int tid;
    private int fid;
    private String title;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
