/*
 * Typed greenDAO access to ImagePathEntity rows keyed by Long, with all behaviour inherited from
 * BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.ImagePathEntity;

import app.core.db.BaseDao;

public class ImagePathDao extends BaseDao<ImagePathEntity, Long> {
    public ImagePathDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
