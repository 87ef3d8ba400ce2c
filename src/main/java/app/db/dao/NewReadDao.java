/*
 * Typed greenDAO access to NewReadEntify rows keyed by Long, with all behaviour from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.NewReadEntify;

import app.core.db.BaseDao;

public class NewReadDao extends BaseDao<NewReadEntify, Long> {
    public NewReadDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
