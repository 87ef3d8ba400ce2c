/*
 * Holds a listed user's int uid, username, avatar and a UserTagEntity from the my package,
 * referenced by its full name. Because the class is Serializable, a non-null tags value must also
 * be Serializable or writing the object throws NotSerializableException; uid reads 0 when absent.
 */
package com.talvaza.forum.entity.common;

import java.io.Serializable;

/** A user as lists show one: id, name and avatar. */
public class CommonUserEntity implements Serializable {
    private int uid;
    private String username;
    private String avatar;
    private com.talvaza.forum.entity.my.UserTagEntity tags;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public com.talvaza.forum.entity.my.UserTagEntity getTags() {
        return tags;
    }

    public void setTags(com.talvaza.forum.entity.my.UserTagEntity tags) {
        this.tags = tags;
    }
}
