/*
 * Serializable pair of a required flag and a list of SortTypeEntity values, with plain accessors
 * and no validation.
 */
package com.talvaza.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息
 */
public class SortInfoEntity implements Serializable {
    private static final long serialVersionUID = 7466166907141194007L;

    /**
     * 是否必填
     */
    private int required;
    /**
     * Null until setTypes is called; the list reference is kept as given, not copied.
     */
    private List<SortTypeEntity> types;

    public int getRequired() {
        return required;
    }

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }
}
