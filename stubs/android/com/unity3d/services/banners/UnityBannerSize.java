// Stand-in for the Unity Ads SDK (not served by any registry): the size of a banner. The empty
// BannerView here has no use for its value.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {

    private UnityBannerSize() {
    }

    public static UnityBannerSize getDynamicSize(Context context) {
        return new UnityBannerSize();
    }
}
