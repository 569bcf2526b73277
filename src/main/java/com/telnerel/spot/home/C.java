package com.telnerel.spot.home;

import android.content.Context;

import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;

/**
 * Constants of the home screen: list URLs and the package check.
 */
public class C {

    /**
     * Carries a query string, so callers append "&page=N".
     */
    public static String getWallpaperUrl(Context context) {
        return T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_LIST;
    }

    /**
     * Requested as given; later pages come from the server's meta.next.
     */
    public static String getThemeUrl(Context context) {
        return T_StaticConfig.JALMELIO_TESTOFFCIAL_TUGGLE + "json.php?do=Theme.List";
    }

    public static boolean isAppInstall(Context context, String packageName) {
        return T_StaticMethod.isApkInstall(context, packageName);
    }
}
