/*
 * Immutable answer of a third-party sign-in: all five strings are fixed by the constructor and
 * only read back. from names the screen that asked, so a subscriber can tell its own answer from
 * one meant for another screen.
 */
package app.forum.core.event.web.login;

/**
 * A third-party sign-in's answer, posted on the app bus by the platform's callback: from
 * ("from_login" when the login screen asked), platform type, open id, union id and the user's
 * name there.
 */
public class ShareArgs {
    private final String from;
    private final String type;
    private final String openId;
    private final String unionId;
    private final String userName;

    public ShareArgs(String from, String type, String openId, String unionId, String userName) {
        this.from = from;
        this.type = type;
        this.openId = openId;
        this.unionId = unionId;
        this.userName = userName;
    }

    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return userName;
    }
}
