/*
 * Holds one shared instance with two maps of page beans, one keyed by search string and one by
 * integer id. Each getter creates and stores an empty bean on first request, so callers never get
 * null and later calls see the same bean. The map methods synchronize on the instance; the object
 * slot does not.
 */
package com.telnerel.star.util;

import com.telnerel.star.beans.WallpaperPageInfoBean;

import java.util.HashMap;

/**
 * Process-wide cache of the loaded wallpaper pages, one bean per key, created on first use.
 */
public class Wallpaper_DataSet {

    private static Wallpaper_DataSet instance;

    private final HashMap<String, WallpaperPageInfoBean> searchCollections = new HashMap<>();
    private final HashMap<Integer, WallpaperPageInfoBean> collections = new HashMap<>();
    private Object object;

    public static synchronized Wallpaper_DataSet getInstance() {
        if (instance == null) {
            instance = new Wallpaper_DataSet();
        }
        return instance;
    }

    public synchronized WallpaperPageInfoBean getWallpaperSearchCollection(String key) {
        return beanFor(searchCollections, key);
    }

    public synchronized WallpaperPageInfoBean getWallpaperCollection(int key) {
        return beanFor(collections, key);
    }

    /**
     * Generic over the key so both maps share one get-or-create; a HashMap stores a null key like
     * any other.
     */
    private static <K> WallpaperPageInfoBean beanFor(HashMap<K, WallpaperPageInfoBean> beans, K key) {
        WallpaperPageInfoBean bean = beans.get(key);
        if (bean == null) {
            bean = new WallpaperPageInfoBean();
            beans.put(key, bean);
        }
        return bean;
    }

    /**
     * Only search beans can be removed, and the next request for that key starts a fresh bean.
     */
    public synchronized void remove(String key) {
        searchCollections.remove(key);
    }

    /**
     * The drawable handed to the full-screen view.
     */
    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
