/*
 * Keeps the launcher theme's settings in one private SharedPreferences file, and each
 * getter/setter pair uses a fixed key with its own default when the key is missing. Theme lists
 * are flattened into a single string. Each record is prefixed with "==&&==" and its fields are
 * joined with "|", and the getters rebuild objects by splitting on the same two markers. Every
 * setter writes with commit, so the write finishes before it returns.
 */
package com.telnerel.star.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.update.UpdateApkParamBean;

import java.util.ArrayList;
import java.util.List;

public class ThemeConfigHelper {
	
	
	
	/**
	 * 获取存储数据
	 */
	private static final String JALMELIO_STARTHEME = "jalmelio.launcher.startheme.preferences";
	
	public static SharedPreferences getJalmelioSharePreference(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		return mSharedPreferences;
	}
	/**
	 * The returned editor holds nothing until the caller commits or applies it.
	 */
	public static SharedPreferences.Editor getJalmelioSharePreferenceEditor(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		return mSharedPreferences.edit();
	}
	/**
	 * Returns "default" until setMainBgType has stored a value.
	 */
	public static String getMainBgType(Context ctx) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		return  mItemSettings.getString("bgtype",
				"default");
	}
	public static void setMainBgType(Context ctx,String type) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		editor.putString("bgtype",type); 
		// commit writes to disk synchronously on the calling thread, and its boolean result is
		// ignored here.
		editor.commit();
		
	}

	public static String getMainBgThemeImagePath(Context ctx) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		// Returns an empty string when no image path has been saved.
		return mItemSettings.getString("bgpath", "");
	}
	public static void setMainBgThemeImagePath(Context ctx,String path) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		editor.putString("bgpath",path); 
		editor.commit();
	}
	

	public static int getMainBgDefaultPosition(Context ctx) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		// Returns 0 when no position has been saved, which cannot be told apart from a stored 0.
		return mItemSettings.getInt("deposition", 0);
	}
	public static void setMainBgDefaultPosition(Context ctx,int position) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		editor.putInt("deposition",position); 
		editor.commit();
	}
	
	
	/**
	 * Preference key names; in this class only PARM_UPDATE_SERVICE_VER is written, by
	 * setUpdateDataParam.
	 */
	public static final String PARM_UPDATE_SERVICE_TYPE="update_service_type";
	public static final String PARM_UPDATE_SERVICE_VER="update_service_ver";
	public static final String PARM_UPDATE_SERVICE_DOWN_URL="update_service_url";
	public static final String PARM_UPDATE_SERVICE_DOWN_NOTICE="update_service_notification";
	public static final String PARM_UPDATE_MD5="apk_md5";
	public static final String PARM_UPDATE_WHEN_WIFI="when_wifi";
	public static final String PARM_UPDATE_WHEN_WIFI_AND_DESK_CHECK="when_wifi_and_user_check";	
	public static final String PARM_THREE_MARKET_UPDATE="three_market_update";
	@SuppressLint("WorldWriteableFiles")
	public static String getMobileRandImei(Context ctx) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		return mItemSettings.getString("themeImeiName", "");
	}
	@SuppressLint("WorldWriteableFiles")
	public static void setMobileRandImei(Context ctx,String RandImei) {
		SharedPreferences mItemSettings = ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = mItemSettings.edit();
		editor.putString("themeImeiName", RandImei); 
		editor.commit();
	}
	
	
	public static void setUpdateDataParam(Context ctx,UpdateApkParamBean updateBean) {
		// Only the bean's version number is persisted, and updateBean must not be null.
		getJalmelioSharePreferenceEditor(ctx).putInt(PARM_UPDATE_SERVICE_VER, updateBean.getI_version()).commit();
	}
	
//	wifiStateAutoDW
	public static int getPreferenceParamWifiAuto(Context ctx){
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		// -1 means the option was never set, which keeps it distinct from 0 (off) and 1 (on).
		int userAuto=mItemSettings.getInt("wifiStateAutoDW", -1);
		return userAuto;
	}
	public static void setPreferenceParamWifiAuto(Context ctx,boolean isChecked){
		// The flag is stored as an int rather than a boolean so that readers can detect the unset
		// state (-1).
		int checkInt=0;
		if(isChecked){
			checkInt=1;
		}else{
			checkInt=0;
		}
		SharedPreferences settings = ctx.getSharedPreferences(JALMELIO_STARTHEME,Context.MODE_PRIVATE);
		settings.edit().putInt("wifiStateAutoDW", checkInt).commit();
		
		
	}

	//获取明星主题正在使用的名字
	public static String getCurrentStarName(Context ctx){
		return ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE).getString("currentstarname", "");
	}
	//修改明星主题正在使用的名字
	public static void setCurrentStarName(Context ctx,String starname){
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		editor.putString("currentstarname", starname); 
		editor.commit();
	}

	//获取明星主题是否是第一次进入
	public static Boolean getIsFirstComeName(Context ctx){
		// Reads as true until setIsFirstComeName stores false.
		return ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE).getBoolean("firstcome", true);
	}
	//修改明星主题是否是第一次进入
	public static void setIsFirstComeName(Context ctx,Boolean isfirst){
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		editor.putBoolean("firstcome", isfirst); 
		editor.commit();
	}

	/**
	 * 获取存储的明星or电影主题
	 * @return
	 */
	public static List<T_SpecialThemeInfo> getSaveNoStar(Context ctx){
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		// Stays null when nothing is stored, so callers get null rather than an empty list in that
		// case.
		List<T_SpecialThemeInfo> stars = null;
		String savedStars = mItemSettings.getString("noguanstars", "");
		if(!savedStars.equals("")&&savedStars.length()>0){
			stars = new ArrayList<T_SpecialThemeInfo>();
			try {
				// Each record begins with the separator, so the first element is always empty. For
				// example, "==&&==a|b|c==&&==d|e|f" splits into "", "a|b|c" and "d|e|f". The empty
				// element splits into a single part and is skipped, which leaves two themes.
				String [] arymain = savedStars.split("==&&==");
				if(arymain!= null && arymain.length>0){
					for(int i=0;i<arymain.length;i++){
						// The pipe is escaped because split takes a regex. split also drops
						// trailing empty strings, so "a|b|" gives two parts. Any record whose
						// type, name or cover URL is empty, or that contains an extra "|", fails
						// the length check and is silently dropped.
						String[] ary=arymain[i].split("\\|");
						if(ary.length == 3){
							T_SpecialThemeInfo star = new T_SpecialThemeInfo();
							star.setSpecialType(ary[0]);
							star.setSpecialName(ary[1]);
							star.setCoverUrl(ary[2]);					
							stars.add(star);
						}
					}
				}
			} catch (Exception e) {
				
			}
		}
		return stars;
	}
	public static void setSaveNoStar(Context ctx,List<T_SpecialThemeInfo> infolist) {
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		StringBuffer saved=new StringBuffer();
		for(int k = 0;k<infolist.size();k++){
			// Fields are joined by string concatenation, so a null field is stored as the text
			// "null" and read back that way.
			String record = "==&&==" + infolist.get(k).getSpecialType()
					+ "|" + infolist.get(k).getSpecialName() + "|"+ infolist.get(k).getCoverUrl()	;
			saved.append(record);
		}
		// An empty list writes nothing, so the previously stored themes stay in place. infolist
		// itself must be non-null.
		if (saved!=null && saved.length() > 0) {
			editor.putString("noguanstars", saved.toString());
			editor.commit();
		}
	}

	/**
	 * 获取官方的明星or电影主题
	 * @return
	 */
	public static List<T_SpecialThemeInfo> getSaveYesStar(Context ctx){
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		List<T_SpecialThemeInfo> stars = null;
		// Same record format as getSaveNoStar, but under the separate key "yesguanstars".
		String savedStars = mItemSettings.getString("yesguanstars", "");
		if(!savedStars.equals("")&&savedStars.length()>0){
			Log.i("devlog","getSaveYesStar======="+"savedStars==="+savedStars);
			stars = new ArrayList<T_SpecialThemeInfo>();
			try {
				String [] arymain = savedStars.split("==&&==");
				if(arymain!= null && arymain.length>0){
					for(int i=0;i<arymain.length;i++){
						String[] ary=arymain[i].split("\\|");
						if(ary.length == 3){
							T_SpecialThemeInfo star = new T_SpecialThemeInfo();
							star.setSpecialType(ary[0]);
							star.setSpecialName(ary[1]);
							star.setCoverUrl(ary[2]);					
							stars.add(star);
						}
					}
				}
			} catch (Exception e) {
				
			}
		}
		if(stars!=null){
			Log.i("devlog","getSaveYesStar======="+"stars==="+stars.size());
		}
		return stars;
	}
	public static void setSaveYesStar(Context ctx,List<T_SpecialThemeInfo> infolist) {
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		StringBuffer saved=new StringBuffer();
		for(int k = 0;k<infolist.size();k++){
			String record = "==&&==" + infolist.get(k).getSpecialType()
					+ "|" + infolist.get(k).getSpecialName() + "|"+ infolist.get(k).getCoverUrl()	;
			saved.append(record);
		}
		if (saved!=null && saved.length() > 0) {
			editor.putString("yesguanstars", saved.toString());
			editor.commit();
		}
	}
	
	/**
	 * 获取下次壁纸滑动的数据
	 * @param ctx
	 * @return
	 */
	public static T_SpecialThemeInfo getSaveStarWallNext(Context ctx){
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		T_SpecialThemeInfo star = null;
		// The next-wallpaper entry is one record, "name|cover", with no leading separator and no
		// type field.
		String savedStar = mItemSettings.getString("starwallnext", "");
		if(!savedStar.equals("")&&savedStar.length()>0){
			Log.i("devlog","getSaveYesStar======="+"savedStar==="+savedStar);
			try {
				
				String [] ary=savedStar.split("\\|");
				// Anything other than exactly two parts, such as an empty cover URL, leaves star
				// null.
				if(ary.length == 2){
					star = new T_SpecialThemeInfo();
					star.setSpecialName(ary[0]);
					star.setCoverUrl(ary[1]);					
				}
			} catch (Exception e) {
				
			}
		}
		return star;
	}
	public static void setSaveStarWallNext(Context ctx,T_SpecialThemeInfo info) {
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		// A null info throws inside the try and is swallowed, so nothing is written and the old
		// entry remains.
		try {
			StringBuffer saved=new StringBuffer();
			String record = info.getSpecialName()+"|"+ info.getCoverUrl();
			saved.append(record);
			if (saved!=null && saved.length() > 0) {
				editor.putString("starwallnext", saved.toString());
				editor.commit();
			}
		} catch (Exception e) {
		
		}
		
		
	}
	
	public static String getUpSaveDate(Context ctx){
		// The date comes back exactly as the caller stored it, or as an empty string if none was
		// saved.
		return ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE).getString("lastdate", "");
	}
	public static void setUpSaveDate(Context ctx,String date){
		SharedPreferences mItemSettings =ctx.getSharedPreferences(JALMELIO_STARTHEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mItemSettings.edit();
		editor.putString("lastdate", date); 
		editor.commit();
	}
}
