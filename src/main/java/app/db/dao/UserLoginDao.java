/*
 * Typed greenDAO access to UserLoginEntity rows keyed by Long, with all behaviour inherited from
 * BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.UserLoginEntity;

import app.core.db.BaseDao;

public class UserLoginDao extends BaseDao<UserLoginEntity, Long> {
    public UserLoginDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
