package app.db.dao;

import com.wangjing.dbhelper.model.MyDraftEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class MyDraftDao extends BaseDao<MyDraftEntity, Long> {
    public MyDraftDao(t.a.a.a_2 config) {
        super(config);
    }
}
