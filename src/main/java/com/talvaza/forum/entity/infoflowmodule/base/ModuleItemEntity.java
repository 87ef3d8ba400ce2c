/*
 * Keeps data as an Object so one class can carry any module's payload. Its concrete form depends
 * on how it was parsed, and callers use type to choose the entity to convert it into.
 */
package com.talvaza.forum.entity.infoflowmodule.base;

import java.io.Serializable;

/**
 * One module of a feed or of the start ads: its type and its raw data, which callers parse into
 * the entity the type names.
 */
public class ModuleItemEntity implements Serializable {
    private int id;
    private int type;
    private Object data;
    /**
     * line is stored and returned as given; nothing in this class relates it to type or data.
     */
    private int line;

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
