/*
 * Stand-in for AMap's geocoding (AMap's search server cannot be reached): reverse geocoding over
 * the points of pois.json, the nearest first; it answers on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        List<PoiItem> near = PoiData.near(PoiData.all(), query.getPoint(), query.getRadius());
        // Every answer carries code 1000, AMap's success code; this stub never reports a failed
        // search, as AMap's server can.
        PoiItem nearest = PoiData.nearest(query.getPoint());
        if (nearest != null) {
            address.province = nearest.getProvinceName();
            address.city = nearest.getCityName();
            address.cityCode = nearest.getCityCode();
            address.district = nearest.getAdName();
            address.adCode = nearest.getAdCode();
            address.formatAddress = address.province + address.city + address.district + nearest.getSnippet();
            address.businessAreas.add(new BusinessArea(nearest.getBusinessArea()));
            if (!near.isEmpty()) {
                address.building = nearest.getTitle();
            }
        }
        address.pois.addAll(near);
        RegeocodeResult result = new RegeocodeResult(query, address);
        // The listener may be set after the call; it is read when the answer comes.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
