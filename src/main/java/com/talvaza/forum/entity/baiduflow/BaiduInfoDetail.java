/*
 * An empty class with no fields, so it holds nothing.
 */
package com.talvaza.forum.entity.baiduflow;

public class BaiduInfoDetail {
}
