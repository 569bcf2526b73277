/*
 * Gathers fixed settings for the star-theme app as static fields computed once when the class is
 * initialized: server endpoints, external-storage folders and a few flags. Several endpoints join
 * a base host chosen by officialOrTestURL to a query path. The per-package helpers append the
 * running package name to a storage folder. Only getIsSpecialStar reads a resource at call time.
 */
package com.telnerel.star.config;

import aifan.com.luhan.R;

import android.content.Context;
import android.os.Environment;

public class T_StaticConfig {

	public static final String JALMELIO_THEME_PUBLIC_UPDATE_URL = "http://soft.themestore.example/json.php?do=Update";
	public static final String JALMELIO_THEME_TEST_UPDATE_URL = "http://util.themestore.example/extra.php?do=Update";
	public static final String JALMELIO_CURRENTSTAR_MAIN = "http://util.themestore.example/extra.php?do=Star.Get&star=";
	public static final String JALMELIO_CURRENT_ALLSTARS="http://util.themestore.example/extra.php?do=Star.List";
	public static final String JALMELIO_CURRENT_PHOTO="http://util.themestore.example/extra.php?do=Star.Photo&star=";
	public static final String JALMELIO_ONLINE_MOXIUSTAR_URL_WEI="http://util.themestore.example/extra.php?do=Star.Wallpaper&star=";
	public static final String JALMELIO_ONLINE_STARMAIN_WEI="http://util.themestore.example/extra.php?do=Star&star=";
	public static final String JALMELIO_TYPE_WALLPAPER_URL_PUBLISH = "http://api.c.themeshop.example/wallpaper2/";
	public final static String JALMELIO_UPDATE_APK_NAME = "mxstar_theme";
	public final static String JALMELIO_URL_REFER = 
			"https://themestore.example/admin/index.php?do=Tool.Soft.Out";	
	public static final int WP_LARGE_SIZE=1080;
	public final static Boolean isSpecial=false;
	/**
	 * Picks the base host for JALMELIO_TESTOFFCIAL_TUGGLE, but it is read only once during class
	 * initialization, so reassigning it later leaves the derived constants unchanged.
	 */
	private static int watchURL = 0;
	public static final String JALMELIO_TESTOFFCIAL_TUGGLE = officialOrTestURL(watchURL);
	/**
	 * With watchURL at 0, this is the case-0 host followed by the Star.List query.
	 */
	public static final String JALMELIO_ONLINE_MOXIUSTAR_URL =JALMELIO_TESTOFFCIAL_TUGGLE+ "json.php?do=Star.List";
	/**
	 * The news, video and music endpoints always use the case-2 host, whatever watchURL holds.
	 */
	public static final String JALMELIO_THEME_STAR_NEWS = officialOrTestURL(2)+ "extra.php?do=Star.New&star=";
	public static final String JALMELIO_THEME_STAR_VEDIO = officialOrTestURL(2)+ "extra.php?do=Star.Vedio&star=";
	public static final String JALMELIO_THEME_STAR_MUSIC = officialOrTestURL(2)+ "extra.php?do=Star.Music&star=";

	/**
	 * 壁纸
	 */
	 public static final String JALMELIO_TYPE_WALLPAPER_URL_LIST = getHomeUrl()+ "api.php?do=Wp.List";
	 public static final String JALMELIO_TYPE_WALLPAPER_URL_DOWNLOAD = getHomeUrl()+ "api.php?do=Wallpaper.Download";
	 public static final String JALMELIO_TYPE_WALLPAPER_URL_BROWSERE = getHomeUrl()+ "api.php?do=Wallpaper.View";

	/**
	 * Each storage path is resolved from the external storage directory once, at class load, and
	 * ends with a slash so callers can append names directly; the APK file path is the one
	 * exception.
	 */
	public static final String JALMELIO_THEME = Environment
			.getExternalStorageDirectory().toString() + "/jalmelio/themes/";

	public static final String JALMELIO_APK_PATH = Environment
			.getExternalStorageDirectory().toString() + "/mxstar/apk/";

	public static final String JALMELIO_APK_FILE_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ "/mxstar/apk/jalmelio_launcher.apk";

	public static final String JALMELIO_SINGERSTAR_THEME_PIC = Environment
			.getExternalStorageDirectory().toString() + "/mxstar/pic/";

	public static final String JALMELIO_SINGERSTAR_FOLDER_CACHETEMP = Environment
			.getExternalStorageDirectory().toString() + "/mxstar/cachetemp/";
	
	public static final String JALMELIO_STAR_WALLPAPER = Environment
			.getExternalStorageDirectory().toString() + "/mxstar/starlogo/";
	public static final String JALMELIO_STAR_UPDATE = Environment
			.getExternalStorageDirectory().toString() + "/mxstar/update/";
	
	/**
	 * Returns true only when the resource text is exactly "true"; any other case or surrounding
	 * whitespace gives false.
	 */
	public static Boolean getIsSpecialStar(Context ctx){
		return ctx.getString(R.string.jalmelio_specilstar).equals("true")?true:false;
	}

	/**
	 * 获取官方或者
	 * 测试机url
	 * 0 - 正式网址 ；1、2 - 测试网址
	 * @param type
	 * @return
	 */
	private static String officialOrTestURL(int type) {
		// Any type other than 0, 1 or 2 leaves this null, and null is returned.
		String url = null;
		switch (type) {
		case 0:
			url = "http://mobile.themeshop.example/";
			break;
		case 1:
			url = "http://mobile.test.themeshop.example/";
			break;
		case 2:
			url = "http://util.dev.test.themeshop.example/";
			break;

		default:
			break;
		}
		return url;
	}

	public static String getHomeUrl() {
		return "http://api.c.themeshop.example/wallpaper2/";
	}

	/**
	 * Holds 32768 (1024 × 32), an int rather than a URL, and since it is not final any caller can
	 * reassign it.
	 */
	public static int JALMELIO_TYPE_WALLPAPER_URL_CATE_DETAIL = 1024 * 32;

	/**
	 * 获取当前包名的cache缓存路径
	 * 
	 * @return
	 */
	public static String getCacheByThemePackageName(Context context) {
		// For package com.a.b the result is the cachetemp folder followed by com.a.b/, which gives
		// each theme package its own cache directory.
		String path = JALMELIO_SINGERSTAR_FOLDER_CACHETEMP
				+ context.getPackageName().toString() + "/";
		return path;
	}
	/**
	 * 获取当前包名的壁纸路径
	 * 
	 * @return
	 */
	public static String getWallpaperByThemePackageName(Context context) {
		// Same scheme as the cache path, under the starlogo folder instead.
		String path = JALMELIO_STAR_WALLPAPER
				+ context.getPackageName().toString() + "/";
		return path;
	}
}
