/*
 * Pairs a reply entity with its floor number. The constructor takes the floor first and the reply
 * second, and both can be replaced afterwards through setters.
 */
package app.pai;

import com.talvaza.forum.entity.pai.newpai.PaiReplyEntity;

/**
 * 派回复条目。
 */
public class PaiReplyItem {

    private int floor;

    private PaiReplyEntity reply;

    public PaiReplyItem(int floor, PaiReplyEntity reply) {

        this.floor = floor;

        this.reply = reply;

    }

    public PaiReplyEntity getReply() {

        return this.reply;

    }

    public int getFloor() {

        return this.floor;

    }

    public void setReply(PaiReplyEntity value) {

        this.reply = value;

    }

    public void setFloor(int value) {

        this.floor = value;

    }

}
