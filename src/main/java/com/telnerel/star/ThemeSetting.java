/*
 * Settings screen built from a preference XML under a custom title bar. Unticking its checkbox
 * asks for confirmation, and confirming broadcasts a close request naming this app's package. Its
 * update entry starts an update check, shows the installed version in its summary, and uses a
 * widget layout that marks a newer version when the stored service version is higher. The screen
 * finishes itself whenever it is paused, and the checkbox is forced back to ticked on creation and
 * on every resume.
 */
package com.telnerel.star;

import aifan.com.luhan.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.update.CheckUpdate;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.T_Utils;

public class ThemeSetting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, View.OnClickListener {

	private PreferenceScreen UpDateTheme;// 升级主题

	private PreferenceScreen feedBackSetting;   // 添加意见反馈
	
	/**
	 * Always shown ticked. Unticking it is the only way to open the close dialog.
	 */
	private CheckBoxPreference hideStatusbar1;


	private AlertDialog mAlertDialog;
	private ImageView iv_back = null;
	private TextView title = null;

	public static final String PARM_UPDATE_SERVICE_VER = "update_service_ver";
	/**
	 * Action of the broadcast sent when the user confirms closing.
	 */
	private String closeAddAction = "com.jalmelio.star.close.addscreen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_setting_main);
		initView();
		T_ActivityTaskManager activityManager = T_ActivityTaskManager.getInstance();
		activityManager.putActivity("ThemeSetting",this);
	}

	private void initView() {
		findViewById();
		addAppearanceSetting(); 
	}

	protected void findViewById() {
		title = (TextView) findViewById(R.id.jalmelio_desktop_settings_title);
		iv_back = (ImageView) findViewById(R.id.jalmelio_desktop_settings_back);
		iv_back.setOnClickListener(this);
	}

	public void addAppearanceSetting() {
		title.setText("设置");
		addPreferencesFromResource(R.xml.jalmelio_appearance_setting);
		hideStatusbar1 = (CheckBoxPreference) findPreference("hideStatusbar");
		// Forced to ticked whatever value was stored before.
		hideStatusbar1.setChecked(true);
		hideStatusbar1.setOnPreferenceClickListener(this);
		UpDateTheme = (PreferenceScreen) findPreference("UpdatethemePreferences");
		UpDateTheme.setOnPreferenceClickListener(this);
	
		initTheme();

	}

	private  void initTheme(){
		SharedPreferences sp = ThemeConfigHelper.getJalmelioSharePreference(this);

		UpDateTheme
				.setSummary("("
						+ getResources()
								.getString(R.string.jalmelio_theme_update_check)
						+ T_Utils.getStringTypeVersion(this) + ")");
		// A missing stored version counts as 0. For example, stored 5 against installed 4 shows
		// the "have" layout, and equal versions show the "nor" layout.
		if (sp.getInt(PARM_UPDATE_SERVICE_VER, 0) > T_Utils
				.getIntTypeVersion(this)) {
			UpDateTheme
					.setWidgetLayoutResource(R.layout.jalmelio_preference_new_version_have);
		} else {
			UpDateTheme
					.setWidgetLayoutResource(R.layout.jalmelio_preference_new_version_nor);
		}
		
		
	}
	

	

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}

	public boolean onPreferenceClick(Preference preference) {


		// The checkbox has already toggled when this listener runs, so unchecked means the user
		// has just cleared it.
		if ("hideStatusbar".equals(preference.getKey())) {
			if (!hideStatusbar1.isChecked()) {
				closeAddTheme();
			} 

		}
		else if("starthemefeed".equals(preference.getKey())){
			MobclickAgent.onEvent(this, "staradd_feed_count_402");
		}else if("UpdatethemePreferences".equals(preference.getKey())){
			// Starts an update check each time the update entry is clicked.
			CheckUpdate checkUpdate = new CheckUpdate(this, 0);
			checkUpdate.autoCheckUpdateSoft(0);
		}
		

		// Returning false leaves the click unconsumed, so the preference's own handling still
		// runs.
		return false;
	}
	


	protected void closeAddTheme() {
		String dip = getResources().getString(
				R.string.jalmelio_star_close_dialogtitleper_dip)
				+ getString(R.string.jalmelio_star_close_dialogtitlenew_dip);

		// The dialog is built once and kept. Later clicks only show it again, with the same
		// listeners.
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.jalmelio_star_close_dialogtitle)
					.setMessage(dip)
					.setPositiveButton(R.string.jalmelio_star_confire,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									MobclickAgent.onEvent(ThemeSetting.this, "staradd_closeadd_count_402");
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setAction(closeAddAction);
									Bundle bundle = new Bundle();
									bundle.putString("themepkg",
											getPackageName());
									// The broadcast carries this app's package name under
									// "themepkg" and close=false.
									bundle.putBoolean("close", false);
									intent.putExtras(bundle);
									sendBroadcast(intent);
								}
							})
					.setNegativeButton(R.string.jalmelio_star_cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Cancel restores the tick, so the checkbox stays checked
									// unless the user confirms.
									hideStatusbar1.setChecked(true);
								}
							}).show();

			mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					// Dismissing by back or outside touch also restores the tick.
					hideStatusbar1.setChecked(true);
				}
			});
		} else {
			mAlertDialog.show();
		}

	}

	
	protected void onPause() {
		super.onPause();
		// Finishing on pause means leaving this screen always closes it, along with any open
		// dialog.
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jalmelio_desktop_settings_back:
			finish();
			break;
		}

	}

	protected void onResume() {
		super.onResume();
		if(hideStatusbar1!=null){
			// Null until addAppearanceSetting runs. Afterwards each resume shows the checkbox
			// ticked again.
			hideStatusbar1.setChecked(true);
		}


	}

}
