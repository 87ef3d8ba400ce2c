/*
 * Uses public fields with no accessors, so code fills and reads them directly. Each item is one
 * picture with its own title, link and login flag.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

/** A big-picture banner module: its title bar, style (1-3: picture height), dark layer flag and pictures. */
public class InfoFlowBigPicBannerEntity implements Serializable {
    public String title;
    public int show_title;
    public int desc_status;
    public String desc_content;
    public String desc_direct;
    public int style;
    public int show_layer;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        public String icon;
        public String title;
        public String direct;
        public int need_login;
    }
}
