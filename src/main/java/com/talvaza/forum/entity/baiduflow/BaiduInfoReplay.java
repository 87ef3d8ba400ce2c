/*
 * A fieldless class; any mapped answer leaves no data here.
 */
package com.talvaza.forum.entity.baiduflow;

public class BaiduInfoReplay {
}
