package app.api;

/**
 * The outcome of an applet SDK request: the result, or an error code with its message.
 */
public interface FinCallback<T> {

    void onSuccess(T result);

    /**
     * Failure gives an int code and a message, never a result.
     */
    void onError(int code, String message);
}
