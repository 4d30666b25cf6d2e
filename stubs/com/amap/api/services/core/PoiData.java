/*
 * Part of the stand-in for AMap's search SDK (AMap's search server cannot be reached): the points
 * of interest that it searches, read from pois.json beside this file.
 */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiData {
    private static List<PoiItem> pois;

    public static synchronized List<PoiItem> all() {
        if (pois == null) {
            List<PoiItem> list = new ArrayList<>();
            try (InputStream in = PoiData.class.getResourceAsStream("pois.json")) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    PoiItem item = new PoiItem(o.getString("id"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")),
                            o.getString("title"), o.getString("address"));
                    item.setProvinceName(o.getString("province"));
                    item.setCityName(o.getString("city"));
                    item.setCityCode(o.getString("cityCode"));
                    item.setAdName(o.getString("district"));
                    item.setAdCode(o.getString("adCode"));
                    item.setBusinessArea(o.getString("businessArea"));
                    list.add(item);
                }
            } catch (Exception e) {
                throw new IllegalStateException("pois.json cannot be read", e);
            }
            pois = list;
        }
        return pois;
    }

    /** The points within the radius of the centre, nearest first. */
    public static List<PoiItem> near(List<PoiItem> items, LatLonPoint centre, double radius) {
        List<PoiItem> list = new ArrayList<>();
        for (PoiItem item : items) {
            if (item.getLatLonPoint().distanceTo(centre) <= radius) {
                list.add(item);
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(a.getLatLonPoint().distanceTo(centre), b.getLatLonPoint().distanceTo(centre)));
        return list;
    }

    /** The nearest point of all, or null when there is none. */
    public static PoiItem nearest(LatLonPoint centre) {
        List<PoiItem> list = near(all(), centre, Double.MAX_VALUE);
        return list.isEmpty() ? null : list.get(0);
    }
}
