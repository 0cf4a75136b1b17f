/*
 * Scrapes one page of category 3 from the mobile site on a background thread and reports its
 * thumbnails to a Listener. Unlike the desktop tasks it sends a plain GET with no form fields and
 * reads elements with class "item". It also derives full-size links by renaming "thumb-" rather
 * than "thumbbig-".
 */
package com.teltevo.anime.wallpaper.data;

import android.content.Context;
import android.os.AsyncTask;

import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.sec.SecLib;
import com.teltevo.anime.wallpaper.util.LogUtil;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MobileDataTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;
    private int mPage;

    public MobileDataTask(Context context, int page, Listener listener) {
        mContext = context;
        mListener = listener;
        mPage = page;
    }

    @Override
    protected Void doInBackground(Void... params) {
        getData();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    private void getData() {
        ArrayList<Photo> result = new ArrayList<>();
        try {
            // The page number is the only variable part, so page 4 gives "by-category/3?page=4"
            // after the mobile base.
            String url = SecLib.getMobile() + "by-category/3?page=" + mPage;
            LogUtil.i(TAG, "mobile_url_load: " + url);

            Document doc = Jsoup.connect(url).get();
            if (doc != null) {
                Elements elements = doc.getElementsByClass("item");
                for (Element e : elements) {
                    // An item without an img whose src matches the filter is skipped.
                    Element img = e.select("img[src*=alphacoders]").first();
                    if (img == null) {
                        continue;
                    }
                    String thumbUrl = img.attr("src");
                    // replace changes every "thumb-" occurrence, so ".../thumb-789.jpg" gives
                    // ".../thumb-1920-789.jpg".
                    String detailUrl = thumbUrl.replace("thumb-", "thumb-1920-");

                    LogUtil.i(TAG, "thumb: " + thumbUrl + "  detail: " + detailUrl);
                    result.add(new Photo().setThumb(thumbUrl).setUrl(detailUrl));
                }
            }
            // Called with an empty list when no items match; OnLoadPhotoFail if any step throws.
            mListener.OnLoadPhotoSuccessful(result);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.OnLoadPhotoFail();
        }
    }

    /**
     * Both callbacks run on the worker thread, not the main thread.
     */
    public interface Listener {
        void OnLoadPhotoSuccessful(ArrayList<Photo> result);

        void OnLoadPhotoFail();
    }
}
