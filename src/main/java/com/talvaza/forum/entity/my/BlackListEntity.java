/*
 * The outer class holds no fields; only the nested BadMan carries data, one listed user with uid,
 * name and avatar, through getters and setters.
 */
package com.talvaza.forum.entity.my;

public class BlackListEntity {

    /** A user on the black list (user/black-list). */
    public static class BadMan {
        /**
         * uid is an int and stays 0 when not set.
         */
        private int uid;
        private String username;
        private String avatar;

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
    }
}
