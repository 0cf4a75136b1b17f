// Stand-in for the Unity Ads SDK (not served by any registry): a banner ad view. No ad is ever
// available here, so the view stays empty.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void load() {
        // There is no ad to load, so nothing is added to the view.
    }
}
