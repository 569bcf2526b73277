/*
 * Writes an info log line; String.valueOf turns a null message into the text null.
 */
package com.telnerel.star.util;

import android.util.Log;

public class T_Elog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
