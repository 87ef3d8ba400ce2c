/*
 * Plain holder with no tag. envelopeId names the packet and status its new state, both as ints, so
 * the packet id is the only key a listener gets.
 */
package app.core.base.event.packet;

/** A packet of the user's packet list changed state (status as RedPacketListEntity's). */
public class RedPacketEvent {
    private int envelopeId;
    private int status;

    public int getEnvelopeId() {
        return envelopeId;
    }

    public void setEnvelopeId(int envelopeId) {
        this.envelopeId = envelopeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
