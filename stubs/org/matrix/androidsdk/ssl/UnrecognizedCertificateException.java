/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a certificate the client does not trust. */
package org.matrix.androidsdk.ssl;

public class UnrecognizedCertificateException extends Exception {
    public UnrecognizedCertificateException(String message) {
        super(message);
    }
}
