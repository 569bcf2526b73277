/*
 * Keeps one lazily created instance mapping a name to a weakly held activity, so registering a
 * screen does not keep it alive; putting the same name again replaces the earlier entry.
 */
package com.telnerel.star.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The live screens by name.
 */
public class T_ActivityTaskManager {

    private static T_ActivityTaskManager instance;

    private final HashMap<String, WeakReference<Activity>> activities = new HashMap<>();

    public static synchronized T_ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new T_ActivityTaskManager();
        }
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        activities.put(name, new WeakReference<>(activity));
    }
}
