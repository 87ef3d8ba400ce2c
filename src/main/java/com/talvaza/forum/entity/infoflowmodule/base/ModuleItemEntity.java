package com.talvaza.forum.entity.infoflowmodule.base;

import java.io.Serializable;

/** One item of a module list: its type code and its raw data, parsed by type. */
public class ModuleItemEntity implements Serializable {
    private int type;
    private Object data;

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
