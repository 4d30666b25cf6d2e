package com.mirotix.lib.applet.client;

public class FinAppService {

    private static FinAppConfig config = new FinAppConfig.Builder().build();

    public static FinAppConfig getConfig() {
        return config;
    }
}
