// Stand-in for the Unity Ads SDK (not served by any registry): an ad service that never has an
// ad ready. Asking to show one reports an error to every listener.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static final List<IUnityAdsListener> sListeners = new ArrayList<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        // Nothing to set up: no ad is ever loaded.
    }

    public static void addListener(IUnityAdsListener listener) {
        sListeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        // No ad is ever loaded here.
        return false;
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : new ArrayList<>(sListeners)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
        }
    }
}
