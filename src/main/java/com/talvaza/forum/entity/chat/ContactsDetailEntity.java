/*
 * Mutable bean pairing one contact's int user_id with a nickname through plain getters and
 * setters.
 */
package com.talvaza.forum.entity.chat;

public class ContactsDetailEntity {
    /**
     * Reads 0 until set, so it cannot be told apart from a real 0.
     */
    private int user_id;
    private String nickname;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
