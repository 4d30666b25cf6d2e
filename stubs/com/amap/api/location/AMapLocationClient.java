/*
 * Stand-in for AMap's location client (a device service that is not here): it reports the last
 * fix that Android's LocationManager holds, with the address of the nearest point of the search
 * stand-in's data, or an error code when there is no fix; it answers on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports one fix, posted once to the main thread, and never repeats; the interval and
     * onceLocation settings are ignored, whereas AMap's client by default keeps reporting at the
     * interval until stopped.
     */
    public void startLocation() {
        started = true;
        AMapLocation location = locate();
        handler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (fix == null) {
                fix = manager.getLastKnownLocation(provider);
            }
        }
        if (fix == null) {
            AMapLocation failure = new AMapLocation("lbs");
            failure.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            failure.errorInfo = "no fix";
            return failure;
        }
        AMapLocation location = new AMapLocation(fix);
        PoiItem nearest = option.needAddress ? PoiData.nearest(new LatLonPoint(fix.getLatitude(), fix.getLongitude())) : null;
        if (nearest != null) {
            location.province = nearest.getProvinceName();
            location.city = nearest.getCityName();
            location.cityCode = nearest.getCityCode();
            location.district = nearest.getAdName();
            location.adCode = nearest.getAdCode();
            location.address = location.province + location.city + location.district + nearest.getSnippet();
            location.street = nearest.getSnippet();
            location.aoiName = nearest.getBusinessArea();
            if (nearest.getLatLonPoint().distanceTo(new LatLonPoint(fix.getLatitude(), fix.getLongitude())) <= 100) {
                location.poiName = nearest.getTitle();
                location.buildingId = nearest.getPoiId();
            }
        }
        return location;
    }
}
