/*
 * Saves one account for reuse at login: uid, userName, the stored userPassword text and loginTime,
 * a primitive long. getDecodeUserPassword turns the stored text back into readable form, so
 * setUserPassword must be given Base64 text rather than the raw password.
 */
package com.wangjing.dbhelper.model;

/**
 * An account saved for the login drop-down; the password is kept Base64-encoded.
 */
public class UserLoginEntity {
    private Long id;
    private int uid;
    private String userName;
    private String userPassword;
    private long loginTime;

    public UserLoginEntity(Long id, int uid, String userName, String userPassword, long loginTime) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.userPassword = userPassword;
        this.loginTime = loginTime;
    }

    public UserLoginEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public long getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /** The saved password as typed: userPassword holds it Base64-encoded. */
    public String getDecodeUserPassword() {
        // A null stored password returns null instead of throwing.
        if (userPassword == null) {
            return null;
        }
        // Decodes with NO_WRAP, and text that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException; for example, 8 Base64 characters decode to 6 bytes, which
        // become a String in the platform default charset.
        return new String(android.util.Base64.decode(userPassword, android.util.Base64.NO_WRAP));
    }
}
