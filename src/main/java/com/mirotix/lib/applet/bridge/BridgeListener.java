package com.mirotix.lib.applet.bridge;

/**
 * Receives what a web view's JavaScript hands to JsBridge, on the main thread.
 */
public interface BridgeListener {

    /**
     * callbackId is passed back unchanged with the answer.
     */
    void invoke(String event, String params, String callbackId);

    /**
     * viewIds is JSON array text of the target page ids.
     */
    void publish(String event, String params, String viewIds);
}
