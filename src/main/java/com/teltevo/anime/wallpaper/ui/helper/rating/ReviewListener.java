/*
 * Told the rating after a high rating triggered the store rating action.
 */
package com.teltevo.anime.wallpaper.ui.helper.rating;

public interface ReviewListener {
    void onReview(int rating);
}
