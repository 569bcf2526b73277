/*
 * Image view, built on StarImageView, that loads a string-array resource and shows a fixed
 * settings drawable. Its constructors differ only in how much of this setup they do.
 */
package com.telnerel.star.view.son;

import aifan.com.luhan.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telnerel.star.view.StarImageView;

public class StarBySelfImageView extends StarImageView {
    private Context wcontext;
    private String[] dataTemp;

    private int currentposition = 0;

    /**
     * XML-inflation constructor: loads the entries array and sets the default drawable. The
     * three-argument constructor sets only the drawable, and the (context, url) one leaves
     * everything to the superclass.
     */
    public StarBySelfImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wcontext = context;
        dataTemp = getResources().getStringArray(R.array.moxiutheme_star_entries);
        setImageDrawable(getResources().getDrawable(R.drawable.moxiutheme_setting));
    }

    public StarBySelfImageView(Context context, AttributeSet attrs, String url) {
        super(context, attrs);
        wcontext = context;
        setImageDrawable(getResources().getDrawable(R.drawable.moxiutheme_setting));
		Log.i("kk", "StarByMusicImageView=============3=====");
    }

    public StarBySelfImageView(Context context, String url) {
        super(context, url);
		Log.i("kk", "StarByMusicImageView=============1=====");
    }

	private OnClickListener onclickitem = new OnClickListener(){
		@Override
		public void onClick(View v) {

		}
	};
}
