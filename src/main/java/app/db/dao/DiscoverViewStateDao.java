package app.db.dao;

import com.wangjing.dbhelper.model.DiscoverViewStateEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class DiscoverViewStateDao extends BaseDao<DiscoverViewStateEntity, Long> {
    public DiscoverViewStateDao(t.a.a.a_2 config) {
        super(config);
    }
}
