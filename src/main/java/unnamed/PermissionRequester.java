/*
 * Static pass-through to Activity.requestPermissions, a framework method from API level 23. It
 * returns at once and passes requestCode on unchanged.
 */
package unnamed;

import android.app.Activity;

/**
 * Hands permission requests on to the framework; the answer arrives in the activity's
 * onRequestPermissionsResult with the same request code.
 */
public final class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
