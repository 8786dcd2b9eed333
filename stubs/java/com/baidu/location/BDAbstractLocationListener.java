// Stands in for Baidu Location SDK's BDAbstractLocationListener (com.baidu.location, not served
// here): what a LocationClient reports each fix to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
