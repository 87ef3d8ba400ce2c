package com.talvaza.forum.entity.login.v5_0;

/** Profile as answered by user/update. */
public class NewUserInfoEntity {
}
