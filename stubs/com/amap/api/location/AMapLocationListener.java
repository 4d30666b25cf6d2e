/* Stand-in for AMap's location SDK (a device service that is not here): receives each fix. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
