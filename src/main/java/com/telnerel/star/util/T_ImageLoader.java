package com.telnerel.star.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;

/**
 * Loads a URL into a view through an ImageFetcher with a memory and disk cache.
 */
public class T_ImageLoader {

    private Context mContext;
    private ImageFetcher mImageFetcher;

    public T_ImageLoader(Context context) {
        mContext = context;
        mImageFetcher = new ImageFetcher(context, T_StaticMethod.getScreenWidth(context) / 2);
        setIsInHome(0);
    }

    /**
     * Which screen uses the loader; each keeps its files in its own cache folder.
     */
    public void setIsInHome(int where) {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(mContext,
                T_StaticConfig.getCacheByThemePackageName(mContext) + "loader" + where);
        params.setMemCacheSizePercent(0.1f);
        mImageFetcher.addImageCache(null, params);
    }

    public void DisplayImage(String url, Activity activity, ImageView imageView) {
        DisplayImageByContext(url, activity, imageView);
    }

    public void DisplayImageByContext(String url, Context context, ImageView imageView) {
        if (url == null || url.isEmpty()) return;
        mImageFetcher.loadWpImage(url, imageView, 0, null, null);
    }
}
