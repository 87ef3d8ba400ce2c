/*
 * Holds two int privacy choices, whose meanings are given in the field comments. The class is
 * Serializable with a fixed serialVersionUID, and the setters accept any int without checking its
 * range.
 */
package com.talvaza.forum.entity;

import java.io.Serializable;

public class PrivacyEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized copies readable only while the fields stay
     * compatible; changing the number makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = -1408372978426486075L;

    /**0所有人可见 1.关注可见*/
    private int user_list_who;
    /**0所有时间可见 1.3个月内可见 2.半年内可见*/
    private int user_list_how_long;


    public int getUser_list_how_long() {
        return user_list_how_long;
    }

    public int getUser_list_who() {
        return user_list_who;
    }

    public void setUser_list_how_long(int user_list_how_long) {
        this.user_list_how_long = user_list_how_long;
    }

    public void setUser_list_who(int user_list_who) {
        this.user_list_who = user_list_who;
    }
}
