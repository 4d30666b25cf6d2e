/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a location message; the fork adds uuid and info. */
package org.matrix.androidsdk.rest.model.message;

public class LocationMessage extends Message {
    public String uuid;
    public LocationInfo info;
}
