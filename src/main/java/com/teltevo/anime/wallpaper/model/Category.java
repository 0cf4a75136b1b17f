/*
 * Holds one category row (id, priority, name, thumbnail) with chainable setters, and implements
 * Parcelable so it can travel in an Intent extra.
 */
package com.teltevo.anime.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallpaper category as stored in the category table. Passed to CategoryPhotoListActivity as
 * the "category" extra.
 */
public class Category implements Parcelable {
    private int id;
    private int priority;
    private String name;
    private String thumb;

    public Category() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (id, priority, name, thumb);
     * changing one order without the other scrambles the values.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        priority = in.readInt();
        name = in.readString();
        thumb = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild Category objects and arrays from a parcel; Parcelable
     * requires this public static field.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return id;
    }

    /**
     * Setters return this so calls can chain, as in new Category().setId(1).setPriority(2).
     */
    public Category setId(int id) {
        this.id = id;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public Category setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getName() {
        return name;
    }

    public Category setName(String name) {
        this.name = name;
        return this;
    }

    public String getThumb() {
        return thumb;
    }

    public Category setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(priority);
        dest.writeString(name);
        dest.writeString(thumb);
    }
}
