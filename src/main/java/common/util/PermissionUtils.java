/*
 * Checks each permission against the activity. When all are granted, the block runs at once.
 * Otherwise a fragment with no view is added; it asks the system for the permissions in onCreate,
 * then on the answer removes itself and runs the block only when every result is granted.
 */
package common.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks for permissions and runs the block once all of them are granted.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 0x1000010;

    public static void requestPermissions(Activity activity, String[] permissions, Function0<Unit> block) {
        if (isGranted(activity, permissions)) {
            block.invoke();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.block = block;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the fragment carries only a tag and no view.
        activity.getFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss();
    }

    /**
     * An empty permissions array counts as granted, so the block runs directly without any
     * fragment.
     */
    static boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the answer to the request; a user who refuses gets nothing run. */
    public static class PermissionFragment extends Fragment {
        /**
         * Both fields are set by requestPermissions before the fragment is committed, since
         * onCreate reads permissions and the result handler reads block.
         */
        String[] permissions;
        Function0<Unit> block;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array counts as refused; otherwise one denied result turns granted
            // false through the &= chain.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself whatever the answer, and does so before the block runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                block.invoke();
            }
        }
    }
}
