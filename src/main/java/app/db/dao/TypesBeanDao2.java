/*
 * Typed greenDAO access to TypesBean rows keyed by Long, with all behaviour from BaseDao.
 */
package app.db.dao;

import com.wangjing.dbhelper.model.TypesBean;

import app.core.db.BaseDao;

public class TypesBeanDao2 extends BaseDao<TypesBean, Long> {
    public TypesBeanDao2(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
}
