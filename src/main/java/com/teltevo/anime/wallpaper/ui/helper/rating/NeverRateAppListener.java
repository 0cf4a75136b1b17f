/*
 * Told when the user taps the never button; the dialog just closes.
 */
package com.teltevo.anime.wallpaper.ui.helper.rating;

public interface NeverRateAppListener {
    void OnNeverRateApp();
}
