/*
 * Carries one int flag, is_join_meet, read and written through plain accessors.
 */
package com.talvaza.forum.entity.my;

public class UserTagEntity {
    private int is_join_meet;

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }
}
