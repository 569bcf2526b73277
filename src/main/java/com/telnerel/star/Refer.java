/*
 * Activity that shows the category web page from the "content" extra in a WebView, with a title
 * bar, a back button and a loading overlay. init sets up the WebView and shows the overlay, then
 * loadurl starts a thread that only posts message 0. The handler, on the main thread, shows the
 * overlay and loads the URL if it is non-empty. The chrome client posts message 1 at full
 * progress, which hides the overlay again. Downloads open through the system, and back first walks
 * the web history.
 */
package com.telnerel.star;

import aifan.com.luhan.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.util.T_ActivityTaskManager;

public class Refer extends Activity {
	private WebView wv;
	private ProgressBar pb;
	private static final String LOG_TAG = "Refer";
	public static final int FROM_APP_REFER=0x3000;
	public static final int FROM_DETAIL_BANNER=0x3001;
	private int fromWhich=0;
	private ProgressDialog pd; 
	private TextView webviewTitle;
	private RelativeLayout relatelayout;
	private T_InfoMationInfo infoMationInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_myrefer);
        // Any exception from missing extras or setup is swallowed, leaving the activity open;
        // registration with the task manager still happens.
        try {
        	infoMationInfo = getIntent().getExtras().getParcelable("content");
        	init();
        	Log.i("xx", "getCateDataUrl==============="+infoMationInfo.getCateDataUrl());
		} catch (Exception e) {
		}
		T_ActivityTaskManager.getInstance().putActivity("refer", this);
	}
	 @SuppressLint("SetJavaScriptEnabled")
	 @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	public void init(){
		 webviewTitle = (TextView)findViewById(R.id.themetab_manage_title);
			if (infoMationInfo != null) {
				webviewTitle.setText(infoMationInfo.getCatename());
			}
		Button btnBack = (Button) findViewById(R.id.settingtheme_backbtn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Refer.this.finish();
			}
		});
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true); 
		wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setBackgroundResource(R.color.themestar_mainbg);
		// Download links are handed to the system as an ACTION_VIEW intent instead of being
		// fetched in the WebView.
		wv.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress hides the overlay; if it fires again, the overlay is simply
				// hidden again.
				if(newProgress==100){
			    	handler.sendEmptyMessage(1);
			    }
				super.onProgressChanged(view, newProgress);
			}
			
		});
		relatelayout = (RelativeLayout)findViewById(R.id.alldialog);
	    relatelayout.setVisibility(View.VISIBLE);
		// Reads getCateDataUrl directly, so a null infoMationInfo throws here and is caught in
		// onCreate.
		loadurl(wv,infoMationInfo.getCateDataUrl());
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=false;
		// Back steps through web history first and closes the activity only when there is none;
		// other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()){
			wv.goBack();
			res=true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			Refer.this.finish();
			res=true;
		}else
		res=super.onKeyDown(keyCode, event);
		return res;
	 }
	 private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						Log.i("xx", "==============handleMessage");
						relatelayout.setVisibility(View.VISIBLE);
						// A null or empty URL leaves the overlay visible with nothing loading.
						if (infoMationInfo != null && 
								infoMationInfo.getCateDataUrl()!= null && !infoMationInfo.getCateDataUrl().equals("")) {
							wv.loadUrl(infoMationInfo.getCateDataUrl());
						}
						break;
					case 1:
						relatelayout.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		 };
	 public void loadurl(final WebView view,final String url) {
		  // The worker thread only sends message 0, so the actual load runs on the handler's main
		  // thread.
		  new Thread() {
		   @Override
		   public void run() {
		    try {
		     handler.sendEmptyMessage(0);
		    } catch (Exception e) {
		    	Log.i("xx", "=============="+e.toString());
		    }
		   }

		  }.start();
		 }
	 @Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
