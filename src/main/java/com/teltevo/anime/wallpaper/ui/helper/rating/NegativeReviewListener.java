/*
 * Told the rating after a low rating opened the feedback mail.
 */
package com.teltevo.anime.wallpaper.ui.helper.rating;

public interface NegativeReviewListener {
    void onNegativeReview(int rating);
}
