/*
 * Typed greenDAO access to ColumnEditEntity rows keyed by Long, with all behaviour inherited from
 * BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.ColumnEditEntity;

import app.core.db.BaseDao;

public class ColumnEditDao extends BaseDao<ColumnEditEntity, Long> {
    public ColumnEditDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
