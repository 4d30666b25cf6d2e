/*
 * Stand-in for Flutter's BinaryMessenger (the Flutter host is not served): in process, it keeps
 * each channel's handler by the channel's name, where the host finds it.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }
}
