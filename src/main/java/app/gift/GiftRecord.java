/*
 * Describes one gift record: display and source entities, a count, a cost and a label, on top of
 * the text that TextHolder keeps. The same object also carries a send result, an order id and a
 * callback name. It exposes the inherited text as a tag and the display entity as a gift, so one
 * instance can serve both as a list row and as the send-result event.
 */
package app.gift;

import app.ui2.TextHolder;
import com.talvaza.forum.entity.gift.GiftDisplayEntity;
import com.talvaza.forum.entity.gift.GiftSourceEntity;

/**
 * 礼物记录条目。
 */
public class GiftRecord extends TextHolder {
    private GiftDisplayEntity display;
    private int count;
    private String label;
    private int cost;
    private GiftSourceEntity source;

    public GiftDisplayEntity getDisplay() {
        return this.display;
    }

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCost() {
        return this.cost;
    }

    public GiftSourceEntity getSource() {
        return this.source;
    }

    public void setDisplay(GiftDisplayEntity value) {
        this.display = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setCost(int value) {
        this.cost = value;
    }

    public void setSource(GiftSourceEntity value) {
        this.source = value;
    }

    // As the gift-send result event (the page's or post's gift request): its tag is the text.
    private int result;
    private int orderId;
    private String callbackName;

    public int getResult() {
        return result;
    }

    public void setResult(int value) {
        this.result = value;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int value) {
        this.orderId = value;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String value) {
        this.callbackName = value;
    }

    /**
     * Returns whatever text TextHolder currently holds, so the tag and the text are one value, not
     * two.
     */
    public String getTag() {
        return getText();
    }

    /**
     * Reads the same field as getDisplay, so a setDisplay call is seen through both getters.
     */
    public GiftDisplayEntity getGift() {
        return display;
    }
}
