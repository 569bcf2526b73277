/*
 * Image view, built on StarImageView, that shows a fixed settings drawable. Only the XML
 * constructor loads a string-array resource, attaches a click listener and creates an image loader
 * marked as in-home. The other two constructors set less or rely on the superclass alone.
 */
package com.telnerel.star.view.son;

import aifan.com.luhan.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.StarImageView;

public class StarByMusicImageView extends StarImageView {
    private Context wcontext;
    private String[] dataTemp;
    private int currentposition = 0;

    /**
     * XML-inflation constructor and the only one that loads the entries array, registers the
     * listener and creates the T_ImageLoader with setIsInHome(1).
     */
    public StarByMusicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wcontext = context;
        dataTemp = getResources().getStringArray(R.array.moxiutheme_star_entries);
        setImageDrawable(getResources().getDrawable(R.drawable.moxiutheme_setting));
        setOnClickListener(onclickitem);
		Log.i("kk", "StarByMusicImageView=============2=====");
		wimageloader = new T_ImageLoader(context);
		wimageloader.setIsInHome(1);
    }

    public StarByMusicImageView(Context context, AttributeSet attrs, String url) {
        super(context, attrs);
        wcontext = context;
        setImageDrawable(getResources().getDrawable(R.drawable.moxiutheme_setting));
		Log.i("kk", "StarByMusicImageView=============3=====");
    }

    public StarByMusicImageView(Context context, String url) {
        super(context, url);
		Log.i("kk", "StarByMusicImageView=============1=====");
    }

	/**
	 * Field initializers run after super() returns and before the constructor body, so this
	 * listener already exists when the two-argument constructor passes it to setOnClickListener.
	 */
	private OnClickListener onclickitem = new OnClickListener(){
		@Override
		public void onClick(View v) {

		}
	};
  
}
