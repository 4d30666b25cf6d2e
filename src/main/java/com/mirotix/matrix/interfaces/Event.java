package com.mirotix.matrix.interfaces;

import java.util.Map;

/**
 * One call from Flutter: the method's name, its arguments and the callback that answers it.
 */
public class Event {

    private final String method;
    private final Map arguments;
    private final ICallback callback;

    /**
     * MatrixPlugin always passes a map, empty when Flutter sent none. The callback answers exactly
     * one Flutter call.
     */
    public Event(String method, Map arguments, ICallback callback) {
        this.method = method;
        this.arguments = arguments;
        this.callback = callback;
    }

    public String getMethod() {
        return method;
    }

    public Map getArguments() {
        return arguments;
    }

    public ICallback getCallback() {
        return callback;
    }
}
