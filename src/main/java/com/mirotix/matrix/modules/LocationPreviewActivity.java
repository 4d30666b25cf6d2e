/*
 * Shows one place from the launching intent (name, address, latitude, longitude) on an AMap 2D
 * map, locates the device, and can hand the place to an external map app for routing. onCreate
 * binds views, prepares the map and listeners, starts the location client, and starts it again
 * from the permission callback. The location listener takes the first reply and stops the client.
 * It keeps a successful fix in lastLocation, saves it as JSON under the "locationInfo" preference
 * that SearchActivity reads, and recentres the map on a blue marker.
 */
package com.mirotix.matrix.modules;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.bridge.ColorResources;
import app.bridge.DrawableIds;
import app.bridge.core.LayoutIds;
import app.bridge.RoomStrings;
import app.bridge.ViewIds;

import common.util.PermissionUtils;

import com.mirotix.matrix.modules.address.PoiItemFactory;
import com.mirotix.matrix.modules.address.PreferenceUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LocationPreviewActivity extends AppCompatActivity {
    private ImageView gpsIcon;
    private AMap aMap;
    private UiSettings uiSettings;
    private MapView mapView;
    private Marker startMarker;
    private Marker locationMarker;
    private ImageView backButton;
    private ImageView locationButton;
    private double latitude;
    private double longitude;
    private Marker gpsMarker;
    /**
     * Zoom used by every moveCamera call.
     */
    private float zoomLevel = 14;
    private AMapLocationClient locationClient = null;
    /**
     * Built when the field is initialised; startLocation reapplies it on every start.
     */
    private AMapLocationClientOption clientOption = createLocationOption();
    private TextView nameView;
    private TextView addressView;
    private ImageView navigateButton;
    private String placeName;
    private String placeAddress;

    /**
     * Returns true only when getPackageInfo returns normally; any exception, such as the one
     * thrown for a package that is not installed, yields false.
     */
    public boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    private AMapLocationListener locationListener;

    private Gson gson;

    private ObjectAnimator animator;

    public LocationPreviewActivity() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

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

        setContentView(LayoutIds.activity_location_preview);

        placeName = getIntent().getStringExtra("name");
        placeAddress = getIntent().getStringExtra("address");
        // Missing coordinates default to 0, so the camera and start marker would sit at 0,0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);

        bindViews();
        initMap(savedInstanceState);

        initListeners();

        startLocation();

        // The callback runs startLocation again, which reuses the existing client, reapplies the
        // options and restarts it.
        PermissionUtils.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                () -> {
                    startLocation();
                    return null;
                });

        nameView.setText(placeName);
        addressView.setText(placeAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped before it is destroyed; mapView.onDestroy releases the map, as the
        // MapView lifecycle requires.
        stopLocation();
        mapView.onDestroy();
        if (gson != null) {
            gson = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView must receive the activity's pause, resume and save-state calls to keep its
        // rendering and state in step.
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
     * Starts device locating but centres the camera and places the start marker on the intent's
     * place, not the device; the device position arrives later through the listener.
     */
    public void startLocation() {
        ensureLocationClient();
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
        moveCamera(latitude, longitude);
        updateStartMarker(latitude, longitude);
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Null until the first fix with error code 0; the location button uses it to choose between
     * restarting the client and recentring.
     */
    private AMapLocation lastLocation;

    /**
     * Requires lastLocation to be non-null; the listener sets it first and the click handler
     * checks it.
     */
    private void refreshLocation () {
        PoiItemFactory.fromLocation(lastLocation);
        moveCamera(lastLocation.getLatitude(), lastLocation.getLongitude());
        updateLocationMarker(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * Continuous mode with a 2000 ms interval and a 30000 ms HTTP timeout. Because the listener
     * stops the client on its first reply, each start yields about one update.
     */
    private AMapLocationClientOption createLocationOption () {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000L);
        option.setInterval(2000L);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // Called on the class, so it is static and not tied to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }

    private void initListeners () {
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (loc != null) {
                    try {
                        // Stops on any non-null reply, including errors, so after a failed fix
                        // locating stays off until the button or startLocation runs again.
                        stopLocation();
                        if (loc.getErrorCode() == 0) {
                            lastLocation = loc;

                            // SearchActivity reads this JSON in onResume to limit POI searches to
                            // the device's city and surroundings.
                            PreferenceUtils.putString(LocationPreviewActivity.this, "locationInfo", gson.toJson(lastLocation));

                            refreshLocation();

                        } else {
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + loc.getErrorCode() + ", errInfo:"
                                    + loc.getErrorInfo());
                        }
                    } catch (Exception ex) {
                         // Failures in serialising or updating the map are printed and ignored;
                         // lastLocation may already hold the new fix.
                         ex.printStackTrace();
                    }
                }
            }
        };

        // One listener shared by three views, dispatching on the clicked view's id.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ViewIds.iv_back) {
                    finish();
                } else if (v.getId() == ViewIds.iv_location) {
                    locationButton.setImageResource(DrawableIds.location_gps_green);
                    if (gpsMarker != null) {
                        gpsMarker.setVisible(false);
                    }
                    // With no fix yet, locating restarts. Otherwise the map recentres on the
                    // stored fix without a new request.
                    if (lastLocation == null) {
                        startLocation();
                    } else {
                        refreshLocation();
                    }
                } else if (v.getId() == ViewIds.btnNavigate) {
                    // Routes to the intent's coordinates and passes the place name, not the
                    // address, as the destination label.
                    navigateTo(latitude, longitude, placeName);
                }
            }
        };

        backButton.setOnClickListener(clickListener);
        locationButton.setOnClickListener(clickListener);
        navigateButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener;

    /**
     * Created lazily with the listener built in initListeners, which must therefore run before the
     * first startLocation.
     */
    private void ensureLocationClient () {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(createLocationOption());
            locationClient.setLocationListener(locationListener);
        }
    }

    private void bindViews() {
        mapView = findViewById(ViewIds.map);
        backButton = findViewById(ViewIds.iv_back);
        locationButton = findViewById(ViewIds.iv_location);
        gpsIcon = findViewById(ViewIds.iv_center_location);
        nameView = findViewById(ViewIds.textName);
        addressView = findViewById(ViewIds.textAddress);
        navigateButton = findViewById(ViewIds.btnNavigate);
    }

    private void initMap(Bundle savedInstanceState) {
        // mapView.onCreate must run before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//不显示缩放按钮
        uiSettings.setCompassEnabled(false);//不显示指南针
        uiSettings.setMyLocationButtonEnabled(true);//显示我得位置
        // The built-in my-location layer stays off; the device position is drawn by locationMarker
        // instead.
        aMap.setMyLocationEnabled(false);
        new ArrayList<>();
        gson = new Gson();
        // Moves gpsIcon 80 px up and back along translationY over 800 ms.
        animator = ObjectAnimator.ofFloat(gpsIcon, "translationY", 0, -80, 0);
        animator.setDuration(800);
    }

    /**
     * Adds the blue marker once, then only moves it on later calls; invalidate redraws the map.
     */
    private void updateLocationMarker (double lat, double lng) {
        if (locationMarker == null) {
            locationMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.location_blue)))
                    .visible(true));
        }
        locationMarker.setPosition(new LatLng(lat, lng));
        aMap.invalidate();
    }

    /**
     * Same lazy add-then-move pattern, using a 1x1 bitmap as the icon instead of a drawable.
     */
    private void updateStartMarker (double lat, double lng) {
        if (startMarker == null) {
            startMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
                    .visible(true));
        }
        startMarker.setPosition(new LatLng(lat, lng));
        aMap.invalidate();
    }

    /**
     * Opens the app only if its package is installed; otherwise it shows a short toast. The URI
     * carries the encoded app name as sourceApplication and the destination as dlat/dlon, e.g.
     * dlat=39.9&dlon=116.4, with the label URI-encoded into dname.
     */
    private void navigateTo(double latitude, double longitude, String address) {
        if (checkMapAppsIsExist(LocationPreviewActivity.this, "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(getString(RoomStrings.app_name)) + "&sname=我的位置&dlat=" + latitude +
                    "&dlon=" + longitude + "&dname=" + Uri.encode(address) + "&dev=0&m=0&t=1"));
            startActivity(intent);
        } else {
            Toast.makeText(LocationPreviewActivity.this, "高德地图未安装", Toast.LENGTH_SHORT).show();
        }
    }

    private void moveCamera(double latitude, double longitude) {
        if (aMap != null) {
            // Jumps without animation, and does nothing if the map was never initialised.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
        }
    }
}
