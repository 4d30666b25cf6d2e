/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a request's callback. */
package org.matrix.androidsdk.core.callback;

public interface ApiCallback<T> extends ApiFailureCallback {
    void onSuccess(T info);
}
