/*
 * Holds only a reason string and no tag, so the event itself does not name a screen.
 */
package common.forum.core.event.js;

/** JS bridge event: A share failed, with the reason. */
public class H5ShareFailedEvent {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
