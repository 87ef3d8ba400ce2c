/*
 * Typed greenDAO access to Forum_PublishEntity rows keyed by Long, with all behaviour inherited
 * from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.Forum_PublishEntity;

import app.core.db.BaseDao;

public class ForumPublishDao extends BaseDao<Forum_PublishEntity, Long> {
    public ForumPublishDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
