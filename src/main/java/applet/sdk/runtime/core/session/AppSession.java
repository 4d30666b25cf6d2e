/*
 * Holds one applet's id and version, plus the home page and tab pages that load reads from the
 * unpacked package's app-config.json. PageContainer compares its top page with the home path and
 * checks the home-changed flag.
 */
package applet.sdk.runtime.core.session;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * One running applet: its id and version, and the home and tab pages of its app-config.json.
 */
public class AppSession {

    private final String appId;
    private final String appVersion;
    private String homePath;
    private final List<String> tabPages = new ArrayList<>();
    /**
     * Changed only through markHomeChanged; while it is true, PageContainer.canBackToHome answers
     * true whatever page is on top.
     */
    private boolean homeChanged;

    public AppSession(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    /** Reads the unpacked package's app-config.json: entryPagePath and tabBar.list[].pagePath. */
    public void load(File appDir) {
        // Clearing first makes a repeated load replace the tab list instead of adding to it.
        tabPages.clear();
        try {
            JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(appDir, "app-config.json").toPath()), StandardCharsets.UTF_8));
            homePath = config.optString("entryPagePath", null);
            JSONObject tabBar = config.optJSONObject("tabBar");
            JSONArray list = tabBar == null ? null : tabBar.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                tabPages.add(list.getJSONObject(i).getString("pagePath"));
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or a list entry without pagePath, leaves
            // homePath null; tab pages added before the failure are kept.
            homePath = null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getHomePath() {
        return homePath;
    }

    public boolean isTabPage(String path) {
        return tabPages.contains(path);
    }

    public void markHomeChanged(boolean changed) {
        homeChanged = changed;
    }

    public boolean isHomeChanged() {
        return homeChanged;
    }
}
