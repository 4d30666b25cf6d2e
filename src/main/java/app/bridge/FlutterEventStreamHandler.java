/*
 * Forwards native messages to a Flutter EventChannel listener. onListen stores the sink and
 * onCancel clears it; sendEvent wraps channel, event and body in one map per call, and drops the
 * message while no listener is attached.
 */
package app.bridge;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterEventStreamHandler implements EventChannel.StreamHandler {
    EventChannel.EventSink sink;

    public void sendEvent(String channel,String event,Object body){
        if(sink!=null){
            Map<String,Object> message = new HashMap<>();
            message.put("channel",channel);
            message.put("event",event);
            message.put("body",body);
            sink.success(message);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
    }
}
