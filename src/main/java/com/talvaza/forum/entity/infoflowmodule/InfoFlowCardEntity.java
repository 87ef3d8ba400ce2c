/*
 * Exposes public fields, with getItems() as the only accessor. That accessor and direct field
 * access return the same list reference, so a change made through one is seen through the other.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

/** A card row module: its title bar and cards (picture, title, text, link). */
public class InfoFlowCardEntity implements Serializable {
    public String title;
    public int show_title;
    public int desc_status;
    public String desc_content;
    public String desc_direct;
    public List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {
        public int id;
        public String icon;
        public String title;
        public String desc;
        public String direct;
        public int need_login;
    }
}
