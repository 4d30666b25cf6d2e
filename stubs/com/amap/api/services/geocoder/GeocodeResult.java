/* Stand-in for AMap's search SDK (AMap's search server cannot be reached): a geocoding's answer, which nothing here asks for. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
