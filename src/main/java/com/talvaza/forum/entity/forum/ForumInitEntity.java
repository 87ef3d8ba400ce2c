/*
 * The outer class holds no fields; all data sits in the nested static DataEntity, which is built
 * and read on its own. The sort and type parts stay null unless their setters are called.
 */
package com.talvaza.forum.entity.forum;

/**
 * Answer of forum/get-forum: what a board offers to a new post (its sort types and theme types).
 */
public class ForumInitEntity {

    /**
     * The data block of the answer.
     */
    public static class DataEntity {
        /**
         * A String, unlike the int fid in ForumListActivityEntity, so comparing the two needs a
         * conversion, and Strings must be compared with equals, not ==.
         */
        private String fid;
        private String fname;
        private SortInfoEntity sort;
        private ThemeTypeEntity type;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }
    }
}
