/*
 * Describes one thread type with a numeric typeid, its typename and a select flag. It is
 * Serializable, so instances can travel inside serialized objects, and select reads false when the
 * empty constructor is used.
 */
package com.wangjing.dbhelper.model;

/**
 * A thread type of a forum board (ThemeTypeEntity.types).
 */
public class TypesBean implements java.io.Serializable {
    private Long id;
    private int typeid;
    private String typename;
    /**
     * Plain per-object state with no link to other beans, so keeping a single selection across a
     * list is left to the code that uses them.
     */
    private boolean select;

    public TypesBean(Long id, int typeid, String typename, boolean select) {
        this.id = id;
        this.typeid = typeid;
        this.typename = typename;
        this.select = select;
    }

    public TypesBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTypeid() {
        return this.typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return this.typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
