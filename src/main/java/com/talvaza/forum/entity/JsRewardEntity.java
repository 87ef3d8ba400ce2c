/*
 * Holds the parameters of one reward request as private fields with getters and setters and no
 * other logic. fid, reward_type, target_id, type and uid are ints that read 0 until set, and desc,
 * descplaceholder and target_url are Strings that read null until set.
 */
package com.talvaza.forum.entity;

public class JsRewardEntity {

    /**
     * desc :
     * descplaceholder : 感谢您为我们的付出
     * fid : 55
     * reward_type : 1
     * target_id : 5
     * target_url :
     * type : 2
     * uid : 3
     */

    private String desc;
    /**
     * descplaceholder is separate from desc, so setting one leaves the other unchanged; in the
     * sample, desc is empty while the placeholder holds text.
     */
    private String descplaceholder;
    private int fid;
    /**
     * reward_type and type are two distinct int fields; nothing here relates their values or
     * limits their range.
     */
    private int reward_type;
    private int target_id;
    private String target_url;
    private int type;
    private int uid;

    public String getDesc() {
        return desc;
    }

    public String getDescplaceholder() {
        return descplaceholder;
    }

    public int getFid() {
        return fid;
    }

    public int getReward_type() {
        return reward_type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public String getTarget_url() {
        return target_url;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescplaceholder(String descplaceholder) {
        this.descplaceholder = descplaceholder;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
