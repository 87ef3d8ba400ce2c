/*
 * Pairs the page's data string with a Params object; both are null until set, so callers need a
 * check before using either.
 */
package com.talvaza.forum.entity.forum;

/**
 * A thread's detail page as the post screen loads it (wap/view-thread-advance): the page's HTML
 * and the thread's parameters.
 */
public class PostData {
    private String data;
    private Params params;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
