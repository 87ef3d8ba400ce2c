/*
 * Typed greenDAO access to ForumImagePathEntity rows keyed by Long, with all behaviour inherited
 * from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.ForumImagePathEntity;

import app.core.db.BaseDao;

public class ForumImagePathDao extends BaseDao<ForumImagePathEntity, Long> {
    public ForumImagePathDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
