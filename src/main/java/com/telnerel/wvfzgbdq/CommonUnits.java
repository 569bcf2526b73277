/*
 * Shared constants and static helpers for downloading and updating APKs. The constants and helpers
 * build external-storage paths and the download URL, and they check whether a file or network is
 * usable. They also read the status bar height and assemble or log the list of app-market entries.
 * The launcher download uses the fixed APK_* paths, and the theme update uses per-package paths
 * derived from the running app's package name. Each download has a temp name and a final name, and
 * DownloadUtils renames the temp file to the final name once the download succeeds.
 */
package com.telnerel.wvfzgbdq;

import aifan.com.luhan.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonUnits {
    /**
     * Folder under the external storage root and final file name for the launcher APK download.
     */
    public final static String DOWNLOAD_FOLDER_NAME = "jalmelio";
    public final static String DOWNLOAD_FILE_NAME = "mxStarLauncher.apk";

    /**
     * Base download URL ending in a slash, so getDownLauncher can append the channel string
     * directly.
     */
    public final static String MX_NEWEST_URL = "https://soft.vendor.example/bd/launcher/bbf049d32572a010562c75ab7bff8b2056c859b7/";
  
    /**
     * Market details URI used to ask the PackageManager which installed apps can open a market
     * page.
     */
    public final static Uri MARKET_URI =  Uri.parse("market://details?id=com.jalmelio.launcher");
    public final static String DOWNLOAD_FILE_NAME_TEMP = "mxStarLauncherTmp.apk";

    /**
     * Computed once, when the class is first initialized, from the external storage root at that
     * moment.
     */
    public final static String APK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                                File.separator + DOWNLOAD_FOLDER_NAME;
    public final static String APK_FILENAME = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                                    File.separator + DOWNLOAD_FOLDER_NAME +
                                                    File.separator + DOWNLOAD_FILE_NAME;

    /**
     * Where the launcher download is written while in progress; on success the receiver renames it
     * to APK_FILENAME.
     */
    public final static String APK_FILENAME_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                                        File.separator + DOWNLOAD_FOLDER_NAME +
                                                        File.separator + DOWNLOAD_FILE_NAME_TEMP;
    
    public final static String CHANNEL_NORMAL = "j-tfboys";
    /**
     * Starts with a slash and has no storage root, so callers either prepend the root and a
     * separator or use it as a relative path.
     */
    public final static String APK_UPDATE_APK_PATH = "/mxstar/update";
    public final static String APK_UPDATE_FILE_NAME = "updatetheme.apk";
    public final static String APK_UPDATE_FILE_NAME_TEMP = "updatethemetemp.apk";
    
    /**
     * Result is MX_NEWEST_URL followed by the moxiustar_child string resource, with no separator
     * added.
     */
    public final static String getDownLauncher(Context mcontext){
    	String channelNormal = mcontext.getString(R.string.moxiustar_child);
    	String channelDown = MX_NEWEST_URL+channelNormal;
    	return channelDown;
    }
    
    /**
     * Gives each package its own update folder: for package p the result is the storage root, a
     * separator, then /mxstar/update/p.
     */
    public final static String getUpdateApkPath(Context mcontext){
    	String apkpackageName = mcontext.getPackageName();
    	String apkpath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+
    			APK_UPDATE_APK_PATH+File.separator+apkpackageName;
		return apkpath; 
    }
    
    /**
     * Final update APK inside the per-package folder; checkNormalUpdate treats its presence as
     * "already downloaded".
     */
    public final static String getUpdateApkName(Context mcontext){
    	String apkpackageName = mcontext.getPackageName();
    	String apkName = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+
    			APK_UPDATE_APK_PATH+File.separator+apkpackageName+File.separator+APK_UPDATE_FILE_NAME;
		return apkName; 
    }
    
    /**
     * Temp update APK in the same folder; downloadUpdateTheme writes here and the update receiver
     * renames it to the getUpdateApkName path.
     */
    public final static String getUpdateApkNameTemp(Context mcontext){
    	String apkpackageName = mcontext.getPackageName();
    	String apkNameTemp = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+
    			APK_UPDATE_APK_PATH+File.separator+apkpackageName+File.separator+APK_UPDATE_FILE_NAME_TEMP;
		return apkNameTemp; 
    }
    
    /**
     * Same folder as getUpdateApkPath but without the storage root, e.g. /mxstar/update/p.
     */
    public final static String getUpdateByPackageName(Context mcontext){
    	String apkpackageName = mcontext.getPackageName();
    	String apkNameTemp = APK_UPDATE_APK_PATH+"/"+apkpackageName;
		return apkNameTemp; 
    }

    /**
     * 判断文件是否存在
     * 判断路径中是否是一个有效的文件
     * @param path 文件路径
     * @return
     */
    public static boolean isFileExist(String path){
        // A null path, a missing file, a directory or a zero-length file all give false.
        // File.length() returns 0 for a missing file, so the first test already rejects it.
        boolean flag = false;
        if(path!=null){
            File file = new File(path);
            if(file.length()>0&&file.exists()&&file.isFile()){
                flag = true;
            }
        }
        return flag;
    }
    
    /**
     * 网络连接是否可用
     * @param context
     * @return
     */
    public static boolean isConnectedNetwork(Context context)
    {
        // True only when there is an active network and it reports connected; with no active
        // network getActiveNetworkInfo gives null and the result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(
        		Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if( activeNetInfo != null  &&  activeNetInfo.isConnected( ) ) {
            return true;
        }
        return false;
    }
    
    /**
     * 该方法的作用是获取状态栏高度
     * @param   mContext
     * @return
     */
    public static int getStatusBarHeight(Context mContext) {
        // 通过反射拿到status_bar_height的资源id，再换算成像素
        int statusBarHeight = 0;
        // Any failure in the reflective lookup, such as a missing class or field, is caught and
        // the method returns 0.
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object obj = cls.newInstance();
            // The static field holds an int resource id, read through toString and parsed back to
            // an int.
            int temp = Integer.parseInt(cls.getField("status_bar_height").get(obj)
                    .toString());

            statusBarHeight = mContext.getResources().getDimensionPixelSize(
                    temp);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return statusBarHeight;
    }
    
    /**
     * Returns six single-entry maps, each pairing a market package name with a channel label, in a
     * fixed order that a list keeps.
     */
    public static List<HashMap<String, String>> marketAndChannelList() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(getMap("com.wandoujia.phoenix2", "E-wandoujia"));
        list.add(getMap("com.baidu.appsearch", "A-baidu"));
        list.add(getMap("cn.goapk.market", "A-goapk"));
        list.add(getMap("com.eoemobile.netmarket", "A-eoemarket"));
        list.add(getMap("com.lenovo.leos.appstore", "B-lenovo"));
        list.add(getMap("com.xiaomi.market", "A-xiaomi"));

        return list;
    }

    /**
     * Wraps one package/channel pair in its own map, as used by marketAndChannelList.
     */
    private static HashMap<String, String> getMap(String packageName, String channelName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(packageName, channelName);
        return map;
    }

    /**
     * Builds a display entry with keys package_name, channel_name, icon, name and resolve_info.
     * With a null resolveInfo, icon is a bundled drawable resource id (Integer) and name is a
     * fixed label. Otherwise icon is a loaded Drawable and name a CharSequence, so readers of
     * "icon" must handle both types.
     */
    private static HashMap<String,Object> getMarketMap(Context context, String packageName, String channelName, ResolveInfo resolveInfo){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("package_name", packageName);
        map.put("channel_name", channelName);
        if(resolveInfo==null){
            map.put("icon",R.drawable.mxguanwang);
            map.put("name","示例官网");
        }else{
            map.put("icon",resolveInfo.loadIcon(context.getPackageManager()));
            map.put("name",resolveInfo.loadLabel(context.getPackageManager()));
        }

        map.put("resolve_info",resolveInfo);
        return map;
    }

    /**
     * The returned list holds one entry, the built-in one from getMarketMap with a null
     * ResolveInfo and the moxiustar_child channel.
     */
    public static ArrayList<HashMap<String, Object>> configMarketsList(Context context) {
         List<HashMap<String, String>> marketList = marketAndChannelList();
        ArrayList<HashMap<String, Object>> marketShowList = new ArrayList<HashMap<String, Object>>();


        String channel = context.getString(R.string.moxiustar_child);
        marketShowList.add(getMarketMap(context,"com.jalmelio.www",channel,null));
        Intent intent = new Intent("android.intent.action.VIEW", MARKET_URI);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        return marketShowList;
    }
    
    /**
     * Logs the package name and label of every activity that can open MARKET_URI. Entries without
     * activityInfo are logged with both values null.
     */
    public static void logMarketApps(Context context){
        Intent intent = new Intent("android.intent.action.VIEW", MARKET_URI);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo tmpResolveInfo = resolveInfoList.get(i);
            String packageName = null;
            String name = null;
            if(tmpResolveInfo.activityInfo!=null){
                packageName = tmpResolveInfo.activityInfo.packageName.toLowerCase();
                name = (String) tmpResolveInfo.loadLabel(context.getPackageManager());
            }
             Log.i("etest","包名:"+packageName+"名字"+name);
        }
    }
}
