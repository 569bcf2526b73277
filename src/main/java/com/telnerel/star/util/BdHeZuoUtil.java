/*
 * Opens a URL with a view intent, pinned to the package in BAIDU_BROWSER when that package is
 * installed, and left to any matching app otherwise.
 */
package com.telnerel.star.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telnerel.star.config.T_StaticMethod;

/**
 * Opens pages in the Baidu browser when it is installed, else in any browser.
 */
public class BdHeZuoUtil {

    public static final String BAIDU_BROWSER = "com.baidu.browser.apps";

    public static void startTheBaiDuLiulanqi(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (T_StaticMethod.isApkInstall(context, BAIDU_BROWSER)) {
            intent.setPackage(BAIDU_BROWSER);
        }
        // A context that is not an activity has no task to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
