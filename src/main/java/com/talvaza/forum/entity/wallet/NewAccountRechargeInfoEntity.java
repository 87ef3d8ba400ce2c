/*
 * Holds int is_open and order_id plus min and max as Strings, with no wrapper fields and no null
 * handling, so unset min and max read as null.
 */
package com.talvaza.forum.entity.wallet;

public class NewAccountRechargeInfoEntity {
    private int is_open;
    private int order_id;
    /**
     * min and max are Strings, so any range check needs both parsed first.
     */
    private String min;
    private String max;

    public int getIs_open() {
        return is_open;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
