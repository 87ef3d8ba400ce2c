package app.db.dao;

import com.wangjing.dbhelper.model.PublishVideoEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class PublishVideoDao extends BaseDao<PublishVideoEntity, Long> {
    public PublishVideoDao(t.a.a.a_2 config) {
        super(config);
    }
}
