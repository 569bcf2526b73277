/*
 * Builds one black ImageView in code as the whole content of a titleless, full-screen window, and
 * fills it from the object last stored in the Wallpaper_DataSet singleton.
 */
package com.telnerel.star;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telnerel.star.util.Wallpaper_DataSet;

/**
 * Shows the wallpaper handed over through Wallpaper_DataSet full screen; a tap closes it.
 */
public class WallpaerFullScren extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which comes last here, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // CENTER_CROP keeps the aspect ratio and fills the screen, cutting off whatever overflows
        // on one axis.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object drawable = Wallpaper_DataSet.getInstance().getObject();
        // Any other object, or null when nothing was stored, leaves the image empty, so only the
        // black background shows.
        if (drawable instanceof Drawable) {
            image.setImageDrawable((Drawable) drawable);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
    }
}
