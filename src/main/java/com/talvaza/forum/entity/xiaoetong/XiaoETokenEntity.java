/*
 * Holds a key and a value string, both null until set.
 */
package com.talvaza.forum.entity.xiaoetong;

/**
 * The XiaoE shop login token pair.
 */
public class XiaoETokenEntity {
    /**
     * The fields are public as well as having accessors, so code can change them directly without
     * going through the setters.
     */
    public String token_key;
    public String token_value;

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getToken_value() {
        return token_value;
    }

    public void setToken_value(String token_value) {
        this.token_value = token_value;
    }
}
