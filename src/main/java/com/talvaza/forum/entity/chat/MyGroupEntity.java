/*
 * Models the groups answer as three nested levels: the outer object holds a MyGroupList in data,
 * and that holds a list of MyGroupData rows, each with gid, name, cover and eid. Nothing is given
 * a default, so a caller walking getData().getList() must check each level for null before
 * iterating.
 */
package com.talvaza.forum.entity.chat;

import java.util.List;

/** The groups the user is in. */
public class MyGroupEntity {
    private MyGroupList data;

    public MyGroupList getData() {
        return data;
    }

    public void setData(MyGroupList data) {
        this.data = data;
    }

    public static class MyGroupList {
        /**
         * Not initialised, so an absent list stays null, unlike the lists in ResultContactsEntity,
         * which start empty.
         */
        private List<MyGroupData> list;

        public List<MyGroupData> getList() {
            return list;
        }

        public void setList(List<MyGroupData> list) {
            this.list = list;
        }

        public static class MyGroupData {
            /**
             * Primitive int, so a missing gid reads as 0.
             */
            private int gid;
            private String name;
            private String cover;
            private String eid;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }
        }
    }
}
