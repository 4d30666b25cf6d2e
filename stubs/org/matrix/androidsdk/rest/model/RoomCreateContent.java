/* Stand-in for the Matrix Android SDK (a fork that no registry serves): m.room.create content; the fork adds direct and directInfo. */
package org.matrix.androidsdk.rest.model;

import java.util.Map;

public class RoomCreateContent {
    public String creator;
    public boolean direct;
    public Map<String, String> directInfo;
}
