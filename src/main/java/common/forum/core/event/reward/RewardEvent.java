/*
 * Carries the outcome of a reward or pay step back to the page. It holds the tag and callback name
 * for the answer, a type, a result code, a pay type, the amount, the order id, a description and
 * an error text. The result reads 0 until set, which is neither 1 nor 2, so an unset result
 * reports neither success nor failure. The amount is a float, so a value such as 0.1 is held only
 * approximately; orderId is an int.
 */
package common.forum.core.event.reward;

/** A reward / pay step the page asked for ended (result 1 success, 2 failure). */
public class RewardEvent {
    private String tag;
    private int type;
    private int result;
    private int payType;
    private float amount;
    private int orderId;
    private String desc;
    private String error;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
