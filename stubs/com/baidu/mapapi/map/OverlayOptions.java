// Stand-in for the Baidu map SDK (native map rendering; can't load here): how to draw an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
