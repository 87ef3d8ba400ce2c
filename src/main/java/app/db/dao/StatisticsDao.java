package app.db.dao;

import com.wangjing.dbhelper.model.StatisticsEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class StatisticsDao extends BaseDao<StatisticsEntity, Long> {
    public StatisticsDao(t.a.a.a_2 config) {
        super(config);
    }
}
