/*
 * Immutable event carrying only the sending index of the affected post, set once in the
 * constructor.
 */
package app.forum.main.event.publish;

/** Publishing the post at this sending index failed or was refused (its draft is kept). */
public class PublishStatusEvent {
    private final int sendingIndex;

    public PublishStatusEvent(int sendingIndex) { this.sendingIndex = sendingIndex; }

    public int getSendingIndex() { return sendingIndex; }
}
