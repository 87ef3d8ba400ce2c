/*
 * Holds four int limit values, a time value and a status string as private fields with getters and
 * setters. post_side, post, sign and comment read 0 when unset, and after_register_time and status
 * read null.
 */
package com.talvaza.forum.entity;

public class PhoneLimitEntity {

    /**
     * after_register_time : 1
     * post_side : 0
     * post : 0
     * sign : 0
     * comment : 0
     * status : ok
     */

    private String after_register_time;
    private int post_side;
    private int post;
    private int sign;
    private int comment;
    /**
     * status holds text such as the sample's ok; nothing here checks it against a fixed set of
     * values.
     */
    private String status;

    /**
     * after_register_time is returned as text even though the sample shows 1, so any arithmetic on
     * it needs parsing by the caller.
     */
    public String getAfter_register_time() {
        return after_register_time;
    }

    public int getComment() {
        return comment;
    }

    public int getPost() {
        return post;
    }

    public int getPost_side() {
        return post_side;
    }

    public int getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public void setAfter_register_time(String after_register_time) {
        this.after_register_time = after_register_time;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public void setPost_side(int post_side) {
        this.post_side = post_side;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
