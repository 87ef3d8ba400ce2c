/*
 * Wraps an int ret, a text string and a nested DataEntity whose only content is an int order_id.
 */
package com.talvaza.forum.entity.wallet;

public class CreateOrderEntity {
    private int ret;
    private String text;
    private DataEntity data;

    /**
     * Returns null until setData is called, so callers must check it before calling getOrder_id.
     */
    public DataEntity getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class DataEntity {
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
