/*
 * The outer class is an empty scope. The nested DataEntity is a topic record with start and end
 * positions, a name, a long id, a state, an image, a path, a remark, a contact and a hot flag.
 * Equality and hashing use the name only, so lists and sets treat topics with the same name as one
 * topic.
 */
package com.talvaza.forum.entity.pai;

public class TopicEntity {

    public static class DataEntity {
        /**
         * Plain ints with no check that start is at most end or that either is non-negative; they
         * play no part in equals.
         */
        private int startPosition;
        private int endPosition;
        private String name;
        private long id;
        private int state;
        private String imageUrl;
        private String path;
        private String remark;
        private ContactEntity contact;
        private boolean isHot;
        private String data;

        public int getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        public int getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public ContactEntity getContact() {
            return contact;
        }

        public void setContact(ContactEntity contact) {
            this.contact = contact;
        }

        public boolean isHot() {
            return isHot;
        }

        public void setHot(boolean isHot) {
            this.isHot = isHot;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        /** A topic is known by its name: "#x#" written in a post is the topic x of the list. */
        @Override
        public boolean equals(Object o) {
            // Only name counts, so two entries with ids 5 and 9 but the same name are equal. Two
            // entries with null names are also equal, since Objects.equals treats two nulls as
            // equal. The instanceof test lets a subclass match, and a null argument returns false.
            return o instanceof DataEntity && java.util.Objects.equals(name, ((DataEntity) o).name);
        }

        @Override
        public int hashCode() {
            // Objects.hashCode gives 0 for a null name, which matches equals. Changing name after
            // an entry is put in a HashSet leaves it in the wrong bucket.
            return java.util.Objects.hashCode(name);
        }

        public static class ContactEntity {
            private String nickname;
            private int user_id;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }
    }
}
