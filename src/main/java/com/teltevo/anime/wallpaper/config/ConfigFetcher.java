/*
 * Downloads a JSON config from a randomly chosen mirror on a background thread and stores its
 * parts locally. doInBackground parses the response once and passes the same object to
 * fetchAdConfig and to fetchCategory. fetchAdConfig writes the ads platform and time to shared
 * preferences, and fetchCategory upserts each category through DBProxy. If the download or parse
 * fails, both receive null and write nothing, so earlier values stay in place.
 */
package com.teltevo.anime.wallpaper.config;

import android.os.AsyncTask;
import android.util.Log;

import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

import java.io.IOException;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Each call draws one of the three URLs with equal chance, and there is no retry against the
     * others.
     */
    public String getLink() {
        String[] links = new String[]{
                "https://www.dropbox.com/s/PLACEHOLDER_FILE_ID/config.json?dl=1",
                "https://drive.google.com/uc?id=PLACEHOLDER_FILE_ID&authuser=0&export=download",
                "https://wallpaper-config.example/config/anime-wallpaper.json"
        };
        Random random = new Random();
        return links[random.nextInt(links.length)];
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONObject configData = fetchConfig(getLink());
        fetchAdConfig(configData);
        fetchCategory(configData);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * Each entry needs category_id, priority, name and thumbnail. A bad entry throws and ends the
     * loop, and the entries before it are already stored.
     */
    private void fetchCategory(JSONObject configData) {
        if (configData != null) {
            try {
                JSONArray jsonArray = configData.getJSONArray("category");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    int id = object.getInt("category_id");
                    int priority = object.getInt("priority");
                    String categoryName = object.getString("name");
                    String categoryThumb = object.getString("thumbnail");
                    LogUtil.i(TAG, "fetchCategory: " + categoryName + " " + priority);
                    DBProxy.getInstance().insertCategory(new Category().setId(id)
                            .setPriority(priority).setName(categoryName).setThumb(categoryThumb));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both values are read before either is written, so a missing or mistyped key leaves both
     * preferences untouched.
     */
    private void fetchAdConfig(JSONObject configData) {
        if (configData != null) {
            try {
                JSONObject adConfig = configData.getJSONObject("ads");
                String adPlatform = adConfig.getString("ad_platform");
                long adTime = adConfig.getLong("ad_time");
                LogUtil.i(TAG, "ad_config " + adPlatform + " " + adTime);
                SharedPreferenceUtil.getInstance().putString("ad_platform", adPlatform);
                SharedPreferenceUtil.getInstance().putLong("ad_time", adTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is a blocking call, so it must run off the main thread. The body is parsed whatever the
     * HTTP status, and network errors or non-JSON bodies are logged and become null.
     */
    private JSONObject fetchConfig(String link) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(link).build();
            Response response = client.newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
            return null;
        }
    }
}
