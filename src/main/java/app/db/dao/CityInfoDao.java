package app.db.dao;

import com.wangjing.dbhelper.model.CityInfoEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class CityInfoDao extends BaseDao<CityInfoEntity, Long> {
    public CityInfoDao(t.a.a.a_2 config) {
        super(config);
    }
}
