/*
 * Bean filled from the init answer by JSON mapping. Each snake_case field and its accessor name
 * the JSON key, so renaming an accessor changes which key it reads. When a key is absent, the int
 * flags read 0, is_service reads false, and the strings and phone_limit read null.
 */
package com.talvaza.forum.entity;

/** The signed-in user's part of the init data (user/get-token): flags, limits and tokens. */
public class UserInfoEntity {
    private int is_admin;
    private int is_enterprise;
    private int is_forbid;
    private int is_join_meet;
    /**
     * Unlike the int flags, is_service is a boolean. Its getter, getIs_service, keeps is_service
     * as the property name for mapping by property.
     */
    private boolean is_service;
    private int login_status;
    /**
     * phone_limit is a nested PhoneLimitEntity and is null when its key is absent, so reading its
     * members needs a null check.
     */
    private PhoneLimitEntity phone_limit;
    private String third_app_token;
    /**
     * video_time_max is an int taken as sent and is 0 when absent.
     */
    private int video_time_max;
    private String wapToken;
    /**
     * forbid_reason is a string beside the is_forbid flag, and nothing here ties the two, so
     * either can be set without the other.
     */
    private String forbid_reason;

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getIs_enterprise() {
        return is_enterprise;
    }

    public void setIs_enterprise(int is_enterprise) {
        this.is_enterprise = is_enterprise;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public boolean getIs_service() {
        return is_service;
    }

    public void setIs_service(boolean is_service) {
        this.is_service = is_service;
    }

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public PhoneLimitEntity getPhone_limit() {
        return phone_limit;
    }

    public void setPhone_limit(PhoneLimitEntity phone_limit) {
        this.phone_limit = phone_limit;
    }

    public String getThird_app_token() {
        return third_app_token;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    public int getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(int video_time_max) {
        this.video_time_max = video_time_max;
    }

    public String getWapToken() {
        return wapToken;
    }

    public void setWapToken(String wapToken) {
        this.wapToken = wapToken;
    }

    public String getForbid_reason() {
        return forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }
}
