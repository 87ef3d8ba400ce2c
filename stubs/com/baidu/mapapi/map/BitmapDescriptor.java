// Stand-in for the Baidu map SDK (native map rendering; can't load here): an icon for a pin (a resource id or a view).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /**
     * Does nothing in this stub, unlike the SDK's descriptor, which frees its bitmap here.
     */
    public void recycle() {
    }
}
