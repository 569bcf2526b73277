/*
 * Keeps decoded bitmaps in an LRU memory cache measured in kilobytes, and maps image keys to files
 * in one disk folder. Either part is absent when its flag in ImageCacheParams is false, and each
 * method then skips it. ImageFetcher asks getDiskCacheFile for the file to download into, while
 * ImageWorker reads and fills the memory part.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Memory cache of decoded bitmaps and a folder of downloaded image files.
 */
public class ImageCache {

    private LruCache<String, Bitmap> memoryCache;
    private File diskCacheDir;

    public ImageCache(ImageCacheParams params) {
        if (params.memoryCacheEnabled) {
            memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Sizes entries in kilobytes to match memCacheSize; e.g. a 200x200 ARGB_8888
                    // bitmap of 160000 bytes counts as 156.
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
        if (params.diskCacheEnabled) {
            diskCacheDir = params.diskCacheDir;
        }
    }

    /**
     * A recycled bitmap counts as a miss.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (memoryCache == null) return null;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            memoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (memoryCache != null) memoryCache.put(key, bitmap);
    }

    /**
     * The file an image URL is kept in, or null without a disk cache.
     */
    public File getDiskCacheFile(String key) {
        if (diskCacheDir == null) return null;
        diskCacheDir.mkdirs();
        // The name is the key's hash in hex plus the key's length, so two keys share a file only
        // when both match; mkdirs above makes sure the folder exists first.
        return new File(diskCacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public void clearMemoryCache() {
        if (memoryCache != null) memoryCache.evictAll();
    }

    public void clearCache() {
        clearMemoryCache();
        if (diskCacheDir != null && diskCacheDir.isDirectory()) {
            for (File file : diskCacheDir.listFiles()) {
                // Only plain files are deleted; subfolders and the folder itself stay.
                if (file.isFile()) file.delete();
            }
        }
    }

    public static class ImageCacheParams {
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        /**
         * In kilobytes.
         */
        int memCacheSize = 4096;

        public ImageCacheParams(Context context, String dir) {
            diskCacheDir = new File(dir);
        }

        /**
         * Gives the memory cache this share of the app's maximum memory.
         */
        public void setMemCacheSizePercent(float percent) {
            // maxMemory is in bytes, so dividing by 1024 gives kilobytes; e.g. 0.1 of 268435456
            // bytes is 26214 KB. The value is read only when an ImageCache is built, so it must be
            // set before that.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
