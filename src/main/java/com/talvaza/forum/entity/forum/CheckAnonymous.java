package com.talvaza.forum.entity.forum;

/**
 * Answer of forum/check-anonymous: whether the board lets this user post without a name.
 */
public class CheckAnonymous {
    private int is_anonymous;

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }
}
