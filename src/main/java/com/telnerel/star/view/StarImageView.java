/*
 * Shows a fixed default drawable from resources as soon as the view is created. The URL
 * constructor only stores the string, and no code here loads it.
 */
package com.telnerel.star.view;

import aifan.com.luhan.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.telnerel.star.util.T_ImageLoader;

//默认显示的头像
public class StarImageView extends ImageView {
	public T_ImageLoader wimageloader; 
	private Context wcontext;
	 private String  imageUrl;

	/**
	 * Keeps strurl in imageUrl but does not display it. This constructor leaves wcontext unset.
	 */
	public StarImageView(Context context,String strurl) {
		super(context);
		imageUrl = strurl;
		 Log.i("kk", "StarImageView=============1=====");
		this.setImageDrawable(this.getResources().getDrawable(R.drawable.moxiutheme_setting));
	}
	 public StarImageView(Context context, AttributeSet attrs){
		 super (context,attrs);
		 wcontext = context;
		 this.setImageDrawable(this.getResources().getDrawable(R.drawable.moxiutheme_setting));
		 Log.i("kk", "StarImageView=============2=====");
	 }
}
