package com.qianfanyun.skinlibrary.bean.config;

/** A module's floating entrance button (its link), from the app config. */
public class FloatEntrance {
    private String direct;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
