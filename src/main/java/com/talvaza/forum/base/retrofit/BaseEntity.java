/*
 * Holds one decoded server answer as plain fields with getters and setters; toString shows all
 * three for logging.
 */
package com.talvaza.forum.base.retrofit;

/**
 * The envelope every forum server answer comes in: ret (0 = success, otherwise an error code),
 * text (the server's message) and data (the payload).
 */
public class BaseEntity<T> {
    private int ret;
    private String text;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, so the output is only as readable as that class
        // makes it.
        return "BaseEntity{ret=" + ret + ", text='" + text + "', data=" + data + "}";
    }
}
