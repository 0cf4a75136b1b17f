/*
 * Groups device and app checks with access to two values kept as ciphertext. The static block
 * loads the native library behind the native methods. init must run before getHome or getMobile,
 * because those decrypt the stored ciphertexts with the stored key through AESCrypt and would
 * otherwise receive nulls. isDebuggable chains three DebugChecker tests, isNetworkConnected
 * inspects the current networks, and getSignature reports a hash of the first signing certificate.
 */
package com.teltevo.anime.wallpaper.sec;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.scottyab.aescrypt.AESCrypt;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class SecLib {
    static {
        System.loadLibrary("native-lib");
    }

    private static String TAG = "SecLib";
    private static String key;
    private static String homeCipher;
    private static String mobileCipher;

    /**
     * Returns true as soon as any of the three checks reports a debugger; an IOException from them
     * is printed and the result is false.
     */
    public static boolean isDebuggable(Context context) {
        try {
            if (DebugChecker.isDebuggable(context)) {
                return true;
            }

            if (DebugChecker.detectDebugger()) {
                return true;
            }

            return DebugChecker.hasTracerPid();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static native String getBlacklistCA();


    /**
     * Below Lollipop no network is examined and the result is false, as it also is when there are
     * no networks. Example: networks ordered [Wi-Fi, VPN] give false, while [VPN, Wi-Fi] give
     * true.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;

        // The cast means the context passed in must be an Activity, or a ClassCastException is
        // thrown.
        Activity activity = (Activity) context;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();

            // The last network checked decides the result; a VPN network counts as not connected
            for (Network n : networks) {
                NetworkInfo nInfo = cm.getNetworkInfo(n);
                if (nInfo.getType() == ConnectivityManager.TYPE_VPN) {
                    isConnected = false;
                } else {
                    isConnected = true;
                }
            }
        }
        return isConnected;

    }

    /**
     * Fills the static key and both ciphertext fields, which stay null until this runs.
     */
    public static void init() {
        key = a();
        homeCipher = b();
        mobileCipher = c();
    }

    /**
     * Returns the int hashCode of the first signature, or -1 when the package lookup or array
     * access throws.
     */
    public static int getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns null when decryption throws a GeneralSecurityException, so callers must handle null;
     * getMobile behaves the same way with the other ciphertext.
     */
    public static String getHome() {
        try {
            return AESCrypt.decrypt(key, homeCipher);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMobile() {
        try {
            return AESCrypt.decrypt(key, mobileCipher);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static native String a();

    public static native String b();

    public static native String c();
}
