/*
 * Seeds the category table from the bundled category.json asset on a background thread.
 * doInBackground reads the asset through loadAsset and compares its entry count with the rows
 * already stored. It copies every entry through DBProxy only when the table holds fewer rows.
 * DBProxy must be initialised before this runs.
 */
package com.teltevo.anime.wallpaper.db;

import android.content.Context;
import android.os.AsyncTask;

import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetDataLoader extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;

    public AssetDataLoader(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String jsonStr = loadAsset("category.json");
            JSONArray jsonArray = new JSONArray(jsonStr);
            int categoryCount = DBProxy.getInstance().countCategory();
            // Copying runs only when the table has fewer rows than the asset has entries; for
            // example, 8 rows against 10 entries triggers it. Because inserts upsert by id, any
            // existing ids are overwritten with the asset's values.
            if (categoryCount < jsonArray.length()) {
                LogUtil.d(TAG, "copyToDB: " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Category category = new Category();
                    category.setId(object.getInt("category_id"));
                    category.setPriority(object.getInt("priority"));
                    category.setName(object.getString("name"));
                    category.setThumb(object.getString("thumbnail"));
                    DBProxy.getInstance().insertCategory(category);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8. An IOException is logged and
     * yields null.
     */
    public String loadAsset(String fileName) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public interface Listener {
        void onAssetLoadSuccessful();
    }
}
