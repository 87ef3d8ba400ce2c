/*
 * Bean for one red packet as it appears in a message or post: the packet and message ids, the
 * target it was sent to, the sender, its state and amounts, and the read-gating values. Apart from
 * isNeedRead, every accessor returns its field unchanged, so the rules about state live in the
 * code that reads them. Amounts are strings kept as sent and never parsed here.
 */
package com.talvaza.forum.entity.chat;

import com.talvaza.forum.entity.packet.SendPacketEntity;

/**
 * A red packet as a chat message or a post/pai shows it, opened through ChatRedPacketDialog.
 */
public class ChatRedPacketEntity {

    private int pid;
    private String eid;
    private String emMessageId;
    /**
     * targetType is an enum reference, so it is null until set. Only together with targetId does
     * it name what the packet was sent to.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;
    private int uid;
    private String userName;
    private String userAvatar;
    /**
     * status is an int not interpreted here. msg and failureMsg are separate texts, both kept as
     * sent.
     */
    private int status;
    private String msg;
    private String failureMsg;
    private String amt;
    /**
     * needRead is stored as an int, and isNeedRead turns it into a flag.
     */
    private int needRead;
    /**
     * read_time_max is an int taken as sent and is 0 when its key is absent. read_amt, like amt,
     * is a string.
     */
    private int read_time_max;
    private boolean readAmtEmpty;
    private String read_amt;

    public int getPid() {
        return pid;
    }

    public void setPid(int value) {
        this.pid = value;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String value) {
        this.eid = value;
    }

    public String getEmMessageId() {
        return emMessageId;
    }

    public void setEmMessageId(String value) {
        this.emMessageId = value;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType value) {
        this.targetType = value;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int value) {
        this.targetId = value;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int value) {
        this.uid = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String value) {
        this.userAvatar = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String value) {
        this.msg = value;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String value) {
        this.failureMsg = value;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String value) {
        this.amt = value;
    }

    public int getNeedRead() {
        return needRead;
    }

    public void setNeedRead(int value) {
        this.needRead = value;
    }

    public int getRead_time_max() {
        return read_time_max;
    }

    public void setRead_time_max(int value) {
        this.read_time_max = value;
    }

    /**
     * getReadAmtEmpty and isReadAmtEmpty both return the same readAmtEmpty field, so either name
     * reads the same value.
     */
    public boolean getReadAmtEmpty() {
        return readAmtEmpty;
    }

    public void setReadAmtEmpty(boolean value) {
        this.readAmtEmpty = value;
    }

    public String getRead_amt() {
        return read_amt;
    }

    public void setRead_amt(String value) {
        this.read_amt = value;
    }

    /**
     * Any positive value counts: needRead 1 or 3 gives true, and 0 or a negative gives false.
     */
    public boolean isNeedRead() {
        return needRead > 0;
    }

    public boolean isReadAmtEmpty() {
        return readAmtEmpty;
    }

}
