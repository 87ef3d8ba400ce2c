/*
 * Carries a gift-send result: which page (tag) and which callback it belongs to, a result code,
 * the order id and the gift shown. It has only getters and setters, and the gift object is stored
 * by reference, not copied.
 */
package app.core.base.event.gift;

import com.talvaza.forum.entity.gift.GiftDisplayEntity;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class GiftSendEvent {
    private String tag;
    private String callbackName;
    /**
     * An int code whose values only the listeners give meaning to; it reads 0 if never set.
     */
    private int result;
    private String orderId;
    private GiftDisplayEntity gift;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public GiftDisplayEntity getGift() {
        return gift;
    }

    public void setGift(GiftDisplayEntity gift) {
        this.gift = gift;
    }

}
