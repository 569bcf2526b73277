/*
 * Reports whether the device has a network connection by asking CommonUnits.isConnectedNetwork.
 */
package com.telnerel.spot.netlib.utils;

import android.content.Context;

import com.telnerel.wvfzgbdq.CommonUnits;

public class NetUtils {

    public static boolean isConnected(Context context) {
        return CommonUnits.isConnectedNetwork(context);
    }
}
