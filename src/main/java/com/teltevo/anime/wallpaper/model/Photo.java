/*
 * Carries a photo's thumbnail and full-size url, and implements Parcelable so it can be put into
 * an Intent extra.
 */
package com.teltevo.anime.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallpaper: its thumbnail and the full-size image url. Passed between screens as the
 * "photo" extra.
 */
public class Photo implements Parcelable {
    private String thumb;
    private String url;

    public Photo() {
    }

    /**
     * The read order, thumb then url, must match writeToParcel; swapping one side would put the
     * url into thumb.
     */
    protected Photo(Parcel in) {
        thumb = in.readString();
        url = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild Photo instances and arrays.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getThumb() {
        return thumb;
    }

    /**
     * Setters return this for chaining.
     */
    public Photo setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Photo setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        dest.writeString(url);
    }
}
