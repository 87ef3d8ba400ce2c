/*
 * Lets an item report an integer type, which a multi-type adapter uses to choose that item's row
 * layout.
 */
package com.qianfanyun.qfui.recycleview.adapter;

/** An item of a BaseMultiItemQuickAdapter: its type picks the layout. */
public interface MultiItemEntity {
    int getItemType();
}
