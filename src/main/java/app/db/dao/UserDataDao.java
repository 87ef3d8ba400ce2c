/*
 * Typed greenDAO access to UserDataEntity rows keyed by Long, with all behaviour from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.UserDataEntity;

import app.core.db.BaseDao;

public class UserDataDao extends BaseDao<UserDataEntity, Long> {
    public UserDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
