package app.db.dao;

import com.wangjing.dbhelper.model.UserDataEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class UserDataDao extends BaseDao<UserDataEntity, Long> {
    public UserDataDao(t.a.a.a_2 config) {
        super(config);
    }
}
