/*
 * Holds one entry of the config's modules list; ConfigProvider.getModuleByType finds a module by
 * its type string. Besides the title bar slots (center, left, right), it carries the bar and
 * status-bar colours, the tab name and the floating entrance, all null or 0 when the JSON leaves
 * them out. clone gives callers a copy whose fields they can reassign without touching the
 * config's own module.
 */
package com.qianfanyun.skinlibrary.bean.config;

/** One page module of the app config (its type, title bar colour and floating entrance). */
public class Module implements Cloneable {
    private String type;
    private String title;
    private String[] bar_color;
    private FloatEntrance float_entrance;
    private String tab_name;
    private Center center;
    private Left left;
    /**
     * Kept untyped: whatever the parser builds for the right key is held unchanged, so readers
     * must check its type before use.
     */
    private Object right;
    private String statusbar_icon_color;
    private int info_list_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getBar_color() {
        return bar_color;
    }

    public void setBar_color(String[] bar_color) {
        this.bar_color = bar_color;
    }

    public FloatEntrance getFloat_entrance() {
        return float_entrance;
    }

    public void setFloat_entrance(FloatEntrance float_entrance) {
        this.float_entrance = float_entrance;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public Left getLeft() {
        return left;
    }

    public void setLeft(Left left) {
        this.left = left;
    }

    public Object getRight() {
        return right;
    }

    public void setRight(Object right) {
        this.right = right;
    }

    public String getStatusbar_icon_color() {
        return statusbar_icon_color;
    }

    public void setStatusbar_icon_color(String statusbar_icon_color) {
        this.statusbar_icon_color = statusbar_icon_color;
    }

    public int getInfo_list_type() {
        return info_list_type;
    }

    public void setInfo_list_type(int info_list_type) {
        this.info_list_type = info_list_type;
    }

    @Override
    public Module clone() {
        // This is a shallow copy. bar_color, float_entrance, center, left and right are shared
        // with the original, so changing their contents through the clone changes the original
        // too; only reassigning the fields themselves stays separate.
        try {
            return (Module) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable; it is wrapped so callers need no
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
