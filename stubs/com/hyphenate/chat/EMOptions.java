/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

/**
 * Holds the options as plain fields; nothing in this class acts on them.
 */
public class EMOptions {
    private boolean acceptInvitationAlways;
    private boolean requireAck = true;
    private boolean requireDeliveryAck;
    private boolean autoLogin = true;
    private String appKey;

    public void setAcceptInvitationAlways(boolean value) { acceptInvitationAlways = value; }
    public void setRequireAck(boolean value) { requireAck = value; }
    public void setRequireDeliveryAck(boolean value) { requireDeliveryAck = value; }
    public void setAutoLogin(boolean value) { autoLogin = value; }
    public void setAppKey(String value) { appKey = value; }
    public boolean getRequireAck() { return requireAck; }
    public boolean getRequireDeliveryAck() { return requireDeliveryAck; }
    public boolean getAutoLogin() { return autoLogin; }
    public String getAppKey() { return appKey; }
}
