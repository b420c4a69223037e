/*
 * Reports whether every requested runtime permission is granted, returning false at the first one
 * that is not.
 */
package br.com.brisaro.am2.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionChecker {

    public static boolean hasAllPermissions(Context context, String... permissions) {
        // A null context or null array counts as all granted, and so does an empty array, because
        // the loop never runs.
        if (context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
