/*
 * Models the full board tree in static nested levels: data holds a DataEntity list of ForumsEntity
 * parents, and each parent holds SubforumEntity children. Only the children carry an isfavor flag,
 * so a parent's follow state is not kept here. Every list starts null, so walking getData(), then
 * getForums(), then getSubforum() needs a null check at each step.
 */
package com.talvaza.forum.entity.forum;

import java.util.List;

/** All boards: parent boards with their sub-boards and whether the user follows each. */
public class ResultAllForumEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        public static class ForumsEntity {
            /**
             * Board ids here are Strings, while ForumListActivityEntity threads carry fid as an
             * int, so matching a thread to a board needs a conversion.
             */
            private String fid;
            private String name;
            /**
             * Null when unset rather than empty, so a parent without children must be handled
             * before looping.
             */
            private List<SubforumEntity> subforum;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            public static class SubforumEntity {
                private String fid;
                private String name;
                /**
                 * An int that reads 0 when absent; nothing here limits it to 0 or 1.
                 */
                private int isfavor;

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }
            }
        }
    }
}
