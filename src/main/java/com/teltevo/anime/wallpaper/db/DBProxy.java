/*
 * Process-wide singleton that forwards every category and favourite operation to one DBHelper.
 * init must run before any other method, because dbHelper stays null until then. Calling init
 * again replaces the helper.
 */
package com.teltevo.anime.wallpaper.db;

import android.content.Context;

import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.model.Photo;

import java.util.ArrayList;

public class DBProxy {
    private static DBProxy instance;
    private DBHelper dbHelper;

    public static synchronized DBProxy getInstance() {
        if (instance == null) {
            instance = new DBProxy();
        }
        return instance;
    }

    private DBProxy() {

    }

    public void init(Context context) {
        dbHelper = new DBHelper(context);
    }

    public ArrayList<Category> getCategoryList() {
        return dbHelper.getCategoryList();
    }

    public long insertCategory(Category item) {
        return dbHelper.insertCategory(item);
    }

    /**
     * Protected gives package access, so AssetDataLoader in this package can read the count, while
     * the private constructor rules out subclasses elsewhere.
     */
    protected int countCategory() {
        return dbHelper.countCategory();
    }

    public ArrayList<Photo> getFavouriteList() {
        return dbHelper.getFavouriteList();
    }

    public long insertFavourite(Photo item) {
        return dbHelper.insertFavourite(item);
    }

    public long removeFavourite(Photo item) {
        return dbHelper.removeFavourite(item);
    }

    public boolean isFavourite(Photo item) {
        return dbHelper.isFavourite(item);
    }

}
