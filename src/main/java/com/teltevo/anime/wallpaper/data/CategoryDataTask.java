/*
 * Scrapes one page of search results for a category name on a background thread and reports the
 * thumbnails to a Listener. getData first requests the search page only to learn its canonical
 * URL. It then posts to that URL with the page number and fixed filter and sort fields, and
 * collects the image of each result tile. The listener is invoked from the background thread,
 * since onPostExecute adds nothing.
 */
package com.teltevo.anime.wallpaper.data;

import android.content.Context;
import android.os.AsyncTask;

import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.sec.SecLib;
import com.teltevo.anime.wallpaper.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CategoryDataTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;
    private int mPage;
    private String mCategory;

    public CategoryDataTask(Context context, String category, int page, Listener listener) {
        mContext = context;
        mListener = listener;
        mPage = page;
        mCategory = category;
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
            String searchUrl = SecLib.getHome() + "search.php?search=" + URLEncoder.encode(mCategory, "UTF-8");
            // The name is URL-encoded, each space becoming "+"; runs of "+" then become one,
            // e.g. "Sword Art  Online" gives "Sword+Art+Online".
            String url = searchUrl.replaceAll("\\++", "+");
            LogUtil.d(TAG, "category_url: " + url);
            Document originDoc = Jsoup.connect(url).get();
            LogUtil.d(TAG, "origin_doc: " + originDoc.toString());

            // If the page has no canonical link, attr returns an empty string. The follow-up
            // request then has no valid URL, and its exception leads to OnLoadPhotoFail.
            Elements canonicalLinks = originDoc.getElementsByAttributeValue("rel", "canonical");
            String canonical = canonicalLinks.attr("href");
            // The page is appended to the canonical URL, so page 2 gives "...&page=2". View,
            // resolution filter and newest-first sort go in the POST body.
            Document doc = Jsoup.connect(canonical + "&page=" + mPage).data("view", "paged")
                    .data("min_resolution", "0").data("resolution_equals", ">=").data("sort", "newest").post();
            if (doc != null) {
                Elements elements = doc.getElementsByClass("thumb-container-big ");
                for (Element e : elements) {
                    // An item without an img whose src matches the filter is skipped.
                    Element img = e.select("img[src*=alphacoders]").first();
                    if (img == null) {
                        continue;
                    }
                    String thumbUrl = img.attr("src");
                    // The full-size link is derived from the thumbnail name, so
                    // ".../thumbbig-123.jpg" becomes ".../thumb-1920-123.jpg". A src without
                    // "thumbbig-" is kept unchanged as the detail URL.
                    String detailUrl = thumbUrl.replace("thumbbig-", "thumb-1920-");

                    LogUtil.i(TAG, "thumb: " + thumbUrl + "  origin: " + detailUrl);
                    result.add(new Photo().setThumb(thumbUrl).setUrl(detailUrl));
                }
            }
            // Called with an empty list when no thumbnails match; OnLoadPhotoFail if any step
            // throws.
            mListener.OnLoadPhotoSuccessful(result);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.OnLoadPhotoFail();
        }
    }

    /**
     * Both callbacks run on the worker thread that executed getData, so implementers must move any
     * UI work to the main thread themselves.
     */
    public interface Listener {
        void OnLoadPhotoSuccessful(ArrayList<Photo> result);

        void OnLoadPhotoFail();
    }
}
