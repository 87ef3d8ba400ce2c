/*
 * Reports the end of a page-started payment: the tag and callback name for answering the page, the
 * order id, a result code and an error message. The code reads 0 until set, and 0 is not the 9000
 * success value, so an event whose code was never set does not read as success.
 */
package common.forum.core.event.pay;

/** A payment the page started ended (code 9000 success). */
public class PayResultEvent {
    private String tag;
    private int orderId;
    private int code;
    private String errorMessage;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
