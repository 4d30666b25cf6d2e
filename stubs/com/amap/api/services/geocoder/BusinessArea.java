/* Stand-in for AMap's search SDK (AMap's search server cannot be reached): a business area by name. */
package com.amap.api.services.geocoder;

public class BusinessArea {
    private final String name;

    BusinessArea(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
