// Stand-in for the Baidu location SDK (com.baidu.location.BDAbstractLocationListener): receives
// the fixes a LocationClient reports, as a BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
