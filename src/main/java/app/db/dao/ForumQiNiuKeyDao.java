/*
 * Typed greenDAO access to ForumQiNiuKeyEntity rows keyed by Long, with all behaviour inherited
 * from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;

import app.core.db.BaseDao;

public class ForumQiNiuKeyDao extends BaseDao<ForumQiNiuKeyEntity, Long> {
    public ForumQiNiuKeyDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
