/*
 * Custom LinearLayout for a calendar block that, once its XML children are inflated, keeps
 * references to three of its child text views; it adds no behaviour of its own beyond this lookup
 * and two log lines.
 */
package com.telnerel.star.view.son;

import aifan.com.luhan.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StarByCalendarLayout extends LinearLayout {
    private Context wcontext;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;

    public StarByCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wcontext = context;
        Log.i("xxx", "StarByCalendarLayout================1");
    }

    /**
     * Runs after the children in the XML have been inflated, so the three findViewById lookups can
     * find the title TextViews here; in the constructor they would still return null.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i("xxx", "StarByCalendarLayout================2");
		textview1 = (TextView) findViewById(R.id.title);
		textview2 = (TextView) findViewById(R.id.title02);
		textview3 = (TextView) findViewById(R.id.title03);
    }

    
}
