/*
 * Builds a rating dialog through chained setters and shows it once enough requests have been
 * counted. show creates a star bar and three buttons. Submit passes the whole-star rating to
 * submit, which either calls NavMenuUtil's rate or starts a mailto intent to the support address,
 * depending on mUpperBound. The other two buttons only call their listeners. Every listener is
 * optional and is called after the action it reports.
 */
package com.teltevo.anime.wallpaper.ui.helper.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.util.NavMenuUtil;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

/**
 * Asks for a star rating. A rating at or above the upper bound is a review: the store page opens.
 * A lower one is a negative review: a mail to the support address opens instead.
 */
public class FiveStarsDialog {
    /**
     * Preference key of the persisted request counter that showAfter reads and raises.
     */
    private static final String KEY_ASKED = "five_stars_asked";

    private Context mContext;
    private String mSupportEmail;
    private String mTitle;
    private String mRateText;
    private boolean mForceMode;
    /**
     * If never set, it stays 0, a fully transparent colour, when show tints the stars.
     */
    private int mStarColor;
    /**
     * Lowest rating, in whole stars, that counts as positive; with the default 4, ratings 4 and 5
     * go to rate and 0 to 3 go to the mail.
     */
    private int mUpperBound = 4;
    private ReviewListener mReviewListener;
    private NegativeReviewListener mNegativeReviewListener;
    private NeverRateAppListener mNeverRateAppListener;
    private NotNowListener mNotNowListener;

    public FiveStarsDialog(Context context, String supportEmail) {
        mContext = context;
        mSupportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        mRateText = rateText;
        return this;
    }

    /**
     * In force mode the dialog can only be left through one of its buttons.
     */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        mForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int starColor) {
        mStarColor = starColor;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        mUpperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        mReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        mNegativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener listener) {
        mNeverRateAppListener = listener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener listener) {
        mNotNowListener = listener;
        return this;
    }

    /**
     * Counts this request and shows the dialog once it has been asked for more than the given
     * number of times before; 0 shows it at once.
     */
    public void showAfter(int times) {
        // Worked example: showAfter(3) stores 1, 2 and 3 on the first three calls without showing,
        // then shows on the fourth. The counter lives in preferences and keeps rising across
        // launches, so each later call shows the dialog too.
        long asked = SharedPreferenceUtil.getInstance().getLong(KEY_ASKED, 0) + 1;
        SharedPreferenceUtil.getInstance().putLong(KEY_ASKED, asked);
        if (asked > times) {
            show();
        }
    }

    private void show() {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, which is 32 px at density 2.0; the bottom padding is 0.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        TextView tvText = new TextView(mContext);
        tvText.setText(mRateText);
        content.addView(tvText);
        final RatingBar ratingBar = new RatingBar(mContext);
        ratingBar.setNumStars(5);
        // Step size 1 keeps ratings whole, so the int cast in submit drops nothing; an untouched
        // bar gives 0.
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(mStarColor));
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Each AlertDialog button closes the dialog after its listener runs.
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(content)
                .setCancelable(!mForceMode)
                .setPositiveButton(R.string.rate_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit((int) ratingBar.getRating());
                    }
                })
                .setNegativeButton(R.string.rate_not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNotNowListener != null) mNotNowListener.OnNotNowReview();
                    }
                })
                .setNeutralButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNeverRateAppListener != null) mNeverRateAppListener.OnNeverRateApp();
                    }
                })
                .show();
    }

    /**
     * Example with the default bound 4: rating 5 calls rate and then onReview(5), while rating 2
     * starts the mail intent with subject "<app name> feedback" and then onNegativeReview(2).
     */
    private void submit(int rating) {
        if (rating >= mUpperBound) {
            NavMenuUtil.getInstance(mContext).rate();
            if (mReviewListener != null) mReviewListener.onReview(rating);
        } else {
            // ACTION_SENDTO with a mailto: uri targets mail apps; the support address is appended
            // exactly as given.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mSupportEmail));
            mail.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + " feedback");
            mContext.startActivity(mail);
            if (mNegativeReviewListener != null) mNegativeReviewListener.onNegativeReview(rating);
        }
    }
}
