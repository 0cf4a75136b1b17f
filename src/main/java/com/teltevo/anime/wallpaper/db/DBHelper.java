/*
 * Defines the SQLite schema for categories and favourite photos, plus the queries the rest of the
 * app reaches through DBProxy. Categories are keyed by category_id, so insertCategory checks for
 * an existing row first and then inserts or updates. Favourites have no key and are matched by
 * their thumbnail column in insertFavourite, removeFavourite and isFavourite. Both favourite
 * writes notify FavouriteChangeObservable after touching the table, and the read methods log
 * exceptions and return whatever they collected.
 */
package com.teltevo.anime.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.observable.FavouriteChangeObservable;
import com.teltevo.anime.wallpaper.util.LogUtil;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "animwall.db";
    private final String TAG = this.getClass().getName();
    public static final String TB_CATEGORY = "category";
    public static final String TB_FAVOURITE = "favourite";

    /**
     * These column names are shared by both tables. The thumbnail column appears in category and
     * favourite, and it is what identifies a favourite row.
     */
    private final String KEY_CATEGORY_ID = "category_id";
    private final String KEY_PRIORITY = "priority";
    private final String KEY_NAME = "name";
    private final String KEY_THUMB = "thumbnail";
    private final String KEY_URL = "url";

    private final String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TB_CATEGORY +
            "("
            + KEY_CATEGORY_ID + " INTEGER PRIMARY KEY,"
            + KEY_PRIORITY + " INTEGER,"
            + KEY_NAME + " TEXT,"
            + KEY_THUMB + " TEXT"
            + ")";
    /**
     * This table has no primary key or unique constraint, so duplicate thumbnails are avoided only
     * by the isFavourite check in insertFavourite.
     */
    private final String CREATE_TABLE_FAVORITE = "CREATE TABLE " + TB_FAVOURITE +
            "("
            + KEY_THUMB + " TEXT,"
            + KEY_URL + " TEXT"
            + ")";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Runs when the database file is first created, and both tables are made together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Returns categories sorted by priority, smallest first, so priorities 3, 1, 2 come back as 1,
     * 2, 3. An empty table or a failed query gives an empty list, and a failure partway through
     * returns the rows read so far.
     */
    protected ArrayList<Category> getCategoryList() {
        ArrayList<Category> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM " + TB_CATEGORY + " ORDER BY priority ASC";
            cursor = db.rawQuery(query, null);
            if (db.isOpen()) {
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            int categoryId = cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID));
                            int priority = cursor.getInt(cursor.getColumnIndex(KEY_PRIORITY));
                            String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                            String thumb = cursor.getString(cursor.getColumnIndex(KEY_THUMB));
                            result.add(new Category().setId(categoryId)
                                    .setPriority(priority).setName(name).setThumb(thumb));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getCategoryList" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Upserts by category id. isCategoryExist decides between insert, which returns the new row id
     * or -1, and update, which returns the number of rows changed. The same long therefore means
     * different things depending on the path taken.
     */
    protected long insertCategory(Category item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_ID, item.getId());
        values.put(KEY_PRIORITY, item.getPriority());
        values.put(KEY_NAME, item.getName());
        values.put(KEY_THUMB, item.getThumb());
        long result;
        if (!isCategoryExist(item)) {
            result = db.insert(TB_CATEGORY, null, values);
        } else {
            result = db.update(TB_CATEGORY, values, KEY_CATEGORY_ID + "=?", new String[]{String.valueOf(item.getId())});
        }
        return result;
    }

    /**
     * Returns true only when at least one row has the item's id. A query error is logged and
     * reported as false, which makes insertCategory attempt an insert.
     */
    private boolean isCategoryExist(Category item) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TB_CATEGORY, null,
                    "category_id=?", new String[]{String.valueOf(item.getId())},
                    null, null, null, null);

            if (db.isOpen()) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "isCategoryExist " + e.getMessage());
        }
        return false;
    }

    /**
     * Counts rows by loading every row of the category table and reading the cursor's count.
     */
    protected int countCategory() {
        String query = "SELECT * FROM " + TB_CATEGORY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int counter = 0;
        if (cursor != null) {
            counter = cursor.getCount();
            cursor.close();
        }
        return counter;
    }

    /**
     * Returns all favourites in table order, each with url and thumbnail. An empty table or an
     * error gives an empty list.
     */
    protected ArrayList<Photo> getFavouriteList() {
        ArrayList<Photo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM " + TB_FAVOURITE;
            cursor = db.rawQuery(query, null);
            if (db.isOpen()) {
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String url = cursor.getString(cursor.getColumnIndex(KEY_URL));
                            String thumb = cursor.getString(cursor.getColumnIndex(KEY_THUMB));
                            result.add(new Photo().setUrl(url).setThumb(thumb));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getCategoryList" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Keeps one favourite per thumbnail: an existing match has its url rewritten, and otherwise a
     * new row is added. Observers are notified after either path.
     */
    protected long insertFavourite(Photo item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_THUMB, item.getThumb());
        values.put(KEY_URL, item.getUrl());
        long result;
        if (!isFavourite(item)) {
            result = db.insert(TB_FAVOURITE, null, values);
        } else {
            result = db.update(TB_FAVOURITE, values, KEY_THUMB + "=?", new String[]{item.getThumb()});
        }

        FavouriteChangeObservable.getInstance().notifyDataChanged();
        return result;
    }

    /**
     * Deletes every row sharing the item's thumbnail and returns how many were removed. Observers
     * are notified even when no row matched.
     */
    protected long removeFavourite(Photo item) {
        SQLiteDatabase db = this.getWritableDatabase();
        int affectedRows = db.delete(TB_FAVOURITE, KEY_THUMB + " = ?", new String[]{item.getThumb()});
        FavouriteChangeObservable.getInstance().notifyDataChanged();
        return affectedRows;
    }

    /**
     * Matches on thumbnail only, so two photos with the same thumbnail but different urls count as
     * the same favourite.
     */
    protected boolean isFavourite(Photo item) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TB_FAVOURITE, null,
                    "thumbnail=?", new String[]{String.valueOf(item.getThumb())}, null, null, null, null);

            if (db.isOpen()) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "isCategoryExist " + e.getMessage());
        }
        return false;
    }

}
