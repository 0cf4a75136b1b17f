/*
 * Told when the user taps the not-now button; the dialog just closes.
 */
package com.teltevo.anime.wallpaper.ui.helper.rating;

public interface NotNowListener {
    void OnNotNowReview();
}
