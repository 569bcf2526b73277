/*
 * A LinearLayout whose constructors record the newest instance in a static field, which
 * getInstance returns or fills on demand. After inflation it calls refreshColor, and both
 * refreshColor and upDateNewData have empty bodies.
 */
package com.telnerel.star.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThemeStarMain  extends LinearLayout{
	
    private Context context = null;
    private Boolean isBrowserExist = false;
    /**
     * Both constructors overwrite this field, so it keeps the last built view, and its context,
     * reachable.
     */
    private static ThemeStarMain thememainstar = null;
    private TextView hint_textview;
    private ImageButton search_button;
    private View switchView;
    private ImageView switch_baidusb_logo;
    private String[] dataTemp;
    private TextView default_hotkey01,default_hotkey02,default_hotkey03,default_hotkey04,default_hotkey05,default_hotkey06,default_hotkey07,default_hotkey08;
    public ThemeStarMain(Context context)
    {
      super(context);
        this.context = context;
        thememainstar=this;
    }

    public ThemeStarMain(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        thememainstar=this;
    }
  
    /**
     * Returns the existing instance whatever context is passed, and builds a new one only when
     * none has been constructed yet.
     */
    public static synchronized ThemeStarMain getInstance(final Context context) {
        if (thememainstar == null) {
            thememainstar = new ThemeStarMain(context);
        }
        return thememainstar;
    }
    
	@Override
	@SuppressLint("NewApi")
    protected void onFinishInflate() {
		refreshColor();
    }
	
	public void refreshColor() {
	}
	
	public void upDateNewData(int paramInt)
    {
    	

    }


}
