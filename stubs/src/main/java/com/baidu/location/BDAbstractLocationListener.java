// Stand-in for the Baidu location SDK's listener base (com.baidu.location).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
