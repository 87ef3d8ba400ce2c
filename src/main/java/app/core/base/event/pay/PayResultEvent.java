/*
 * Two ints only: resultCode for the payment's outcome and targetId for what was paid for. There is
 * no tag or callback field.
 */
package app.core.base.event.pay;

/** Event posted on the app's bus (MyApplication.getBus()) when a payment ends; fields as its listeners read them. */
public class PayResultEvent {
    private int resultCode;
    private int targetId;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
