/* Stand-in for the Matrix Android SDK (a fork that no registry serves): the place of a location message. */
package org.matrix.androidsdk.rest.model.message;

public class LocationInfo {
    public double latitude;
    public double longitude;
    public String name;
    public String address;
}
