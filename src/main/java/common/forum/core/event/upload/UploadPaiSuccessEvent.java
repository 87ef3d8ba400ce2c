/*
 * Holds only the sid of the published post, which reads 0 until set.
 */
package common.forum.core.event.upload;

/** A pai post was published. */
public class UploadPaiSuccessEvent {
    private int sid;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
