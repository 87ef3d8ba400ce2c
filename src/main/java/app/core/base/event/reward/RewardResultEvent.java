/*
 * Carries the outcome of a reward payment back to the page that asked. tag and callbackName
 * address it; source, payType and rewardType are int codes; rewardInfo holds the reward details;
 * gold the amount; orderId and targetId the order and what it was for; and error a failure
 * message. It has only getters and setters, and rewardInfo is kept by reference.
 */
package app.core.base.event.reward;

import com.talvaza.forum.entity.reward.RewardInfoEntity;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class RewardResultEvent {
    private String tag;
    private String callbackName;
    private int source;
    private int payType;
    private int rewardType;
    private RewardInfoEntity rewardInfo;
    /**
     * A float holds fractional amounts, but it keeps only about seven significant digits.
     */
    private float gold;
    private String orderId;
    private int targetId;
    private String error;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public RewardInfoEntity getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(RewardInfoEntity rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
