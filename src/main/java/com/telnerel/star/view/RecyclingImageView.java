package com.telnerel.star.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that knows whether its image has loaded and whether its bitmap is gone.
 */
public class RecyclingImageView extends ImageView {

    private boolean canRecycle;
    private boolean hasLoaded;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When true, the view drops its image once it leaves the window.
     */
    public void setCanRecyle(boolean canRecycle) {
        this.canRecycle = canRecycle;
    }

    public boolean getHasLoaded() {
        return hasLoaded;
    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    /**
     * True when the image must be loaded again: none was loaded or its bitmap was recycled.
     */
    public boolean getIsload() {
        Drawable drawable = getDrawable();
        if (!hasLoaded || !(drawable instanceof BitmapDrawable)) return true;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap == null || bitmap.isRecycled();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (canRecycle) {
            setImageDrawable(null);
            hasLoaded = false;
        }
        super.onDetachedFromWindow();
    }
}
