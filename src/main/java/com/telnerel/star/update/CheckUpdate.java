/*
 * Asks an update server whether a newer version exists and acts on the answer. upgradeSoftware
 * runs the HTTP request on a daemon thread, parses the JSON into the shared UpdateApkParamBean and
 * saves it through ThemeConfigHelper. It then posts a result code to updateResultHandler: 1 shows
 * the update dialog, 2 means no update and 3 means a network or parse error. The dialog's confirm
 * button calls checkUpdateApkLocalOrLoad, which fills in the download fields and starts
 * DownloadUtils or opens a browser page. deskCheck 0 marks a check the user started, which gets
 * toasts and results that automatic checks do not.
 */
package com.telnerel.star.update;

import aifan.com.luhan.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.util.T_Elog;
import com.telnerel.wvfzgbdq.CommonUnits;
import com.telnerel.wvfzgbdq.DownloadUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

//检查软件更新（从服务器获取版本信息）
public class CheckUpdate {

	DownloadUtils downloadUtils;

	/**
	 * Holds the update code from the most recent parsed response. It is static, so it is shared by
	 * every instance, and it is written from the worker thread.
	 */
	public static int Leve_Update=0;   
	/**
	 * Holds the md5 from the most recent response. The three-argument constructor copies it into
	 * the bean it receives.
	 */
	public static String md5="";
	private static float nextTime=(float) 8.0;
	private  static boolean isOnedayFist=false;
	private static boolean isappLiveComeFist = true;
	private Context context;
	/**
	 * A value of 0 means the user started the check. Any other value is an automatic check, which
	 * only runs on a known network and posts no "no update" or error results.
	 */
	private int deskCheck=1;
	/**
	 * While true, the worker sleeps 500 ms before the request, and handleUpdateResult shows no
	 * toasts for results 2 and 3.
	 */
	private boolean isWaitWifiDown = false;
	
	private UpdateApkParamBean updateBean ;
	

	/**
	 * When true, the "checking" toast, the result toasts and the dialog for update code 1 are all
	 * suppressed.
	 */
	public Boolean iscomezidong =false; //是否是自动检查
	private boolean isAutoDownload=false;
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs this
	 * object. Results posted by the worker thread therefore run handleUpdateResult on that thread.
	 */
	Handler updateResultHandler = new Handler(){
        public void handleMessage(Message msg){
        	handleUpdateResult(msg);
        	super.handleMessage(msg);
        }
	};

	public CheckUpdate(Context context,int deskCheck){
		this.context = context;
		this.deskCheck = deskCheck;
		updateBean = new UpdateApkParamBean();
		updateBean.setDeskCheck(deskCheck);
		
	}
	
	/**
	 * Reuses the caller's bean, so the checks below overwrite its fields in place.
	 */
	public CheckUpdate(Context context,int deskCheck,UpdateApkParamBean updateBeanP){
		this.context = context;
		this.deskCheck = deskCheck;
		updateBean = updateBeanP;
		updateBean.setDeskCheck(deskCheck);
		updateBean.setMd5(md5);
		
	}
	
	
	public static void userRegisterAndCheckUpdate(Context context){
	}
	
	
	
	/**
	 * The deskCheck parameter decides the toasts here. upgradeSoftware reads the field set by the
	 * constructor instead.
	 */
	public void autoCheckUpdateSoft(int deskCheck) {
		isWaitWifiDown = false;
        T_StaticMethod.NetStatus netstate = T_StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
        T_Elog.i("nimei", netstate+"。。。。。。。。。");
		// A user-started check with no network only shows a toast and sends no request.
		if(netstate == T_StaticMethod.NetStatus.noNetStatus&&deskCheck==0){
			Toast.makeText(context, context.getString(R.string.jalmelio_setting_update_app_nonetdip), 2000).show();
		}
		else{
			if(deskCheck==0&&!iscomezidong){
				try{ //提示检测更新，请稍后
					Toast.makeText(context, context.getString(R.string.jalmelio_setting_update_app_dip), 2000).show();
				}
				catch(OutOfMemoryError err){
				}
				catch(Exception e){
				}
			}
			// A user-started check always sends the request. An automatic check sends it only on
			// wifi, 3G or 2G, and does nothing otherwise.
			if( deskCheck==0||(netstate == T_StaticMethod.NetStatus.wifiNetStatus||netstate ==T_StaticMethod.NetStatus.threeGNetStatus || netstate ==T_StaticMethod.NetStatus.twoGNetStatus) ){
				T_Elog.i("nimei", "upgradeSoftware();");
				upgradeSoftware();
			}
			}
	}
	
	/**
	 * Sets the flag before starting, so this run delays its request and keeps results 2 and 3
	 * silent.
	 */
	public void waitWifiDown(boolean isWaitWifiDown) {
		this.isWaitWifiDown = isWaitWifiDown;
		upgradeSoftware();
	}
	
	
	
	public void upgradeSoftware(){
		Thread t = new Thread() {
			public void run() {
				try {
					if(isWaitWifiDown){
						sleep(500);
					}
					HttpResponse response = aiJalmeLioHttpUtils.httpGetData(T_StaticMethod.getUpdateURLAndParam(context,deskCheck));
					
					SharedPreferences.Editor editor = ThemeConfigHelper.getJalmelioSharePreferenceEditor(context);
					// The "send" preference is set to 1 on HTTP 200 and to 0 on any other status
					// or when the update code is 3.
					if (response.getStatusLine().getStatusCode() == 200) {
						editor.putInt("send", 1);
						editor.commit();
						HttpEntity responseEntity = response.getEntity();
						String content = aiJalmeLioHttpUtils.convertStreamToString(responseEntity.getContent());
						T_Elog.i("nimei", "content=========="+content);
						// An empty body posts no message, even for a user-started check.
						if (content == null || content.equals("")) {

						} else {
							
							JSONObject jsonObject;
							jsonObject = new JSONObject(content);
							// The code field is parsed from a string. A non-numeric value throws
							// and ends in the generic catch, which posts 3 for user-started
							// checks. On 304 only the update code is reset to 0, and the bean's
							// other fields keep earlier values.
							if(Integer.parseInt(jsonObject.getString("code")) == 304){
								 updateBean.setUpdate_code(0);
							}
							else{
								// A missing key throws JSONException and posts result 3 for
								// user-started checks. Only the "third" flag is optional.
								JSONObject json2 = jsonObject.getJSONObject("data");
								updateBean.setI_version(json2.getInt("version_code"));
								updateBean.setNotification(json2.getString("notification"));
								updateBean.setUpdateCode(json2.getString("type"));
								updateBean.setMd5(json2.getString("md5"));
								updateBean.setUrl(json2.getString("url"));
								try {
									updateBean.setThreeMarketUpdate(json2.getBoolean("third"));
								} catch (Exception e) {
								}
								ThemeConfigHelper.setUpdateDataParam(context, updateBean);
							}
							if(updateBean.getUpdate_code()==3){
								editor.putInt("send", 0);
								editor.commit();
							}
							Leve_Update = updateBean.getUpdate_code();
							md5 = updateBean.getMd5();
							
							// Codes above 1 always show the dialog unless an exception is thrown
							// first. Code 1 shows it only for user-started checks that are not
							// automatic. Example: code 1 with deskCheck 1 posts nothing, and code
							// 0 with deskCheck 0 posts 2 (already newest).
							if( updateBean.getUpdate_code() >1 || (updateBean.getUpdate_code() ==1&&deskCheck==0)){
								if(iscomezidong&&updateBean.getUpdate_code()==1){
								}
								else{
									Message m = new Message();
									m.what = 1;
									updateResultHandler.sendMessage(m);
								}
							}
							else if(deskCheck ==  0) {
								Message m = new Message();
								m.what = 2;
								updateResultHandler.sendMessage(m);	
							}
						}
					} else {
						editor.putInt("send", 0);
						editor.commit();
					}
				} catch (ClientProtocolException e) {
					if(deskCheck ==  0){
						Message m = new Message();
						m.what = 3;
						updateResultHandler.sendMessage(m);
					}
					T_Elog.i("nimei", "net_problem"+e.toString());
					e.printStackTrace();
					T_Elog.i("nimei", "net_problem"+e.toString());
				} catch (IOException e) {
					if(deskCheck ==  0){
						Message m = new Message();
						m.what = 3;
						updateResultHandler.sendMessage(m);
						T_Elog.i("nimei", "net_problem"+e.toString());
					}
					e.printStackTrace();
				} catch (JSONException e) {
					//json 解析有问题
					if(deskCheck ==  0){
						Message m = new Message();
						m.what = 3;
						updateResultHandler.sendMessage(m);
					}
					T_Elog.i("nimei", "net_problem"+e.toString());
					e.printStackTrace();
				}
				catch (Exception e) {
					if(deskCheck ==  0){
						Message m = new Message();
						m.what = 3;
						updateResultHandler.sendMessage(m);
					}
					T_Elog.i("nimei", "net_problem"+e.toString());
				}
				
			}
		};
		// The daemon thread does not keep the process's JVM alive on exit.
		t.setDaemon(true);
		t.start();
	}

	
	
	private void handleUpdateResult(Message msg) {
		switch (msg.what) {
		case 1:
			showUpdateDialog();
			break;
		case 3: // 网络异常
			// Toasts need an Activity context, so any other context just returns.
			if (context == null || !(context instanceof Activity))
				return;
			if (isWaitWifiDown) {
				break;
			}
			// msgContent lives in the switch block's scope, and case 2 assigns it too. Moving this
			// declaration inside braces would break case 2.
			String msgContent = null;
			msgContent = context.getResources().getString(R.string.jalmelio_setting_update_app_nonetdip);
			if(!this.iscomezidong){
				Toast.makeText(context, msgContent, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2: // 无更新
			if (context == null || !(context instanceof Activity))
				return;
			if (isWaitWifiDown) {
				break;
			}
			String msg1 = context.getResources().getString(R.string.jalmelio_setting_version_newest);
			msgContent = msg1;
			if(!this.iscomezidong){
				Toast.makeText(context, msgContent, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills in the download fields, then branches. With no network, it clears
	 * DownloadUtils.isDownloading and shows a toast. Below API level 9, it opens a web page.
	 * Otherwise it starts the download only if DownloadUtils.checkNormalUpdate allows it.
	 */
	private void checkUpdateApkLocalOrLoad(boolean isAutoDownload) {
		T_Elog.i("xx", "come in--------------------1111");
		updateBean.setAutoWifi(isAutoDownload);
		updateBean.setApkName("mxstar_theme");
		updateBean.setApkSaveFile(T_StaticConfig.JALMELIO_STAR_UPDATE);
		updateBean.setNoticeId(100);
		updateBean.setAppName(context.getResources().getString(R.string.xuan_ipapp_name));
		updateBean.setNoti_pro_title(context.getResources().getString(R.string.xuan_ipapp_name)+ context.getResources().getString(R.string.jalmelio_update_downloadapk_notificationtitle));
		updateBean.setLogoDrawableId(R.drawable.icon);
		
	   
		if (!CommonUnits.isConnectedNetwork(context)) {
			DownloadUtils.isDownloading = false;
			Toast.makeText(context, R.string.mx_no_net, Toast.LENGTH_SHORT).show();
		}
		else if ( android.os.Build.VERSION.SDK_INT < 9) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://soft.vendor.example/bd/launcher/bbf049d32572a010562c75ab7bff8b2056c859b7/"));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		} else {
			boolean isNormal = DownloadUtils.checkNormalUpdate(context);
			if (isNormal) {
				downloadUtils = new DownloadUtils(context, updateBean);
				downloadUtils.downloadUpdateTheme();
				DownloadUtils.isDownloading = true;
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. The APK MIME type
	 * sends the intent to the package installer.
	 */
	public static void installApk(Context context, File filename) {
		Uri uri = Uri.fromFile(filename);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent
				.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(installIntent);
	}



	/**
	 * Holds at most one dialog. showUpdateDialog dismisses the old one before building a new one.
	 */
	private JalmelioUpdateDialog updateDialog ;
	
	/**
	 * 显示更新对话框
	 */
	public void showUpdateDialog() {
		T_Elog.i("test", "showUpdateDialog========11111");
		try {
			if(updateDialog!=null)
			{
				if(updateDialog.isShowing())
					updateDialog.dismiss();
				updateDialog = null;
			}
			updateDialog = new JalmelioUpdateDialog(context, R.style.aiJalmeLioFeedbackDialog);
			// showDialog must run first, because it sets the layout and assigns titleText,
			// contentText, sureBtn and closeBtn, which are used below.
			updateDialog.showDialog(R.layout.jalmelio_dialog_tip_download_update,0,0);
	
			updateDialog.titleText.setText(R.string.update_tips);
			updateDialog.contentText.setText(updateBean.getNotification());
			final CheckBox cb = (CheckBox) updateDialog.findViewById(R.id.checkbox);
			final Button btnWifi = (Button) updateDialog.findViewById(R.id.wifi_sure_btn);
			updateDialog.setCancelable(true);
			T_StaticMethod.NetStatus netstate = T_StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
			// The wifi button is shown only when the current network is not wifi.
			if (netstate != T_StaticMethod.NetStatus.wifiNetStatus) {
				btnWifi.setVisibility(View.VISIBLE);
			}
			// A stored value of 1 checks the box and hides the auto-download tip. A value of 0
			// unchecks it. Other values keep the layout's default.
			int sureAuto = ThemeConfigHelper.getPreferenceParamWifiAuto(context);
			if(sureAuto==1){
				cb.setChecked(true);
				updateDialog.findViewById(R.id.tip_auto_download).setVisibility(View.GONE);
			}else if(sureAuto==0){
				cb.setChecked(false);
			}
			// This captures the box state once. Later toggles only save the preference and leave
			// this field unchanged.
			isAutoDownload = cb.isChecked();
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					ThemeConfigHelper.setPreferenceParamWifiAuto(context, isChecked);
				}
			});
			
			View.OnClickListener sureListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
				}
			};
			
			// The wifi button and the close button only dismiss the dialog.
			btnWifi.setOnClickListener(sureListener);
			View.OnClickListener closeListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
				}
			};
			updateDialog.closeBtn.setOnClickListener(closeListener);
			View.OnClickListener listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Starts the download with autoWifi set to false, then closes the dialog.
					checkUpdateApkLocalOrLoad(false);
					updateDialog.dismiss();
					
				}
			};
			updateDialog.sureBtn.setOnClickListener(listener);
			
		} catch (Exception e) {
			// Any failure while building the dialog closes whatever part of it is already showing.
			if(updateDialog!=null&&updateDialog.isShowing())
				updateDialog.dismiss();
		}
		
	}
	private Dialog dialog = null;
	private AdapterView.OnItemClickListener listItemlistener;
	
	
	private boolean isHiapk=false;
	{
		// An instance initializer runs for every constructor and installs a click handler with an
		// empty body.
		listItemlistener = new AdapterView.OnItemClickListener(){

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				

			}
			
		};
	}
	private void showListDialog(Context context){


	}


	/**
	 * A plain holder for a name, a description and a resource id, with getters and setters only.
	 */
	private class ChlBean {
		private String name;
		private String desc;//描述
		private int resId ;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public int getResId() {
			return resId;
		}
		public void setResId(int resId) {
			this.resId = resId;
		}
		
	}



	
	public Boolean getIscomezidong() {
		return iscomezidong;
	}

	/**
	 * Call this before autoCheckUpdateSoft or upgradeSoftware so it controls the toasts and the
	 * code-1 dialog.
	 */
	public void setIscomezidong(Boolean iscomezidong) {
		this.iscomezidong = iscomezidong;
	}
	
	
	
}
