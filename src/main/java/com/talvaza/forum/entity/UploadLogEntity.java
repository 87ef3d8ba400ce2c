/*
 * A logger answer bean with public fields plus accessors. The no-argument constructor lets JSON
 * mapping create it, and the two-argument one builds a result in code, such as new
 * UploadLogEntity(0, msg) for a stored log.
 */
package com.talvaza.forum.entity;

/**
 * The logger endpoint's answer: code (0 = stored) and its message.
 */
public class UploadLogEntity {
    public int code;
    public String msg;

    public UploadLogEntity() {
    }

    public UploadLogEntity(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
