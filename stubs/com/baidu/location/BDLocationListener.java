// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): the listener
// interface a LocationClient reports its fixes to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
