/* Stand-in for the Matrix Android SDK (a fork that no registry serves): an error the homeserver answers. */
package org.matrix.androidsdk.core.model;

public class MatrixError {
    public static final String FORBIDDEN = "M_FORBIDDEN";
    public static final String NOT_FOUND = "M_NOT_FOUND";
    public static final String UNKNOWN_TOKEN = "M_UNKNOWN_TOKEN";

    public String errcode;
    public String error;

    public MatrixError(String errcode, String error) {
        this.errcode = errcode;
        this.error = error;
    }

    public String getMessage() {
        return error;
    }
}
