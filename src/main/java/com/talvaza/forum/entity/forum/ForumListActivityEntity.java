/*
 * Models a board's thread page in three static nested levels: the outer data, a DataEntity list,
 * ThreadEntity rows, and ImgsEntity images inside each row. Because the nested types are static,
 * each can be created without an instance of the enclosing type. No field gets a default, so every
 * object and list may be null, and a reader goes getData(), then getList(), then each thread's
 * getImgs(), with a null check at each step. Numeric fields mix ints, a boxed Long and
 * numeric-looking Strings.
 */
package com.talvaza.forum.entity.forum;

import java.util.List;

/** A page of a board's threads. */
public class ForumListActivityEntity {
    /**
     * Null until set; getData().getList() needs a check at both levels.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Not initialised, so an absent list stays null rather than empty.
         */
        private List<ThreadEntity> list;

        public List<ThreadEntity> getList() {
            return list;
        }

        public void setList(List<ThreadEntity> list) {
            this.list = list;
        }

        public static class ThreadEntity {
            private int tid;
            private String subject;
            private List<ImgsEntity> imgs;
            /**
             * A boxed Long, unlike the other numeric fields, so it can be null; unboxing it into a
             * long while unset throws NullPointerException.
             */
            private Long uploadItemDBId;
            private int fid;
            private int authorid;
            private String author;
            /**
             * Stored as a String while hits is an int, so replies and attnum need parsing before
             * arithmetic, and Integer.parseInt throws NumberFormatException on text such as an
             * empty string.
             */
            private String replies;
            /**
             * postdate and lastdate are kept as raw strings; no date parsing or ordering happens
             * in this class.
             */
            private String postdate;
            private int hits;
            private String icon;
            private String fname;
            /**
             * Primitive int: an absent threadtype reads as 0, the same as an explicit 0.
             */
            private int threadtype;
            private String lastdate;
            private String attnum;

            /**
             * May return null; compare with Objects.equals or check first rather than unboxing.
             */
            public Long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(Long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public int getAuthorid() {
                return authorid;
            }

            public void setAuthorid(int authorid) {
                this.authorid = authorid;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public int getHits() {
                return hits;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public int getThreadtype() {
                return threadtype;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
            }

            public String getLastdate() {
                return lastdate;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
            }

            public String getAttnum() {
                return attnum;
            }

            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }


            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            /**
             * One image of a thread, with url and attachurl kept as separate strings. width and
             * height read 0 when absent, so an aspect ratio computed from them must guard against
             * dividing by zero.
             */
            public static class ImgsEntity {
                private String url;
                private String attachurl;
                private int width;
                private int height;

                public String getAttachurl() {
                    return attachurl;
                }

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }


                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
