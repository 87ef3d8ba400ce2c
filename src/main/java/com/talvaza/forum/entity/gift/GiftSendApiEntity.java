/*
 * Holds two ints, an order id and an is_pay flag, both reading 0 until their setters run.
 */
package com.talvaza.forum.entity.gift;

public class GiftSendApiEntity {
    private int order_id;
    private int is_pay;

    public int getIs_pay() {
        return is_pay;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
