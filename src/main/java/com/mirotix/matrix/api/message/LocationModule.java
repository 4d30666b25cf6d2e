/*
 * Links location features to their screens. openLocation starts LocationActivity for a result,
 * passing the room and uuid. previewLocation starts LocationPreviewActivity with a named point. A
 * successful pick from LocationActivity is turned into a location message body for the caller.
 */
package com.mirotix.matrix.api.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.constants.Constants;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.modules.LocationActivity;
import com.mirotix.matrix.modules.LocationPreviewActivity;
import com.amap.api.services.core.PoiItem;

import java.util.HashMap;
import java.util.Map;

public class LocationModule extends BaseApi {

    private static final String LOG_TAG = LocationModule.class.getSimpleName();

    private String mRoomId;
    private String mUuid;
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Screens are started for a result through this Activity, so their results come back through
     * its onActivityResult.
     */
    private Activity mActivity;

    public LocationModule(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public String[] apis() {
        return new String[]{
                "openLocation",
                "getLocationView",
                "previewLocation"
        };
    }

    @Override
    public void invoke(String functionName, Map args, ICallback callback) {
        if (functionName.equals("openLocation")) {
            String roomId = String.valueOf(args.get("roomId"));
            String uuid = String.valueOf(args.get("uuid"));

            Intent locationIntent = new Intent();
            locationIntent.putExtra("roomId", roomId);
            locationIntent.putExtra("uuid", uuid);
            locationIntent.setClass(getContext(), LocationActivity.class);
            mActivity.startActivityForResult(locationIntent, Constants.REQUEST_CODE_LOCATION_CHOOSE);
        }else if(functionName.equals("previewLocation")){
            String locName = String.valueOf(args.get("name"));
            String locAddress = String.valueOf(args.get("address"));
            // Coordinates are parsed from their string form. A missing value becomes the text
            // "null", so it throws NumberFormatException, as does any non-numeric value.
            double locLatitude = Double.parseDouble(String.valueOf(args.get("latitude")));
            double locLongitude = Double.parseDouble(String.valueOf(args.get("longitude")));

            Intent locIntent = new Intent();
            locIntent.putExtra("name", locName);
            locIntent.putExtra("address", locAddress);
            locIntent.putExtra("latitude", locLatitude);
            locIntent.putExtra("longitude", locLongitude);
            locIntent.setClass(getContext(), LocationPreviewActivity.class);
            // The preview is started for a result, but onActivityResult only acts on
            // REQUEST_CODE_LOCATION_CHOOSE, so leaving the preview produces no callback.
            mActivity.startActivityForResult(locIntent, Constants.REQUEST_CODE_LOCATION_PREVIEW);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback) {
        // Only an OK result from the picker is handled; a cancelled pick leaves the callback
        // uncalled. The chosen place arrives as a PoiItem under searchInfo.
        if(requestCode == Constants.REQUEST_CODE_LOCATION_CHOOSE && resultCode == Activity.RESULT_OK){
            PoiItem resultPoi = data.getParcelableExtra("searchInfo");

            Map<String, Object> locationInfo = new HashMap<>();
            locationInfo.put("latitude", resultPoi.getLatLonPoint().getLatitude());
            locationInfo.put("longitude", resultPoi.getLatLonPoint().getLongitude());
            locationInfo.put("name", resultPoi.getTitle());
            locationInfo.put("address", resultPoi.getSnippet());
            // The reply has the shape {body: fixed placeholder text, info: {latitude, longitude,
            // name, address}}. The name comes from the POI title and the address from its snippet.
            Map<String, Object> body = new HashMap<>();
            body.put("body", "[位置消息]");
            body.put("info", locationInfo);

            callback.onSuccess(body);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
