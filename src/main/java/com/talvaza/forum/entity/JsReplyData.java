/*
 * Holder with public fields and no methods; lat and lng are kept as Strings, and attaches stays
 * null until assigned.
 */
package com.talvaza.forum.entity;

import com.talvaza.forum.entity.js.JsUploadCallBack;

import java.util.List;

/**
 * 回复或评论的实体类
 */
public class JsReplyData {
    public int has_filter;
    public String content;
    public String title;
    public int hide_user;
    public String address;
    public String lat;
    public String lng;
    public List<JsUploadCallBack> attaches;
}
