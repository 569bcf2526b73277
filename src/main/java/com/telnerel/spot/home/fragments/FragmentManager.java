/*
 * Maps a type constant and a URL to a navigation fragment through newInstance, whose switch has
 * only a default branch, so every call returns null.
 */
package com.telnerel.spot.home.fragments;

import android.os.Bundle;

/**
 * Fragment生产工厂
 */
public class FragmentManager {
    public final static int FRAGMENT_TYPE_PICTURE = 0;
    public final static int FRAGMENT_TYPE_THEME = 1;
    public final static int FRAGMENT_TYPE_OTHER = 2;


    public static NavigationBaseFragment newInstance(int type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("message", url);
        switch (type) {
            default:
                return null;
        }
    }
}
