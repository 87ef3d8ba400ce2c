/*
 * The nested Data holds a list of avatar strings, a register text and a single avatar string, each
 * with a getter and setter; the outer class has no fields.
 */
package com.talvaza.forum.entity.login;

import java.util.List;

public class UserDefaultAvatarEntity {

    public static class Data {
        /**
         * avatars is stored by reference and may be null or empty. avatar is a separate single
         * value, not an element this class picks from the list.
         */
        private List<String> avatars;
        private String register_text;
        private String avatar;

        public List<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public String getRegister_text() {
            return register_text;
        }

        public void setRegister_text(String register_text) {
            this.register_text = register_text;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
