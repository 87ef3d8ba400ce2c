/*
 * Data holder that pairs a cover value and a remark with a nested user record. Every accessor only
 * reads or writes one field, so nothing is validated or copied, and user stays null until it is
 * set.
 */
package com.talvaza.forum.entity.my;

/** The profile header module (type 134): cover, the remark the viewer gave, and the user. */
public class PersonHeadItemEntity {
    /**
     * Stored as an int rather than an image address like the user's avatar string; the shown code
     * gives its values no names.
     */
    private int cover;
    private String remark_name;
    private UserEntity user;

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Nested user summary with id, name, avatar, signature and two counts. The outer remark_name
     * is held separately from username here, so a display can show either one.
     */
    public static class UserEntity {
        private int uid;
        private String username;
        private String avatar;
        private String signature;
        /**
         * Both counts start at zero and are plain ints, so nothing keeps them non-negative or in
         * any relation to each other.
         */
        private int follow_num;
        private int fans_num;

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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }
    }
}
