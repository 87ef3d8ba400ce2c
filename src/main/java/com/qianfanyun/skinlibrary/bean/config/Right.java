package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

/** The right slot of a module's title bar: the entrances it shows side by side (flat_entrances). */
public class Right implements Cloneable {
    private List<Entrance> flat_entrances;

    public List<Entrance> getFlat_entrances() {
        return flat_entrances;
    }

    public Right setFlat_entrances(List<Entrance> flat_entrances) {
        this.flat_entrances = flat_entrances;
        return this;
    }
}
