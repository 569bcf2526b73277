/*
 * Runs image loads on one pool of three threads and posts each result to the main thread. PENDING
 * maps each view to the URL it last asked for: load records it, the worker skips decoding once it
 * no longer matches, and deliver drops any result whose URL is no longer current, so a reused view
 * shows only its latest image. Pause and exit flags, set from the UI, hold workers or make them
 * return nothing before decoding. Subclasses supply processBitmap, and caching applies only after
 * addImageCache.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.telnerel.star.view.RecyclingImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread through its cache and hands them to their views on the main
 * thread. A view keeps only its latest request.
 */
public abstract class ImageWorker {

    /**
     * Static, so every ImageWorker instance shares these threads, the handler and the map below.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The URL each view waits for.
     */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    protected Context mContext;
    protected ImageCache mImageCache;
    /**
     * Volatile because workers read it outside the pause lock; once true, queued loads skip
     * processBitmap and deliver null.
     */
    private volatile boolean mExitTasksEarly;
    private final Object mPauseLock = new Object();
    /**
     * Read and written only while holding mPauseLock.
     */
    private boolean mPauseWork;
    private boolean mShowLoading = true;

    protected ImageWorker(Context context) {
        mContext = context;
    }

    /**
     * Fetches and decodes one image, or returns null.
     */
    protected abstract Bitmap processBitmap(String url);

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
        // Replaces any earlier cache, so later loads use the new one.
        mImageCache = new ImageCache(params);
    }

    /**
     * Whether a view shows a grey placeholder while its image loads.
     */
    public void setISLoad(boolean isLoad) {
        mShowLoading = isLoad;
    }

    /**
     * A thumbnail: shared through the memory cache.
     */
    public void loadWpImage(String url, ImageView target, int type, Object data, View container) {
        Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(url);
        if (cached != null) {
            // A memory hit is shown at once; cancelWork drops any pending request so an older load
            // still running cannot overwrite it.
            cancelWork(target);
            target.setImageDrawable(new BitmapDrawable(mContext.getResources(), cached));
            return;
        }
        // The grey placeholder hides the view's previous image while the new one loads.
        if (mShowLoading) target.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        // Thumbnails are shared through the memory cache and have no loading or fail views.
        load(url, target, true, null, null);
    }

    /**
     * A full-size image that the view owns: hides the loading overlay and marks the view loaded on
     * success, shows the fail panel on failure.
     */
    public void loadImageBig(String url, ImageView target, int type, View loading, View fail) {
        // Not shared: the bitmap never enters the memory cache and is wrapped in a
        // RecyclingBitmapDrawable.
        load(url, target, false, loading, fail);
    }

    private void load(final String url, final ImageView target, final boolean share, final View loading, final View fail) {
        // Recording the URL before queueing makes this the view's current request; a newer call
        // for the same view overwrites it.
        synchronized (PENDING) {
            PENDING.put(target, url);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                waitWhilePaused();
                // The check before decoding avoids a download once the view has moved on; deliver
                // checks again because the current URL may change while processBitmap runs.
                final Bitmap bitmap = mExitTasksEarly || !isCurrent(target, url) ? null : processBitmap(url);
                if (bitmap != null && share && mImageCache != null) {
                    mImageCache.addBitmapToMemCache(url, bitmap);
                }
                // Posted even when null so deliver can show the fail panel; views are touched only
                // on the main thread.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(url, target, bitmap, share, loading, fail);
                    }
                });
            }
        });
    }

    private void deliver(String url, ImageView target, Bitmap bitmap, boolean share, View loading, View fail) {
        // A stale result is dropped without touching the view or its panels.
        if (!isCurrent(target, url)) return;
        synchronized (PENDING) {
            // Removing the entry ends the request, so a later cancelWork or a duplicate delivery
            // finds nothing to match.
            PENDING.remove(target);
        }
        if (bitmap == null) {
            // On failure, early exit included, the loading overlay hides and the fail panel shows.
            if (loading != null) loading.setVisibility(View.GONE);
            if (fail != null) fail.setVisibility(View.VISIBLE);
            return;
        }
        target.setImageDrawable(share ? new BitmapDrawable(mContext.getResources(), bitmap)
                : new RecyclingBitmapDrawable(mContext.getResources(), bitmap));
        if (loading != null) loading.setVisibility(View.GONE);
        if (fail != null) fail.setVisibility(View.GONE);
        if (target instanceof RecyclingImageView) {
            ((RecyclingImageView) target).setHasLoaded(true);
        }
    }

    /**
     * Compares with the latest URL recorded for the view; equals on a missing entry returns false,
     * so a cancelled view is never current.
     */
    private static boolean isCurrent(ImageView target, String url) {
        synchronized (PENDING) {
            return url.equals(PENDING.get(target));
        }
    }

    public static void cancelWork(ImageView imageView) {
        synchronized (PENDING) {
            PENDING.remove(imageView);
        }
    }

    private void waitWhilePaused() {
        synchronized (mPauseLock) {
            // Holds the worker while paused unless the exit flag is set; an interrupt ends the
            // wait and the task goes on.
            while (mPauseWork && !mExitTasksEarly) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        // Clearing the pause wakes workers held in waitWhilePaused so they see the exit flag and
        // finish.
        setPauseWork(false);
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseLock) {
            mPauseWork = pauseWork;
            // notifyAll wakes every waiting worker, and each rechecks both flags in its loop.
            if (!pauseWork) mPauseLock.notifyAll();
        }
    }

    public void clearCache() {
        if (mImageCache != null) mImageCache.clearCache();
    }

    public void clearMemoryCache() {
        if (mImageCache != null) mImageCache.clearMemoryCache();
    }

    public void clearLocalMemoryCache() {
        clearMemoryCache();
    }

    public void closeCache() {
        clearMemoryCache();
        // Later loads find no cache: no memory lookup, and ImageFetcher falls back to temp files.
        mImageCache = null;
    }
}
