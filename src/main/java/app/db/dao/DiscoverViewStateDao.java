/*
 * Typed greenDAO access to DiscoverViewStateEntity rows keyed by Long, with every operation
 * inherited from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.DiscoverViewStateEntity;

import app.core.db.BaseDao;

public class DiscoverViewStateDao extends BaseDao<DiscoverViewStateEntity, Long> {
    public DiscoverViewStateDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
