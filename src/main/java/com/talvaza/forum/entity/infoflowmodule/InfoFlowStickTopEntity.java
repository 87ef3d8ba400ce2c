/*
 * Holds a stick-top module: show and id ints plus a list of ModuleItemEntity entries, each with a
 * plain getter and setter; unset ints read 0 and the list reads null.
 */
package com.talvaza.forum.entity.infoflowmodule;

import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class InfoFlowStickTopEntity {

    private int show;
    private int id;
    private List<ModuleItemEntity> items;

    public int getId() {
        return id;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public int getShow() {
        return show;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }

    public void setShow(int show) {
        this.show = show;
    }

}
