package com.talvaza.forum.entity;

import com.talvaza.forum.base.retrofit.BaseEntity;

/** The server's envelope (ret, text, data) as DataResultCallback receives it: the same shape as BaseEntity. */
public class BaseResponseEntity<T> extends BaseEntity<T> {
}
