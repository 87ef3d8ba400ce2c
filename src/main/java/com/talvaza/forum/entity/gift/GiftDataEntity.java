/*
 * Serializable record of one gift: its numeric id, a cover string and a count kept as a String.
 */
package com.talvaza.forum.entity.gift;

import java.io.Serializable;

public class GiftDataEntity implements Serializable {

    private static final long serialVersionUID = 571947576690113796L;

    private String cover;
    private int gid;
    /**
     * Stored as text, so callers parse it before arithmetic; null until setNum is called.
     */
    private String num;

    public String getCover() {
        return cover;
    }

    public int getGid() {
        return gid;
    }

    public String getNum() {
        return num;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
