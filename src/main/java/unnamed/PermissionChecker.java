/*
 * Checks a permission against this process's own pid and uid and returns the framework's granted
 * or denied code.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Hands permission checks on to the framework, for this process.
 */
public final class PermissionChecker {

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
