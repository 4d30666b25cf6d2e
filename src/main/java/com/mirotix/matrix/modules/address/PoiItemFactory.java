/*
 * Builds an AMap PoiItem from either a device location fix or a reverse-geocode result, so both
 * can feed the same address lists. Each method takes the first non-empty name from a fallback
 * chain as the title and fills the administrative fields. It returns null when given null or when
 * any step throws.
 */
package com.mirotix.matrix.modules.address;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

public class PoiItemFactory {

    public static PoiItem fromLocation(AMapLocation location) {

        if (location != null) {
            try {
                // The title falls back from POI name to AOI name to street, ending in a fixed
                // placeholder, so it is never empty.
                String title = location.getPoiName();
                if (TextUtils.isEmpty(title))
                    title = location.getAoiName();
                if (TextUtils.isEmpty(title))
                    title = location.getStreet();
                if (TextUtils.isEmpty(title))
                    title = "[位置]";

                // The building id becomes the item id and the full address becomes the snippet,
                // which the adapters show after the region names.
                PoiItem item = new PoiItem(
                        location.getBuildingId(),
                        new LatLonPoint(location.getLatitude(), location.getLongitude()),
                        title,
                        location.getAddress());
                item.setAdName(location.getDistrict());
                item.setCityCode(location.getCityCode());
                item.setBusinessArea(location.getStreet());
                item.setProvinceName(location.getProvince());
                item.setCityName(location.getCity());
                item.setAdCode(location.getAdCode());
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
                // Same fallback idea: building, then neighbourhood, then township, then the
                // placeholder.
                String title = result.getRegeocodeAddress().getBuilding();
                if (TextUtils.isEmpty(title))
                    title = result.getRegeocodeAddress().getNeighborhood();
                if (TextUtils.isEmpty(title))
                    title = result.getRegeocodeAddress().getTownship();
                if(TextUtils.isEmpty(title))
                    title = "[位置]";

                // The id is the raw building name, which may be empty even when the title is not,
                // and the point comes from the query rather than the address.
                PoiItem item = new PoiItem(
                        result.getRegeocodeAddress().getBuilding(),
                        result.getRegeocodeQuery().getPoint(),
                        title,
                        result.getRegeocodeAddress().getFormatAddress());
                item.setAdName(result.getRegeocodeAddress().getDistrict());
                item.setCityCode(result.getRegeocodeAddress().getCityCode());
                // If the business-area list is empty, get(0) throws and the catch below turns the
                // whole result into null.
                item.setBusinessArea(result.getRegeocodeAddress().getBusinessAreas().get(0).getName());
                item.setProvinceName(result.getRegeocodeAddress().getProvince());
                item.setCityName(result.getRegeocodeAddress().getCity());
                item.setAdCode(result.getRegeocodeAddress().getAdCode());
                return item;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }
}
