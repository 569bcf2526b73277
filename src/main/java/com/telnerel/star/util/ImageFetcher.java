/*
 * Implements processBitmap for ImageWorker. The URL's disk cache file is reused if it exists and
 * otherwise downloaded into, then decoded at a power-of-two sample that keeps both sides at or
 * above the requested size where the source allows. Without a cache a new temp file in the app
 * cache folder takes the download.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telnerel.spot.common.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images over HTTP into the disk cache and decodes them sampled down to the asked size.
 */
public class ImageFetcher extends ImageWorker {

    private int mImageWidth;
    private int mImageHeight;

    public ImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context);
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    @Override
    protected Bitmap processBitmap(String url) {
        File file = mImageCache == null ? null : mImageCache.getDiskCacheFile(url);
        try {
            if (file == null) {
                // Without a disk cache each call downloads again into a new temp file, deleted
                // only when the runtime exits normally.
                file = File.createTempFile("img", null, mContext.getCacheDir());
                file.deleteOnExit();
            }
            // An existing file counts as a finished download and is decoded with no network call.
            if (!file.isFile() && !download(url, file)) {
                return null;
            }
            return decodeSampled(file.getPath(), mImageWidth, mImageHeight);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 fails, and otherwise the copy's own result decides.
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK
                        && FileUtil.copy(connection.getInputStream(), file);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still covers both required sides; e.g.
        // 1000x800 asked at 240x240 goes to 2 (500x400), and 4 would give 250x200, below 240 in
        // height, so 2 is kept. An unreadable file leaves the sizes at -1, so the sample stays 1
        // and the decode returns null.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
