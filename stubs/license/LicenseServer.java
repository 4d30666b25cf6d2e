/*
 * Stand-in for the applet SDK vendor's licence server, which cannot be had: it refuses every app
 * key, so FinAppActivity always stops at its licence check.
 */
package license;

public class LicenseServer {

    public static boolean verify(String appKey) {
        return false;
    }
}
