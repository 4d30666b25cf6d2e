/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a callback that ignores failures. */
package org.matrix.androidsdk.core.callback;

import org.matrix.androidsdk.core.model.MatrixError;

public abstract class SimpleApiCallback<T> implements ApiCallback<T> {
    @Override
    public void onNetworkError(Exception e) {
    }

    @Override
    public void onMatrixError(MatrixError e) {
    }

    @Override
    public void onUnexpectedError(Exception e) {
    }
}
