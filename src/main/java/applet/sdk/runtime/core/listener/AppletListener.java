package applet.sdk.runtime.core.listener;

/**
 * What the applet runtime tells the activity that hosts it.
 */
public interface AppletListener {

    /**
     * webviewIds are the ids of the pages that should get the event; the array may be empty.
     */
    void notifyPageSubscribeHandler(String event, String data, int[] webviewIds);

    void notifyServiceSubscribeHandler(String event, String data, int webviewId);

    /**
     * True if the navigation event was handled; AppBridge answers ok or fail from it.
     */
    boolean onPageEvent(String event, String data);

    void onServiceReady();
}
