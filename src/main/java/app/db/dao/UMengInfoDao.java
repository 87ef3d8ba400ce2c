package app.db.dao;

import com.wangjing.dbhelper.model.UMengInfoEntity;

import app.core.db.BaseDao;

/**
 * Entity DAO keyed by Long; all behaviour comes from BaseDao.
 */
public class UMengInfoDao extends BaseDao<UMengInfoEntity, Long> {
    public UMengInfoDao(t.a.a.a_2 config) {
        super(config);
    }
}
