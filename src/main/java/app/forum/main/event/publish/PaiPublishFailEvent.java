/*
 * Immutable event with one int, the sending index, fixed at construction so receivers can find
 * which pending post failed.
 */
package app.forum.main.event.publish;

/** Publishing the pai post at this sending index failed. */
public class PaiPublishFailEvent {
    private final int sendingIndex;

    public PaiPublishFailEvent(int sendingIndex) { this.sendingIndex = sendingIndex; }

    public int getSendingIndex() { return sendingIndex; }
}
