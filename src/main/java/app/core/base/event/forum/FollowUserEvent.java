/*
 * Data holder with no behaviour. tag names the asking page, followState the wanted state, and
 * callbackName the route the reply takes back.
 */
package app.core.base.event.forum;

/**
 * The thread page asks to follow (1) or unfollow the author; the answer goes to its callback.
 */
public class FollowUserEvent {
    private String tag;
    /**
     * Nothing checks this value, so any int is accepted; listeners decide what values other than 1
     * mean.
     */
    private int followState;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
