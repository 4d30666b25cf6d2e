package com.mirotix.matrix.modules.address;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Builds a PoiItem from a location fix or a reverse-geocode result, returning null on null input
 * or on any exception.
 */
public class PoiItemFactory {

    public static PoiItem fromLocation(AMapLocation location) {

        if (location != null) {
            try {
                // The title falls back through three fields in order and ends with a fixed
                // placeholder, so it is never empty.
                String title = location.h();
                if (TextUtils.isEmpty(title))
                    title = location.o();
                if (TextUtils.isEmpty(title))
                    title = location.r();
                if (TextUtils.isEmpty(title))
                    title = "[位置]";

                PoiItem item = new PoiItem(
                        location.d(),
                        new LatLonPoint(location.getLatitude(), location.getLongitude()),
                        title,
                        location.b());
                item.a(location.a());
                item.b(location.i());
                item.c(location.r());
                item.d(location.f());
                item.e(location.e());
                item.k(location.p());
                return item;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        return null;
    }

    public static PoiItem fromGeocode(RegeocodeResult result) {
        if(result != null) {
            try {
                String title = result.a().b();
                if (TextUtils.isEmpty(title))
                    title = result.a().h();
                if (TextUtils.isEmpty(title))
                    title = result.a().k();
                if(TextUtils.isEmpty(title))
                    title = "[位置]";

                PoiItem item = new PoiItem(
                        result.a().b(),
                        result.b().c(),
                        title,
                        result.a().g());
                item.a(result.a().a());
                item.b(result.a().f());
                // Reads only the first entry of the list; an empty list throws, is caught, and
                // makes the method return null.
                item.c(result.a().c().get(0).a());
                item.d(result.a().e());
                item.e(result.a().d());
                item.k(result.a().j());
                return item;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }
}
