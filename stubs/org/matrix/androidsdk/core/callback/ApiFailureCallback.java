/* Stand-in for the Matrix Android SDK (a fork that no registry serves): the failure half of a callback. */
package org.matrix.androidsdk.core.callback;

import org.matrix.androidsdk.core.model.MatrixError;

public interface ApiFailureCallback {
    void onNetworkError(Exception e);

    void onMatrixError(MatrixError e);

    void onUnexpectedError(Exception e);
}
