/*
 * Writes info and error messages to the log under the tag "OA", turning a null message into the
 * text "null".
 */
package com.obbevex.oa.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "OA";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
