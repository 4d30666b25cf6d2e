/*
 * Lets the user type a place query and pick one result. Each edit starts an asynchronous POI
 * search through the AMap services SDK. Results fill a RecyclerView through SearchAddressAdapter,
 * and tapping a row returns that PoiItem to the caller. When the last device fix stored under
 * "locationInfo" can be parsed, searches are limited to its city and a radius around it. Only the
 * reply to the latest query is shown.
 */
package com.mirotix.matrix.modules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.bridge.ColorResources;
import app.bridge.core.LayoutIds;
import app.bridge.ViewIds;

import com.mirotix.matrix.modules.address.OnAddressSelectedListener;
import com.mirotix.matrix.modules.address.SearchAddressAdapter;
import com.mirotix.matrix.modules.address.PreferenceUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private ImageView backButton;
    private View.OnClickListener clickListener;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    private SearchAddressAdapter poiAdapter;
    private EditText searchInput;
    private List<PoiItem> poiItems;
    private RecyclerView recyclerView;
    private OnAddressSelectedListener itemClickListener;
    /**
     * Null until onResume parses the stored fix; once set, it is kept for the activity's lifetime.
     */
    public AMapLocation location;
    private PoiSearch.OnPoiSearchListener poiSearchListener;
    private Gson gson;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int markColor = getResources().getColor(ColorResources.color_F1F1F1);
        StatusBarCompat.setStatusBarColor(this, markColor, true);
        setContentView(LayoutIds.activity_location_search);

        bindViews();

        initAdapter();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on gson from initAdapter, which onCreate runs before onResume. A failed parse
        // leaves location null, so searches run with no city and no bound.
        if (location == null) {
            String locationInfo = PreferenceUtils.getString(SearchActivity.this, "locationInfo");
            if (!TextUtils.isEmpty(locationInfo)) {
                try {
                    location = gson.fromJson(locationInfo, AMapLocation.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void initAdapter() {
        // The adapter receives this same list, which the search listener clears and refills before
        // calling updateItems.
        poiItems = new ArrayList();
        poiAdapter = new SearchAddressAdapter(SearchActivity.this, poiItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        recyclerView.setAdapter(poiAdapter);
        gson = new Gson();
    }

    private void initListeners () {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ViewIds.iv_back) {
                    finish();
                }
            }
        };

        backButton.setOnClickListener(clickListener);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Empty text clears the list instead of searching.
                    if (s.length() == 0) {
                        poiItems.clear();
                        poiAdapter.updateItems(poiItems, "");
                    } else {
                        // With a fix, the query uses its city and a bound around it; without one,
                        // it uses an empty city and no bound.
                        if (location != null) {
                            searchPoi(s.toString(), location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
                        } else {
                            searchPoi(s.toString(), "", null);
                        }
                    }
                }
            }
        });

        itemClickListener = new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(int position) {
                // position indexes poiItems, the list the adapter shows. The chosen item returns
                // under "searchInfo" with RESULT_OK.
                PoiItem item = poiItems.get(position);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("searchInfo", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };

        poiAdapter.setListener(itemClickListener);

        poiSearchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Only rCode 1000 is handled; any other code leaves the current list unchanged.
                if (rCode == 1000) {
                    // Comparing with the current poiQuery drops replies to earlier keystrokes,
                    // e.g. a reply for "caf" that arrives after "cafe" was typed.
                    if (poiResult != null && poiResult.getQuery() != null && poiResult.getQuery().equals(poiQuery)) {
                        if (poiItems != null) {
                            poiItems.clear();
                        }

                        poiItems.addAll(poiResult.getPois());
                        if (poiAdapter != null) {
                            poiAdapter.updateItems(poiItems, searchInput.getText().toString().trim());
                            // Moves back to the top so the new first result is visible.
                            recyclerView.scrollToPosition(0);
                        }

                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        };
    }

    private void bindViews() {
        backButton = findViewById(ViewIds.iv_back);
        searchInput = findViewById(ViewIds.et_search);
        recyclerView = findViewById(ViewIds.recyclerview);
    }

    protected void searchPoi(String text, String city, LatLonPoint latLonPoint) {
        // Each call replaces poiQuery and poiSearch, asks for the first page of at most 20 items,
        // and uses an empty type string.
        poiQuery = new PoiSearch.Query(text, "", city);
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        if (latLonPoint != null) {
            // Restricts results to a 10000 m radius around the device point.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 10000, true));//设置周边搜索的中心点以及半径
        }
        poiSearch.searchPOIAsyn();
    }
}
