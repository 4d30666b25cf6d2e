/*
 * Stores every config as one JSON array string under a single key in private preferences. Each
 * change loads the whole list, edits it and writes it back in full, and the methods synchronize on
 * the instance so these steps do not interleave within one store.
 */
package app.room.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.matrix.androidsdk.HomeServerConnectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sessions' HomeServerConnectionConfigs in the app's preferences, one per user.
 */
public class ConnectionConfigStore {

    private static final String PREFS = "ConnectionConfigStore";
    private static final String KEY_CONFIGS = "configs";

    private final SharedPreferences preferences;

    public ConnectionConfigStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized List<HomeServerConnectionConfig> loadConfigs() {
        List<HomeServerConnectionConfig> configs = new ArrayList<>();
        try {
            // A missing key reads as "[]", giving an empty list.
            JSONArray array = new JSONArray(preferences.getString(KEY_CONFIGS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                configs.add(HomeServerConnectionConfig.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A failure while parsing empties the list instead of returning the entries read so
            // far, so the next save writes only the new config.
            configs.clear();
        }
        return configs;
    }

    /** Stores the config, replacing the one stored for the same user. */
    public synchronized void saveConfig(HomeServerConnectionConfig config) {
        List<HomeServerConnectionConfig> configs = loadConfigs();
        removeSameUser(configs, config);
        configs.add(config);
        write(configs);
    }

    public synchronized void removeConfig(HomeServerConnectionConfig config) {
        List<HomeServerConnectionConfig> configs = loadConfigs();
        removeSameUser(configs, config);
        write(configs);
    }

    public synchronized void clearConfigs() {
        preferences.edit().remove(KEY_CONFIGS).apply();
    }

    private static void removeSameUser(List<HomeServerConnectionConfig> configs, HomeServerConnectionConfig config) {
        // A config without credentials has a null userId, which no stored entry matches, so
        // saveConfig just appends it.
        String userId = config.getCredentials() == null ? null : config.getCredentials().userId;
        // Walks backwards so that removing by index does not skip the entry after a removed one.
        for (int i = configs.size() - 1; i >= 0; i--) {
            HomeServerConnectionConfig stored = configs.get(i);
            if (stored.getCredentials() != null && stored.getCredentials().userId.equals(userId)) {
                configs.remove(i);
            }
        }
    }

    private void write(List<HomeServerConnectionConfig> configs) {
        JSONArray array = new JSONArray();
        try {
            for (HomeServerConnectionConfig config : configs) {
                array.put(config.toJson());
            }
        } catch (JSONException e) {
            // When any config fails to serialize, the exception is rethrown unchecked and the
            // stored array stays as it was.
            throw new IllegalStateException(e);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(KEY_CONFIGS, array.toString()).apply();
    }
}
