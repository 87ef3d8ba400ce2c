/*
 * Plain data holder for the title bar's centre slot, filled from the config JSON. Each setter
 * returns the object so values can be chained, and center_option is 0 when the JSON leaves it out.
 */
package com.qianfanyun.skinlibrary.bean.config;

/** The centre slot of a module's title bar: how it shows (center_option) and its title text and colour. */
public class Center implements Cloneable {
    private int center_option;
    private String title;
    private String title_color;

    public int getCenter_option() {
        return center_option;
    }

    public Center setCenter_option(int center_option) {
        this.center_option = center_option;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Center setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle_color() {
        return title_color;
    }

    public Center setTitle_color(String title_color) {
        this.title_color = title_color;
        return this;
    }
}
