/*
 * Holds a text-grid module as public fields only, with no getters or setters, so every read and
 * write goes straight to the fields. Items use the static nested ItemsBean, which also has fields
 * only.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

/**
 文本矩阵
 */
public class InfoFlowTextGridEntity {
    /**
     * title:标题
     * show_title：是否显示标题
     * desc_content：加载更多文本内容
     * desc_status：点击更多的状态
     * desc_direct：点击更多跳转地址
     * item_per_row：每行的item数
     * items：item数组
     * id：item-ID
     * title：item-标题
     * desc：item-描述信息
     * subscript：item-右上角标签状态
     * subscript_icon：item-标签icon
     * subscript_content：item-标签文案
     * direct：item-跳转地址
     * need_login：item-是否需要登录
     */
    public String title;
    public String desc_content;
    public int desc_status;
    public String desc_direct;
    public int show_title;
    /**
     * A plain int with no bound; nothing here ties it to the size of items, and it reads 0 when
     * unset.
     */
    public int item_per_row;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public int id;
        public String title;
        public String desc;
        public int subscript;
        public String subscript_icon;
        public String subscript_content;
        public String direct;
        public int need_login;
    }
}
