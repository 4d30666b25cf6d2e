/*
 * Stand-in for AMap's location SDK (a device service that is not here): a fix with its address
 * and error code. Its JSON form holds the fix and the address, as the app stores it.
 */
package com.amap.api.location;

import android.location.Location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

@JsonAdapter(AMapLocation.Json.class)
public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String address = "";
    String poiName = "";
    String aoiName = "";
    String street = "";
    String buildingId = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getStreet() {
        return street;
    }

    public String getBuildingId() {
        return buildingId;
    }

    static class Json implements JsonSerializer<AMapLocation>, JsonDeserializer<AMapLocation> {
        private static final String[] FIELDS = {"province", "city", "cityCode", "district", "adCode", "address", "poiName", "aoiName", "street", "buildingId"};

        @Override
        public JsonElement serialize(AMapLocation src, Type type, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("provider", src.getProvider());
            json.addProperty("latitude", src.getLatitude());
            json.addProperty("longitude", src.getLongitude());
            json.addProperty("time", src.getTime());
            json.addProperty("errorCode", src.errorCode);
            json.addProperty("errorInfo", src.errorInfo);
            String[] values = {src.province, src.city, src.cityCode, src.district, src.adCode, src.address, src.poiName, src.aoiName, src.street, src.buildingId};
            for (int i = 0; i < FIELDS.length; i++) {
                json.addProperty(FIELDS[i], values[i]);
            }
            return json;
        }

        @Override
        public AMapLocation deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            AMapLocation location = new AMapLocation(json.get("provider").getAsString());
            location.setLatitude(json.get("latitude").getAsDouble());
            location.setLongitude(json.get("longitude").getAsDouble());
            location.setTime(json.get("time").getAsLong());
            location.errorCode = json.get("errorCode").getAsInt();
            location.errorInfo = json.get("errorInfo").getAsString();
            location.province = json.get("province").getAsString();
            location.city = json.get("city").getAsString();
            location.cityCode = json.get("cityCode").getAsString();
            location.district = json.get("district").getAsString();
            location.adCode = json.get("adCode").getAsString();
            location.address = json.get("address").getAsString();
            location.poiName = json.get("poiName").getAsString();
            location.aoiName = json.get("aoiName").getAsString();
            location.street = json.get("street").getAsString();
            location.buildingId = json.get("buildingId").getAsString();
            return location;
        }
    }
}
