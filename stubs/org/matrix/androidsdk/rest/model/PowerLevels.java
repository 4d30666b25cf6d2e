/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a room's m.room.power_levels content. */
package org.matrix.androidsdk.rest.model;

import java.util.HashMap;
import java.util.Map;

public class PowerLevels {
    public Map<String, Integer> users = new HashMap<>();
    public int users_default;

    public int getUserPowerLevel(String userId) {
        Integer level = users.get(userId);
        return level == null ? users_default : level;
    }
}
