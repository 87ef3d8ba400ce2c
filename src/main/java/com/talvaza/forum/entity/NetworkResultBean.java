/*
 * Pairs a title with a param of any type; both are set by the constructor and can be replaced
 * later through the setters.
 */
package com.talvaza.forum.entity;

import java.io.Serializable;

/**
 * Implements Serializable, but param is typed Object, so serializing an instance succeeds only
 * when the object stored in param is itself serializable.
 */
public class NetworkResultBean implements Serializable {

    private String title;
    private Object param;

    public NetworkResultBean(String title, Object param) {
        this.title = title;
        this.param = param;
    }

    public Object getParam() {
        return param;
    }

    public String getTitle() {
        return title;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
