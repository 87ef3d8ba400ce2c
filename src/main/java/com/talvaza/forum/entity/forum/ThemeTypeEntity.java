/*
 * Serializable pair of a required flag and a list of TypesBean from the dbhelper library,
 * mirroring the shape of SortInfoEntity.
 */
package com.talvaza.forum.entity.forum;

import com.wangjing.dbhelper.model.TypesBean;

import java.io.Serializable;
import java.util.List;

/**
 * 主题类型实体
 */
public class ThemeTypeEntity implements Serializable {

    private static final long serialVersionUID = 8848592326712440784L;

    /**
     * 是否必填
     */
    private int required;
    /**
     * Stored and returned by reference; null until setTypes is called.
     */
    private List<TypesBean> types;

    /**
     * An unset flag reads as 0.
     */
    public int getRequired() {
        return required;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

}
