/*
 * Typed greenDAO access to MyDraftEntity rows keyed by Long, with all behaviour from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.MyDraftEntity;

import app.core.db.BaseDao;

public class MyDraftDao extends BaseDao<MyDraftEntity, Long> {
    public MyDraftDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
