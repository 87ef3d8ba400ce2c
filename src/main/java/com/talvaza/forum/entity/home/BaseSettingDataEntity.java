/*
 * Pairs two separately defined entities in one holder so they can be passed around as a unit. Each
 * is set and read on its own through its getter and setter, and either stays null until its setter
 * is called.
 */
package com.talvaza.forum.entity.home;

import com.talvaza.forum.entity.InitIndexEntity;
import com.talvaza.forum.entity.UserInfoEntity;

/** The base settings: the site's init data and the user's info, loaded together. */
public class BaseSettingDataEntity {
    private InitIndexEntity initIndexEntity;
    private UserInfoEntity userInfoEntity;

    public InitIndexEntity getInitIndexEntity() {
        return initIndexEntity;
    }

    public void setInitIndexEntity(InitIndexEntity initIndexEntity) {
        this.initIndexEntity = initIndexEntity;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }
}
