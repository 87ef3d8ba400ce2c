package com.talvaza.forum.entity.my;

import androidx.annotation.StringDef;

import app.user.request.ThirdPartyPlatform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String that names a third-party login platform (app.user.request.ThirdPartyPlatform values). */
@StringDef({ThirdPartyPlatform.PLATFORM_WECHAT, ThirdPartyPlatform.PLATFORM_QQ, ThirdPartyPlatform.PLATFORM_SINA_WEIBO})
@Retention(RetentionPolicy.SOURCE)
public @interface ThirdLoginType {
}
