package com.talvaza.forum.entity;

/**
 * The logger endpoint's answer: ret (0 = stored) and its message.
 */
public class UploadLogEntity {
    private int ret;
    private String text;

    public UploadLogEntity() {
    }

    public UploadLogEntity(int ret, String text) {
        this.ret = ret;
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
