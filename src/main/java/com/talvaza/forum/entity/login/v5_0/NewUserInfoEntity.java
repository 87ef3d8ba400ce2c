/*
 * Keeps only the avatar string, with a getter and setter.
 */
package com.talvaza.forum.entity.login.v5_0;

/** Profile as answered by user/update. */
public class NewUserInfoEntity {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
