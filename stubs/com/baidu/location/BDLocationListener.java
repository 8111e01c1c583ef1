/* Stand-in for the Baidu location SDK (not served): only the members the app calls, handing on to Android's LocationManager. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
