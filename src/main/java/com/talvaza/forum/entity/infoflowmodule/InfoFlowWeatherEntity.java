/*
 * Keeps only an icon string with its getter and setter; no other weather value is held.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.io.Serializable;

/** The weather module of a feed's top list. */
public class InfoFlowWeatherEntity implements Serializable {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
