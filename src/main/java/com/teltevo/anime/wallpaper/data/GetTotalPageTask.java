/*
 * Asks the search page for a keyword how many result pages exist and reports that number to a
 * Listener from the background thread. It reads the pagination block's second-to-last entry as the
 * page count. When no pagination block is present, it reports 1.
 */
package com.teltevo.anime.wallpaper.data;

import android.content.Context;
import android.os.AsyncTask;

import com.teltevo.anime.wallpaper.sec.SecLib;
import com.teltevo.anime.wallpaper.util.LogUtil;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetTotalPageTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;
    private String mKeySearch;

    public GetTotalPageTask(Context context, String keySearch, Listener listener) {
        mContext = context;
        mKeySearch = keySearch;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        getData();
        return null;
    }

    private void getData() {
        try {
            String searchUrl = SecLib.getHome() + "search.php?search=" + URLEncoder.encode(mKeySearch, "UTF-8");
            // URL-encoded, and runs of "+" become one, as in the category search.
            String url = searchUrl.replaceAll("\\++", "+");
            LogUtil.d(TAG, "host: " + url);
            Document doc = Jsoup.connect(url).data("view", "paged").post();
            LogUtil.d(TAG, "document: " + doc.toString());
            if (doc != null) {
                Elements paginations = doc.getElementsByClass("pagination");
                Element element = null;
                try {
                    element = paginations.get(0);
                } catch (Exception e) {
                    // No pagination block: the result fits on a single page
                    mListener.OnLoadTotalPageSuccessful(1);
                    return;
                }
                LogUtil.i(TAG, "paginations: " + paginations.size());
                // The second-to-last child is taken, so children "1 2 3 … 12 Next" yield the "12"
                // entry. Its first child's text is parsed as the total.
                Element pageCount = element.child(element.childrenSize() - 2);
                LogUtil.i(TAG, "pageCount: " + pageCount.toString());
                // Non-numeric text throws NumberFormatException, which the outer catch handles. On
                // that or any other exception the listener is not called, so the caller receives
                // no result.
                int total = Integer.parseInt(pageCount.child(0).text());
                LogUtil.i(TAG, "pageCount: " + total);
                mListener.OnLoadTotalPageSuccessful(total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Listener {
        void OnLoadTotalPageSuccessful(int page);
    }
}
