package app.db.dao;

import com.wangjing.dbhelper.model.ForumViewStateEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class ForumViewStateDao extends BaseDao<ForumViewStateEntity, Long> {
    public ForumViewStateDao(t.a.a.a_2 config) {
        super(config);
    }
}
