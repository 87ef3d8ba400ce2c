/*
 * Typed greenDAO access to UMengInfoEntity rows keyed by Long, with all behaviour inherited from
 * BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.UMengInfoEntity;

import app.core.db.BaseDao;

public class UMengInfoDao extends BaseDao<UMengInfoEntity, Long> {
    public UMengInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
