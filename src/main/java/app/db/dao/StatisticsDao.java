/*
 * Typed greenDAO access to StatisticsEntity rows keyed by Long, with all behaviour inherited from
 * BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.StatisticsEntity;

import app.core.db.BaseDao;

public class StatisticsDao extends BaseDao<StatisticsEntity, Long> {
    public StatisticsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
