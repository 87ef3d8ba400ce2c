package app.db.dao;

import com.wangjing.dbhelper.model.SongEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class SongDao extends BaseDao<SongEntity, Long> {
    public SongDao(t.a.a.a_2 config) {
        super(config);
    }
}
