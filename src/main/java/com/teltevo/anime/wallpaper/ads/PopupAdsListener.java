/*
 * Callbacks AdsManager uses to tell a caller its popup request is over.
 */
package com.teltevo.anime.wallpaper.ads;

public interface PopupAdsListener {
    void OnLoadFailed();

    void OnClose();
}
