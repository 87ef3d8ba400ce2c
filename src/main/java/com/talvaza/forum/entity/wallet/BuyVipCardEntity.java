/*
 * Holds an int ret, a text string and a plain int data value; data and ret read 0 and text reads
 * null until they are set.
 */
package com.talvaza.forum.entity.wallet;

public class BuyVipCardEntity {
    private int ret;
    private String text;
    private int data;

    public int getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }
}
