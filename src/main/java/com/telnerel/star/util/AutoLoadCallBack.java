package com.telnerel.star.util;

import android.widget.LinearLayout;

/**
 * Asked by AutoLoadListener to load the next page.
 */
public interface AutoLoadCallBack {

    void execute(String url, String nextPageUrl, LinearLayout autoLinear);
}
