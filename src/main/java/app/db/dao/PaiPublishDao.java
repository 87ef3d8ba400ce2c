/*
 * Typed greenDAO access to Pai_PublishEntity rows keyed by Long, with all behaviour inherited from
 * BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.Pai_PublishEntity;

import app.core.db.BaseDao;

public class PaiPublishDao extends BaseDao<Pai_PublishEntity, Long> {
    public PaiPublishDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
