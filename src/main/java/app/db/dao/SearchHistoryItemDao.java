/*
 * Typed greenDAO access to SearchHistoryItemEntity rows keyed by Long, with every operation
 * inherited from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.SearchHistoryItemEntity;

import app.core.db.BaseDao;

public class SearchHistoryItemDao extends BaseDao<SearchHistoryItemEntity, Long> {
    public SearchHistoryItemDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
