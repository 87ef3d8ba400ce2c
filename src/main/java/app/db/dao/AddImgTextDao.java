/*
 * Typed greenDAO access to AddImgTextEntity rows keyed by Long, with all behaviour inherited from
 * BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.AddImgTextEntity;

import app.core.db.BaseDao;

public class AddImgTextDao extends BaseDao<AddImgTextEntity, Long> {
    public AddImgTextDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
