package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Hands permission checks on to the framework. checkPermission is the same check under a second
 * name.
 */
public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
