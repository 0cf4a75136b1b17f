/*
 * Scrapes one page of the fixed anime wallpaper category on a background thread, in the order
 * chosen by a sort constant, and passes the thumbnails found to a Listener. getData maps the sort
 * type to a form value and posts it with the page and paging fields. It then turns each result
 * tile's image into a Photo holding thumbnail and full-size URLs.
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

public class HomeDataTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;
    private int mPage;
    private int mSortType;
    /**
     * These are the values accepted by the constructor's type argument; getData maps 0, 1 and 2 to
     * newest, views and downloads.
     */
    public static final int SORT_NEWEST = 0;
    public static final int SORT_POPULAR = 1;
    public static final int SORT_DOWNLOAD = 2;

    public HomeDataTask(Context context, int page, int type, Listener listener) {
        mContext = context;
        mListener = listener;
        mSortType = type;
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
            String url = SecLib.getHome() + "by_category.php?id=3&name=Anime+Wallpapers&page=" + mPage;
            LogUtil.i(TAG, "url_load: " + url);
            // Any type other than the three constants leaves this empty, so the request is sent
            // with an empty sort value.
            String sortName = "";
            switch (mSortType) {
                case SORT_NEWEST:
                    sortName = "newest";
                    break;
                case SORT_POPULAR:
                    sortName = "views";
                    break;
                case SORT_DOWNLOAD:
                    sortName = "downloads";
                    break;
            }

            // The page number travels in the query string, while paging, resolution filter and
            // sort go in the POST body.
            Document doc = Jsoup.connect(url).data("view", "paged")
                    .data("min_resolution", "0").data("resolution_equals", ">=").data("sort", sortName).post();
            if (doc != null) {
                Elements elements = doc.getElementsByClass("thumb-container-big ");
                for (Element e : elements) {
                    // An item without an img whose src matches the filter is skipped.
                    Element img = e.select("img[src*=alphacoders]").first();
                    if (img == null) {
                        continue;
                    }
                    String thumbUrl = img.attr("src");
                    // For example, ".../thumbbig-456.png" becomes ".../thumb-1920-456.png". A src
                    // without "thumbbig-" is reused unchanged as the detail URL.
                    String detailUrl = thumbUrl.replace("thumbbig-", "thumb-1920-");

                    LogUtil.i(TAG, "thumb: " + thumbUrl + "  origin: " + detailUrl);
                    result.add(new Photo().setThumb(thumbUrl).setUrl(detailUrl));
                }
            }
            // Called with an empty list when nothing matched; OnLoadPhotoFail if any step throws.
            mListener.OnLoadPhotoSuccessful(result);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.OnLoadPhotoFail();
        }
    }

    public interface Listener {
        void OnLoadPhotoSuccessful(ArrayList<Photo> result);

        void OnLoadPhotoFail();
    }
}
