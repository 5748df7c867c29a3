// Stand-in for the Baidu location SDK's older listener interface (com.baidu.location), which
// LocationClient takes beside BDAbstractLocationListener.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
