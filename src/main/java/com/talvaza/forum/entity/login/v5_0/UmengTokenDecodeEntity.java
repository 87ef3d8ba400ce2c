package com.talvaza.forum.entity.login.v5_0;

/** Phone number decoded from a one-click login token (user/umeng-token-decode). */
public class UmengTokenDecodeEntity {
}
