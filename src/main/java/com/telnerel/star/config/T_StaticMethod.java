/*
 * Static helpers with no instances: network checks built on ConnectivityManager, a double-tap
 * guard, package lookup, image URLs sized from the screen or display, a persisted random id, the
 * update check URL and wallpaper file handling. Every image URL helper goes through sized, which
 * appends width and height as query parameters. The only state held here is lastClickTime, shared
 * by all callers of isFastDoubleClick.
 */
package com.telnerel.star.config;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.util.T_Utils;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.wvfzgbdq.CommonUnits;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import aifan.com.luhan.R;

/**
 * Network, URL, display and file helpers shared by the screens.
 */
public class T_StaticMethod {

    public enum NetStatus {
        noNetStatus, wifiNetStatus, twoGNetStatus, threeGNetStatus
    }

    /**
     * Time in ms of the previous isFastDoubleClick call; it starts at 0, so the first call is
     * never fast.
     */
    private static long lastClickTime;

    public static NetStatus getCurNetWorkForWifiOrG(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetStatus.noNetStatus;
        }
        // Any connected type that is not mobile, such as ethernet, is reported as wifi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetStatus.wifiNetStatus;
        }
        // Only the five listed subtypes count as 2G; every other mobile subtype, including LTE and
        // unknown ones, falls to threeGNetStatus.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetStatus.twoGNetStatus;
            default:
                return NetStatus.threeGNetStatus;
        }
    }

    public static boolean checkNet(Context context) {
        return CommonUnits.isConnectedNetwork(context);
    }

    /**
     * True only on a 2G mobile network.
     */
    public static boolean is2G(Context context) {
        return getCurNetWorkForWifiOrG(context) == NetStatus.twoGNetStatus;
    }

    public static boolean isWifi(Context context) {
        return getCurNetWorkForWifiOrG(context) == NetStatus.wifiNetStatus;
    }

    /**
     * True when called again within 500 ms of the last call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A call at 1200 ms after one at 1000 ms gives 200 < 500 and returns true; the time is
        // stored either way, so taps 400 ms apart keep returning true.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static boolean isApkInstall(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException for an absent package, so reaching the next
        // line means it is installed.
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * The server's image URL, asked for at the given size in pixels.
     */
    private static String sized(String thumb, int width, int height) {
        // Joins with & when the URL already has a query, else with ?; a.jpg on a 1080 px screen
        // through getCateThumbUrlNew gives a.jpg?w=540&h=540.
        return thumb + (thumb.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /**
     * Grid thumbnail: half the screen width, square.
     */
    public static String getCateThumbUrlNew(Context context, String thumb) {
        int size = getScreenWidth(context) / 2;
        return sized(thumb, size, size);
    }

    public static String getThumbDtailUrlNew(Context context, String thumb) {
        // A third of the screen width, square, rounded down: 1080 px gives 360.
        int size = getScreenWidth(context) / 3;
        return sized(thumb, size, size);
    }

    /**
     * List header: full width, half as high.
     */
    public static String getTopImageUrl(Context context, String thumb) {
        int width = getScreenWidth(context);
        return sized(thumb, width, width / 2);
    }

    public static String getDetailImageUrl(Context context, String thumb) {
        // Takes the size from the default display of the WindowManager, not from the resource
        // display metrics used by getScreenWidth.
        Display display = getDisplay(context);
        return sized(thumb, display.getWidth(), display.getHeight());
    }

    public static String getDownUrlForVerticalPreview(String thumb, Context context) {
        Display display = getDisplay(context);
        // Integer math multiplies first: 720 wide gives 720*16/9 = 1280 high.
        return sized(thumb, display.getWidth(), display.getWidth() * 16 / 9);
    }

    public static String getDownUrlForspecialDisplay(String thumb, Context context) {
        Display display = getDisplay(context);
        // A 1080 by 1920 display gives w=2160&h=1920.
        return sized(thumb, display.getWidth() * 2, display.getHeight());
    }

    /**
     * The wallpaper file to download: twice the display width, for a scrolling wallpaper.
     */
    public static String getDownUrlForDisplayNew(String thumb, Context context) {
        return getDownUrlForspecialDisplay(thumb, context);
    }

    public static String getDownloadDataUrl(Context context, String url) {
        // Returns the URL unchanged; the context is not used.
        return url;
    }

    /**
     * A random id kept in preferences: the device id cannot be read.
     */
    public static String getImeiFromPreOrDiver(Context context) {
        String imei = ThemeConfigHelper.getMobileRandImei(context);
        if (imei.isEmpty()) {
            // A new id is the first 15 hex characters of a random UUID with its dashes removed,
            // stored so later calls return the same value.
            imei = UUID.randomUUID().toString().replace("-", "").substring(0, 15);
            ThemeConfigHelper.setMobileRandImei(context, imei);
        }
        return imei;
    }

    public static int getVersion(Context context) {
        return T_Utils.getIntTypeVersion(context);
    }

    public static String getUpdateURLAndParam(Context context, int deskCheck) {
        // Each parameter starts with &, so the base URL must already carry a ?; deskCheck does not
        // enter the URL.
        return T_StaticConfig.JALMELIO_THEME_PUBLIC_UPDATE_URL
                + "&package=" + context.getPackageName()
                + "&vcode=" + getVersion(context)
                + "&channel=" + context.getString(R.string.moxiustar_child);
    }

    public static void scanPhotos(String path, Context context) {
        WallPaperDetail.scanPhotos(path, context);
    }

    public static void setMXWallpaper(Context context, String path, int type) {
        // The stream is closed in finally even when setStream fails; an unreadable file or a
        // failed set is only logged, and type is not used.
        try {
            InputStream in = new FileInputStream(path);
            try {
                WallpaperManager.getInstance(context).setStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteCateSingerCache(Context context, String key) {
        // Removes the key from the shared Wallpaper_DataSet; the context is not used.
        Wallpaper_DataSet.getInstance().remove(key);
    }
}
