/*
 * Typed greenDAO access to ForumViewStateEntity rows keyed by Long, with all behaviour inherited
 * from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.ForumViewStateEntity;

import app.core.db.BaseDao;

public class ForumViewStateDao extends BaseDao<ForumViewStateEntity, Long> {
    public ForumViewStateDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
