/*
 * Typed greenDAO access to CityInfoEntity rows keyed by Long, with all behaviour from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.CityInfoEntity;

import app.core.db.BaseDao;

public class CityInfoDao extends BaseDao<CityInfoEntity, Long> {
    public CityInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
