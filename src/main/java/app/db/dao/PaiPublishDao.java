package app.db.dao;

import com.wangjing.dbhelper.model.Pai_PublishEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class PaiPublishDao extends BaseDao<Pai_PublishEntity, Long> {
    public PaiPublishDao(t.a.a.a_2 config) {
        super(config);
    }
}
