/*
 * Holds a user's profile and session data in flat fields with only constructors and plain
 * accessors. Besides id and user_id it carries profile strings (username, phone, sign, avatar,
 * birthday), an int gender, the easeaccount and easemob strings, intelcode, a forum cookie split
 * into bbsCookieName and bbsCookieValue, and bearerToken. The object stores all of these as given
 * and validates none of them.
 */
package com.wangjing.dbhelper.model;

/**
 * The signed-in user as the server returns it at login (UserService) and as UserManager keeps it.
 */
public class UserDataEntity {
    /**
     * Boxed row key, separate from user_id below; nothing here requires the two to be equal.
     */
    private Long id;
    /**
     * Primitive int, so an object from the empty constructor reports user_id 0.
     */
    private int user_id;
    private String username;
    private String phone;
    private String sign;
    private String avatar;
    /**
     * Plain int code with no range check here.
     */
    private int gender;
    /**
     * Kept as a string, so no date format is checked.
     */
    private String birthday;
    private String easeaccount;
    private String easemob;
    private String intelcode;
    /**
     * Name and value are set separately, so one can be null while the other is set.
     */
    private String bbsCookieName;
    private String bbsCookieValue;
    /**
     * Stored as plain text in this object and returned unchanged by getBearerToken.
     */
    private String bearerToken;

    /**
     * The fourteen arguments follow field order; same-typed neighbours such as easeaccount and
     * easemob, or bbsCookieName and bbsCookieValue, swap silently if passed out of order.
     */
    public UserDataEntity(Long id, int user_id, String username, String phone, String sign, String avatar, int gender, String birthday, String easeaccount, String easemob, String intelcode, String bbsCookieName, String bbsCookieValue, String bearerToken) {
        this.id = id;
        this.user_id = user_id;
        this.username = username;
        this.phone = phone;
        this.sign = sign;
        this.avatar = avatar;
        this.gender = gender;
        this.birthday = birthday;
        this.easeaccount = easeaccount;
        this.easemob = easemob;
        this.intelcode = intelcode;
        this.bbsCookieName = bbsCookieName;
        this.bbsCookieValue = bbsCookieValue;
        this.bearerToken = bearerToken;
    }

    public UserDataEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEaseaccount() {
        return this.easeaccount;
    }

    public void setEaseaccount(String easeaccount) {
        this.easeaccount = easeaccount;
    }

    public String getEasemob() {
        return this.easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public String getIntelcode() {
        return this.intelcode;
    }

    public void setIntelcode(String intelcode) {
        this.intelcode = intelcode;
    }

    public String getBbsCookieName() {
        return this.bbsCookieName;
    }

    public void setBbsCookieName(String bbsCookieName) {
        this.bbsCookieName = bbsCookieName;
    }

    public String getBbsCookieValue() {
        return this.bbsCookieValue;
    }

    public void setBbsCookieValue(String bbsCookieValue) {
        this.bbsCookieValue = bbsCookieValue;
    }

    public String getBearerToken() {
        return this.bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }
}
