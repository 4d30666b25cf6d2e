package com.mirotix.lib.applet.model;

/**
 * An applet's latest version and where its package is.
 */
public class VersionInfo {

    /**
     * No setters: both stay null unless filled from outside this class.
     */
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
