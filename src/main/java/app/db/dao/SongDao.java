/*
 * Typed greenDAO access to SongEntity rows keyed by Long, with all behaviour from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.SongEntity;

import app.core.db.BaseDao;

public class SongDao extends BaseDao<SongEntity, Long> {
    public SongDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
