/*
 * Reads version data about installed packages through the application's PackageManager. The
 * no-argument methods look up the app's own package and delegate to the per-package methods, which
 * fall back to 0 or null on any failure.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvelin.framework.boot.App;

public class PackageUtil {

    public static int getAppVersionCode() {
        return getVersionCode(App.getInstance().getPackageName());
    }

    /**
     * A package that is not installed throws inside getPackageInfo, and that exception is caught,
     * so the caller sees 0 rather than an exception.
     */
    public static int getVersionCode(String packageName) {
        try {
            PackageInfo packageInfo = null;
            PackageManager pm = App.getInstance().getPackageManager();
            if (pm != null) {
                packageInfo = pm.getPackageInfo(packageName, 0);
                if (null != packageInfo)
                    return packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppVersionName() {
        return getVersionName(App.getInstance().getPackageName());
    }

    /**
     * Returns null when the package or its manager cannot be found, so callers must check before
     * using the name.
     */
    public static String getVersionName(String packageName) {
        try {
            PackageInfo packageInfo = null;
            PackageManager pm = App.getInstance().getPackageManager();
            if (pm != null) {
                packageInfo = pm.getPackageInfo(packageName, 0);
                if (null != packageInfo)
                    return packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception, including one for a missing package, yields false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            PackageInfo pkgInfo = App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            if (pkgInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
