package com.talvaza.forum.entity.forum;

/**
 * Answer of a reply posted to a page's own reply address: the post it made.
 */
public class CustomReplyEntity {
    private int tid;
    private int pid;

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
}
