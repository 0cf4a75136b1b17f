/*
 * Wraps android.util.Log; prefixing "" logs a null message as the text null. purchaseLog uses the
 * fixed tag purchase and moves the caller's tag into the message.
 */
package com.teltevo.anime.wallpaper.util;

import android.util.Log;

public class LogUtil {
    private static final String PURCHASE_TAG = "purchase";

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void purchaseLog(String tag, String msg) {
        Log.i(PURCHASE_TAG, tag + ": " + msg);
    }
}
