/*
 * Typed greenDAO access to ViewHistoryItemEntity rows keyed by Long, with every operation
 * inherited from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import app.core.db.BaseDao;

public class ViewHistoryItemDao extends BaseDao<ViewHistoryItemEntity, Long> {
    public ViewHistoryItemDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
