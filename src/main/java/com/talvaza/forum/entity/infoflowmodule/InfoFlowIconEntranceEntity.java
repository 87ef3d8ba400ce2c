/*
 * Exposes every field publicly with no accessors. Unlike the banner and card modules, its header
 * link field is named direct rather than desc_direct.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

/** An icon entrance module: its title bar and a grid of icons, each opening its link. */
public class InfoFlowIconEntranceEntity implements Serializable {
    public String title;
    public int show_title;
    public int desc_status;
    public String desc_content;
    public String direct;
    public List<Item> items;

    public static class Item implements Serializable {
        public int id;
        public String icon;
        public String title;
        public String direct;
        public int need_login;
    }
}
