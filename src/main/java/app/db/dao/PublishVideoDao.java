/*
 * Typed greenDAO access to PublishVideoEntity rows keyed by Long, with all behaviour inherited
 * from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.PublishVideoEntity;

import app.core.db.BaseDao;

public class PublishVideoDao extends BaseDao<PublishVideoEntity, Long> {
    public PublishVideoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
