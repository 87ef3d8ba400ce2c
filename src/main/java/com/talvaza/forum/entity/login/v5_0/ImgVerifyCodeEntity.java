package com.talvaza.forum.entity.login.v5_0;

/** Image verification code (user/image-verify-code). */
public class ImgVerifyCodeEntity {
}
