/*
 * A Dialog that loads a given layout and exposes its title, content, confirm and close views as
 * public fields for callers to fill. windowDeploy separately sets the window animation and
 * position.
 */
package com.telnerel.star.update;

import aifan.com.luhan.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class JalmelioUpdateDialog extends Dialog {
	private Context context;
	
	public JalmelioUpdateDialog(Context context) {
		super(context);
		this.context = context;
		
	}
	public JalmelioUpdateDialog(Context mcontext,int theme) {
		super(mcontext, theme);
		this.context = mcontext;
		
	}
	private Window window = null;

	public Button sureBtn;
	public TextView titleText;
	public TextView contentText;

	public TextView contentTextD;
	public Button closeBtn;

	public Button leftBtn;
	public Button rightBtn;

	private int which = 0;




	/**
	 * The layout must contain these four ids, or the matching fields stay null. The dialog is
	 * shown non-cancelable, and callers may change that afterwards.
	 */
	public  void showDialog(int layout,int x,int y){
		setContentView(layout);
		sureBtn = (Button)findViewById(R.id.new_sure_btn);

		titleText = (TextView)findViewById(R.id.dialog_title); 
		contentText=(TextView)findViewById(R.id.dialog_content);
		closeBtn = (Button)findViewById(R.id.close_dialog);

		this.setCancelable(false);
		show();
	}

	/**
	 * With CENTER gravity, x and y act as offsets from the screen centre.
	 */
	public  void windowDeploy(int x, int y) {
		window = getWindow(); 
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x=x;
		wl.y=y;
		wl.gravity= Gravity.CENTER;
		window.setAttributes(wl);
	}


}
