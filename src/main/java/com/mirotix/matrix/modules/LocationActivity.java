/*
 * Lets the user pick a place on an AMap 2D map and sends it to a Matrix room as a location
 * message. onCreate binds views, sets up the map and list, installs listeners and then starts
 * location. The first good fix stops location, caches the fix as JSON in preferences, centres the
 * map and runs a nearby POI search. PoiSearchCallback or, after the user drags the map, the
 * reverse-geocode listener refills the shared poiItems list, which the adapter also shows.
 * selectedPoi is kept first in that list, and the mapUserMoved flag keeps camera moves made by the
 * code from starting a new lookup. Send posts the adapter's chosen item to the room and returns it
 * as the activity result.
 */
package com.mirotix.matrix.modules;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.bridge.ColorResources;
import app.bridge.DrawableIds;
import app.bridge.core.LayoutIds;
import app.bridge.ViewIds;
import common.util.PermissionUtils;

import com.mirotix.matrix.modules.address.AddressAdapter;
import com.mirotix.matrix.modules.address.OnAddressSelectedListener;
import com.mirotix.matrix.modules.address.PoiItemFactory;
import com.mirotix.matrix.modules.address.PreferenceUtils;
import com.mirotix.matrix.services.MatrixServices;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.message.LocationInfo;
import org.matrix.androidsdk.rest.model.message.LocationMessage;
import org.matrix.androidsdk.rest.model.message.Message;

public class LocationActivity extends AppCompatActivity {

    private final static String TAG = LocationActivity.class.getSimpleName();

    private com.amap.api.maps2d.UiSettings uiSettings;
    /**
     * Place put first in the list on each refresh; it comes from the fix, from a reverse geocode
     * or from a SearchActivity pick.
     */
    private PoiItem selectedPoi;
    private MapView mapView;

    private RecyclerView recyclerView;
    /**
     * The same list object is passed to AddressAdapter in initMap, so clearing or filling it
     * changes what the adapter holds.
     */
    private List<PoiItem> poiItems;
    private AddressAdapter poiAdapter;
    private PoiSearchCallback poiSearchCallback;
    /**
     * Paging state for searchPoi: currentPage is the last page asked for, and pageCount is the
     * last page count that PoiSearchCallback reported.
     */
    private int currentPage;
    private int pageCount;
    private com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener geocodeListener;
    private View.OnClickListener clickListener;

    private com.amap.api.services.poisearch.PoiSearch poiSearch;
    private com.amap.api.services.poisearch.PoiSearch.Query poiQuery;
    private ObjectAnimator centerAnimator;

    private ImageView backButton;
    private ImageView searchButton;
    private ImageView locationButton;
    private ImageView centerLocationButton;
    private Button sendButton;

    private com.amap.api.maps2d.AMap aMap;
    private com.amap.api.maps2d.model.Marker centerMarker;
    private com.amap.api.maps2d.model.Marker selectedMarker;

    /**
     * Zoom used by moveCamera; it starts at 14 and takes the camera's zoom after each user drag,
     * so moving to a place keeps the user's zoom.
     */
    private float zoomLevel = 14f;
    private AMapLocation lastLocation;
    private com.amap.api.location.AMapLocationClient locationClient = null;
    private com.amap.api.location.AMapLocationListener locationListener;
    /**
     * Runs as a field initializer, before the constructor body and onCreate; startLocation gives
     * this option to the client each time it starts.
     */
    private AMapLocationClientOption clientOption = createClientOption();

    private String roomId;
    private String messageUuid;
    private Gson gson;
    /**
     * False right after the code moves the camera; the next camera-finish event sets it true, so
     * only the events after that, such as a user drag, trigger reverse geocoding.
     */
    private boolean mapUserMoved = false;

    public LocationActivity() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1001, the code the search button passes to
        // startActivityForResult, are handled; a cancelled or empty result leaves the map as it
        // is.
        if(data==null || (1001 != requestCode)){
            return;
        }
        try {
            selectedPoi = data.getParcelableExtra("searchInfo");
            if(selectedPoi != null){
                // Cleared before moveCamera so the camera-finish event that the move triggers does
                // not start a reverse geocode that would replace the search results.
                mapUserMoved = false;
                // The city is the fix's; with no fix yet it is the picked place's.
                searchPoi(true, "", lastLocation == null ? selectedPoi.getCityName() : lastLocation.getCity(), selectedPoi.getLatLonPoint());
                moveCamera(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, getResources().getColor(ColorResources.color_F1F1F1), true);
        setContentView(LayoutIds.activity_location);

        roomId = getIntent().getStringExtra("roomId");
        messageUuid = getIntent().getStringExtra("uuid");

        // Order matters: views must be bound before initMap uses mapView and recyclerView, and
        // setupListeners must run before startLocation so the client is created with a non-null
        // locationListener.
        bindViews();
        initMap(savedInstanceState);
        setupListeners();
        startLocation();

        // startLocation runs again once the permissions are granted, because the first call may
        // find location access still denied.
        PermissionUtils.requestPermissions(this,
            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            () -> {
                startLocation();
                return null;
            }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位
        stopLocation();
        mapView.onDestroy();
        if (null != poiSearch) {
            poiSearch = null;
        }
        if (null != gson) {
            gson = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The client is created lazily, then given the clientOption field, which holds the same
     * settings as the option set in initLocationClient.
     */
    public void startLocation(){
        // initLocationClient creates the client only on the first call; later calls reuse it.
        initLocationClient();
        locationClient.setLocationOption(clientOption);
        // 启动定位
        locationClient.startLocation();
    }

    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        // The interval is 2 s and repeated updates are allowed, but the listener calls
        // stopLocation on the first callback, so each start gives in effect one fix.
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setGpsFirst(false);
        clientOption.setHttpTimeOut(30 * 1000);
        clientOption.setInterval(2 * 1000);
        clientOption.setNeedAddress(true);
        clientOption.setOnceLocation(false);
        clientOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        clientOption.setSensorEnable(false);
        clientOption.setWifiScan(true);
        clientOption.setLocationCacheEnable(true);
        return clientOption;
    }

    private void setupListeners() {
        aMap.setOnCameraChangeListener(new com.amap.api.maps2d.AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Acts only after a fix exists and when the move came from the user, as the
                // mapUserMoved flag shows; this hides the red pick marker and geocodes the new map
                // centre.
                if (lastLocation != null && cameraPosition != null && mapUserMoved) {
                    locationButton.setImageResource(DrawableIds.location_gps_black);
                    zoomLevel = cameraPosition.zoom;
                    if (selectedMarker != null) selectedMarker.setVisible(false);
                    // Reverse geocode to get address
                    reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    // Animating Marker
                    animateCenterIcon();
                }
                // The first finish event after a move by the code only re-arms the flag, so the
                // user's next drag is the one that counts.
                if(!mapUserMoved){
                    mapUserMoved = true;
                }
            }
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
        aMap.setOnMapClickListener(new com.amap.api.maps2d.AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mapUserMoved = true;
            }
        });
        poiSearchCallback = new PoiSearchCallback();

        geocodeListener = new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int rCode) {
                // Only a result with code 1000 is used; the list becomes the geocoded place
                // followed by its nearby POIs, and the paging state is left as it was.
                if (rCode == 1000) {
                    if (result != null) {
                        selectedPoi = PoiItemFactory.fromGeocode(result);
                        if (poiItems != null) {
                           poiItems.clear();
                        }
                        poiItems.addAll(result.getRegeocodeAddress().getPois());
                        if (selectedPoi != null) {
                            poiItems.add(0, selectedPoi);
                        }
                        poiAdapter.setItems(poiItems);
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
            @Override
            public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult result, int rCode) {

            }
        };

        locationListener = new com.amap.api.location.AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // stopLocation runs first, so a failed fix also ends location updates and nothing
                // retries until the location button or startLocation runs again.
                if (aMapLocation != null) {
                    try{
                        stopLocation();
                        if (aMapLocation.getErrorCode() == 0) {
                            //解析定位结果
                            lastLocation = aMapLocation;
                            // The fix is stored as JSON under the key locationInfo before the map
                            // is centred on it.
                            PreferenceUtils.putString(LocationActivity.this, "locationInfo", gson.toJson(lastLocation));
                            searchAtCurrentLocation();
                        } else {
                            Log.e("AmapError","location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };

        poiAdapter.setListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(int which) {
                try{
                    // Clearing the flag keeps the camera move to the tapped item from firing a
                    // reverse geocode that would rebuild the list under the user.
                    mapUserMoved = false;
                    locationButton.setImageResource(DrawableIds.location_gps_black);
                    moveCamera(poiItems.get(which).getLatLonPoint().getLatitude(), poiItems.get(which).getLatLonPoint().getLongitude());
                    updateSelectedMarker(poiItems.get(which).getLatLonPoint().getLatitude(), poiItems.get(which).getLatLonPoint().getLongitude());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == ViewIds.iv_back) {
                    finish();
                } else if (view.getId() == ViewIds.iv_search) {
                    // Request code 1001 must match the check in onActivityResult.
                    startActivityForResult(new Intent(LocationActivity.this, SearchActivity.class),1001);
                } else if (view.getId() == ViewIds.iv_location) {
                    locationButton.setImageResource(DrawableIds.location_gps_green);
                    // Recentring on the user hides the red pick marker; with no fix yet a new
                    // location request runs, and otherwise the cached fix is used without asking
                    // again.
                    if (selectedMarker != null) selectedMarker.setVisible(false);
                    if (lastLocation == null) {
                        startLocation();
                    } else {
                        searchAtCurrentLocation();
                    }
                } else if (view.getId() == ViewIds.bt_send) {
                    // Nothing is sent while the list is empty.
                    if(poiItems != null && poiItems.size() > 0 && poiAdapter != null){
                        int index = poiAdapter.getSelectedPosition();
                        // The adapter's position is clamped into the list: a negative position
                        // picks item 0, and a position past the end picks the last item, so with 5
                        // items position 7 sends item 4.
                        int which = 0;
                        if(index >= 0){
                            if(index >= poiItems.size()){
                                which = poiItems.size() - 1;
                            }else{
                                which = index;
                            }
                        }
                        PoiItem item = poiItems.get(which);
                        LocationInfo info = new LocationInfo();
                        info.latitude = item.getLatLonPoint().getLatitude();
                        info.longitude = item.getLatLonPoint().getLongitude();
                        info.name = item.getTitle();
                        info.address = item.getSnippet();
                        LocationMessage locationMessage = new LocationMessage();
                        locationMessage.body = "[\u4f4d\u7f6e\u6d88\u606f]";
                        locationMessage.uuid = messageUuid;
                        locationMessage.msgtype = Message.MSGTYPE_LOCATION;
                        locationMessage.info = info;
                        Event event = new Event(locationMessage, MatrixServices.getInstance().getSession().getSession().getMyUserId(), roomId);
                        Room room = MatrixServices.getInstance().getSession().getSession().getDataHandler().getRoom(roomId);
                        // The room is marked joined before the event is sent; the result of
                        // sendEvent is only logged, and the activity finishes without waiting for
                        // it.
                        room.getRoomSummary().setIsJoined();
                        room.sendEvent(event, new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.e(TAG, "send success...");
                            }

                            @Override
                            public void onMatrixError(MatrixError e) {
                                Log.e(TAG, e.getMessage());
                            }

                            @Override
                            public void onNetworkError(Exception e) {
                                if(e!=null)e.printStackTrace();
                            }

                            @Override
                            public void onUnexpectedError(Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        });
                        // The sent item also goes back to the caller under the same searchInfo key
                        // that SearchActivity results use.
                        Intent intent = new Intent();
                        intent.putExtra("searchInfo", item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        };
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        locationButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
    }

    private void initLocationClient(){
        // Built once per activity; the option set here is replaced by clientOption on each
        // startLocation call.
        if(locationClient == null){
            locationClient = new com.amap.api.location.AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(createClientOption());
            locationClient.setLocationListener(locationListener);
        }
    }

    private void bindViews(){
        mapView = findViewById(ViewIds.map);
        backButton = findViewById(ViewIds.iv_back);
        searchButton = findViewById(ViewIds.iv_search);
        locationButton = findViewById(ViewIds.iv_location);
        centerLocationButton = findViewById(ViewIds.iv_center_location);
        sendButton = findViewById(ViewIds.bt_send);
        recyclerView = findViewById(ViewIds.recyclerview);
    }

    /**
     * Starts the bounce only when it is not already running, so many camera-finish events in a row
     * do not restart it midway.
     */
    private void animateCenterIcon() {
        if (centerAnimator != null ) {
            if( !centerAnimator.isRunning()){
                centerAnimator.start();
            }
        }
    }

    private void stopLocation(){
        if(locationClient != null){
            // 停止定位
            locationClient.stopLocation();
        }
    }

    private void searchAtCurrentLocation() {
        // Flag cleared before moveCamera so the camera event from this move does not trigger a
        // reverse geocode.
        mapUserMoved = false;
        // The fix itself becomes the first list entry, ahead of the POIs that the search returns.
        selectedPoi = PoiItemFactory.fromLocation(lastLocation);
        searchPoi(true, "", lastLocation.getCity(), new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
        moveCamera(lastLocation.getLatitude(), lastLocation.getLongitude());
        updateCenterMarker(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    private void moveCamera(double lat, double lng) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomLevel));
        }
    }

    private void updateCenterMarker(double lat, double lon) {
        // The blue marker for the device fix is created once and then only moved.
        if (centerMarker == null) {
            centerMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(this.getResources(), DrawableIds.location_blue))).visible(true));
        }
        centerMarker.setPosition(new LatLng(lat, lon));
        // Redraws the map so the marker's new position shows.
        aMap.invalidate();
    }

    private void initMap(Bundle savedInstanceState){
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        // The map's own location layer stays off; the device position is drawn by
        // updateCenterMarker instead.
        aMap.setMyLocationEnabled(false);

        poiItems = new ArrayList<>();
        poiAdapter = new AddressAdapter(this, poiItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(poiAdapter);

        gson = new Gson();

        //使用ObjectAnimator属性动画来做标记的跳动效果
        centerAnimator = ObjectAnimator.ofFloat(centerLocationButton, "translationY", new float[] { 0f, -80f, 0f });
        centerAnimator.setDuration(800);
    }

    private void updateSelectedMarker(double lat, double lon) {
        // The red marker for a tapped list item is created once, then moved and shown again after
        // any drag that hid it.
        if (selectedMarker == null) {
            selectedMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(this.getResources(), DrawableIds.location_red))).visible(true));
        }
        selectedMarker.setPosition(new LatLng(lat, lon));
        if (!selectedMarker.isVisible()) {
            selectedMarker.setVisible(true);
        }
        aMap.invalidate();
    }

    /**
     * 搜索更多POI
     * @param isRefresh 是否刷新
     * @param text 搜索关键字
     * @param city 城市
     * @param ll 经纬度
     */
    protected void searchPoi(final boolean isRefresh, String text, String city, final LatLonPoint ll) {
        // Each call builds a new poiQuery; PoiSearchCallback drops results whose query does not
        // equal it, so replies to older searches are ignored.
        poiQuery = new com.amap.api.services.poisearch.PoiSearch.Query(text, "", city);
        poiQuery.setPageSize(30);
        // A refresh resets to page 0; otherwise the next page is asked for.
        if(isRefresh){
            currentPage = 0;
        } else {
            currentPage++;
        }
        // pageCount is 0 until a result arrives, so a refresh at page 0 always goes ahead; with
        // pageCount 2, pages 0, 1 and 2 are fetched and a call for page 3 returns early, leaving
        // currentPage at 3.
        if(currentPage > pageCount){
            return;
        }
        poiQuery.setPageNum(currentPage);
        poiSearch = new com.amap.api.services.poisearch.PoiSearch(this, poiQuery);
        // The shared callback keeps the flag of the latest call, which tells it whether to clear
        // the list or append to it.
        poiSearchCallback.setRefresh(isRefresh);
        poiSearch.setOnPoiSearchListener(poiSearchCallback);
        if (ll != null) {
            // Without a point the search covers only the city and the keyword, with no radius.
            poiSearch.setBound(new com.amap.api.services.poisearch.PoiSearch.SearchBound(ll, 10000, true));// 设置搜索区域为以LatLonPoint为圆心，其周围10000米范围
        }
        poiSearch.searchPOIAsyn();// 执行搜索
    }

    private void reverseGeocode(double lat, double lon) {
        // 初始化Geocoder对象，并设置对应的回调函数
        com.amap.api.services.geocoder.GeocodeSearch geocoder = new com.amap.api.services.geocoder.GeocodeSearch(this);
        LatLonPoint centerPoint = new LatLonPoint(lat, lon);
        // Looks for the address and POIs within 3000 m of the point, given in the autonavi
        // coordinate type.
        com.amap.api.services.geocoder.RegeocodeQuery geocodeQuery = new com.amap.api.services.geocoder.RegeocodeQuery(
                centerPoint, 3000f, "autonavi");
        geocoder.getFromLocationAsyn(geocodeQuery);
        geocoder.setOnGeocodeSearchListener(geocodeListener);
    }

    /**
     * Shared handler for every POI search; one instance is created in setupListeners and reused.
     */
    class PoiSearchCallback implements com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener {

        private boolean isRefresh;

        public void setRefresh(boolean isRefresh){
            this.isRefresh = isRefresh;
        }

        @Override
        public void onPoiSearched(com.amap.api.services.poisearch.PoiResult poiResult, int rCode) {
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {
                    // pageCount is stored from any successful result, even one that is dropped as
                    // stale below.
                    pageCount = poiResult.getPageCount();
                    if (poiResult.getQuery().equals(poiQuery)) {
                        // A refresh clears the list and puts selectedPoi back at index 0; a page
                        // load appends to the current list instead.
                        if(isRefresh && poiItems != null){
                            poiItems.clear();
                            if(selectedPoi != null){
                                poiItems.add(0, selectedPoi);
                            }
                        }
                        poiItems.addAll(poiResult.getPois());
                        if(poiAdapter!=null){
                            poiAdapter.setItems(poiItems);
                            // The list scrolls back to the top after each update, including page
                            // loads.
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }
    }
}
