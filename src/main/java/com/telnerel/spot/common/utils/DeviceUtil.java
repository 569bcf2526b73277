/*
 * Gives the screen width in pixels by handing the context to T_StaticMethod.getScreenWidth.
 */
package com.telnerel.spot.common.utils;

import android.content.Context;

import com.telnerel.star.config.T_StaticMethod;

public class DeviceUtil {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return T_StaticMethod.getScreenWidth(context);
    }
}
