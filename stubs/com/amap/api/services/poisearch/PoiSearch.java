/*
 * Stand-in for AMap's POI search (AMap's search server cannot be reached): it searches the points
 * of pois.json by keyword, city and a radius around a centre, a page at a time, and answers on
 * the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> matches = new ArrayList<>();
        for (PoiItem item : PoiData.all()) {
            // The query's type is never checked in this stub, whereas the SDK's search also
            // filters by it.
            boolean keyword = TextUtils.isEmpty(query.keyword) || item.getTitle().contains(query.keyword)
                    || item.getSnippet().contains(query.keyword);
            boolean city = TextUtils.isEmpty(query.city) || query.city.equals(item.getCityName()) || query.city.equals(item.getCityCode());
            if (keyword && city) {
                matches.add(item);
            }
        }
        if (bound != null) {
            List<PoiItem> near = PoiData.near(matches, bound.center, bound.radius);
            if (!bound.distanceSort) {
                matches.retainAll(near);
                near = matches;
            }
            matches = near;
        }
        int pageCount = (matches.size() + query.pageSize - 1) / query.pageSize;
        int from = Math.min(query.pageNum * query.pageSize, matches.size());
        PoiResult result = new PoiResult(query, matches.subList(from, Math.min(from + query.pageSize, matches.size())), pageCount);
        OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                // The code is fixed at 1000, AMap's success code, even when nothing matched; the
                // SDK reports failures with other codes.
                target.onPoiSearched(result, 1000);
            }
        });
    }
}
