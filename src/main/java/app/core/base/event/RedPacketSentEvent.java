package app.core.base.event;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class RedPacketSentEvent {
    private int targetType;
    private int targetId;

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

}
