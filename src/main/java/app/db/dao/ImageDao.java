/*
 * Typed greenDAO access to ImageEntity rows keyed by Long, with all behaviour from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.ImageEntity;

import app.core.db.BaseDao;

public class ImageDao extends BaseDao<ImageEntity, Long> {
    public ImageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
