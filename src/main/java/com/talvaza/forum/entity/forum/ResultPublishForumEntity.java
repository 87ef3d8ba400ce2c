package com.talvaza.forum.entity.forum;

/**
 * Answer of forum/post-new-thread and forum/reply-thread: the thread the post went into.
 */
public class ResultPublishForumEntity {

    /**
     * The data block of the answer.
     */
    public static class ResultForumEntity {
        private int tid;
        private int pid;
        /** A notice the server may add (e.g. "awaiting review"); null when there is none. */
        private String tips;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
