/*
 * Walks the Categories tab: it checks the bundled list, filters it by typing, opens a category and
 * verifies that category's photo requests and thumbnails, then goes back and clears the filter. A
 * second test serves JSON config from a local HTTP server to a ConfigFetcher. It checks that ad
 * settings land in preferences and that categories are inserted or replaced by category_id, then
 * read back in priority order. Two names helpers read category names, one by binding every adapter
 * position and one straight from Category objects.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.teltevo.anime.wallpaper.config.ConfigFetcher;
import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.ui.activity.CategoryPhotoListActivity;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import wallpapersite.WallpaperSite;

/** Issue 4: the Categories page, a category's photos and the remote config. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * The bundled categories in the order the unfiltered Categories page shows them.
     */
    private static final List<String> ALL = List.of("One Piece", "Dragon Ball", "Naruto",
            "Demon Slayer", "Sword Art Online", "Attack on Titan");
    /**
     * Read by the server's handler thread while the test thread sets it, so volatile makes each
     * new body visible there.
     */
    private volatile String config;

    @Test
    public void categoriesPageFiltersAndOpensTheCategoryPhotos() throws Exception {
        MainActivity main = TestApp.launch().get();
        ((android.view.ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        RecyclerView list = main.findViewById(R.id.lv_category);
        EditText search = main.findViewById(R.id.edt_search);
        assertEquals(ALL, names(list));

        // The filter's worker step alone leaves the shown list as it is until its results are published.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        // performFiltering is protected, so it is opened up for reflection.
        filtering.setAccessible(true);
        filtering.invoke(((Filterable) list.getAdapter()).getFilter(), "AR");
        assertEquals(ALL, names(list));

        search.setText("AR");
        // Matching ignores case and looks inside names: "AR" hits "Naruto" and "Sword Art Online"
        // and nothing else in ALL.
        TestApp.waitFor(() -> names(list).equals(List.of("Naruto", "Sword Art Online")));
        tapFirst(list, "Naruto");
        // Expects exactly two search pages for Naruto; One Piece below expects one.
        CategoryPhotoListActivity naruto = photos(main, "Naruto", 2);
        naruto.findViewById(R.id.btn_back).performClick();
        assertTrue(naruto.isFinishing());

        search.setText("");
        TestApp.waitFor(() -> names(list).equals(ALL));
        tapFirst(list, "One Piece");
        photos(main, "One Piece", 1);
    }

    @Test
    public void configStoresAdsAndUpsertsCategoriesById() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("anime_wallpaper", 0);
        // commit writes synchronously, so ad_platform is absent before the fetch and the assert
        // below sees only what the fetch stored.
        prefs.edit().clear().commit();
        // Port 0 lets the system pick a free port; the handler answers every path with the current
        // config text.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = config.getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
        try {
            config = "{'ads':{'ad_platform':'unity','ad_time':45000},'category':["
                    + "{'category_id':7,'priority':0,'name':'Bleach','thumbnail':'b'}]}";
            fetch(link);
            assertEquals("unity", prefs.getString("ad_platform", null));
            assertEquals(45000, SharedPreferenceUtil.getInstance().getLong("ad_time", 0));
            assertEquals(List.of("Bleach"), names(DBProxy.getInstance().getCategoryList()));

            // No ads block this time: id 7 changes name, priority and thumbnail and id 8 is new.
            // The expected result is two rows, Gintama (priority 1) before Bleach TYBW (priority
            // 9), with the earlier ad_platform still stored.
            config = "{'category':[{'category_id':7,'priority':9,'name':'Bleach TYBW','thumbnail':'c'},"
                    + "{'category_id':8,'priority':1,'name':'Gintama','thumbnail':'g'}]}";
            fetch(link);
            List<Category> stored = DBProxy.getInstance().getCategoryList();
            assertEquals(List.of("Gintama", "Bleach TYBW"), names(stored));
            assertEquals("c", stored.get(1).getThumb());
            assertEquals("unity", prefs.getString("ad_platform", null));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Subclasses the fetcher only to point getLink at the local server, then waits until the task
     * reports FINISHED, which AsyncTask sets after onPostExecute, so stored results are complete
     * before asserting.
     */
    private static void fetch(String link) {
        ConfigFetcher fetcher = new ConfigFetcher() {
            @Override
            public String getLink() {
                return link;
            }
        };
        fetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TestApp.waitFor(() -> fetcher.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Opens the activity from MainActivity's last started intent, checks its title and waits for
     * the end-of-data toast. It then requires that the search POSTs made since launch are exactly
     * pages 1 to pages, and that tapping each grid item yields the site's thumbnails for those
     * pages in order.
     */
    private static CategoryPhotoListActivity photos(MainActivity main, String name, int pages) {
        WallpaperSite site = TestApp.site();
        int from = site.requests().size();
        // Cleared so an older end-of-data toast cannot end the wait early.
        ShadowToast.reset();
        Intent tap = shadowOf(main).getNextStartedActivity();
        CategoryPhotoListActivity a = Robolectric.buildActivity(CategoryPhotoListActivity.class, tap)
                .setup().get();
        assertEquals(name, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        TestApp.waitFor(() -> "No more data to load".equals(ShadowToast.getTextOfLatestToast()));

        // Spaces become '+', so page 2 of "One Piece" is logged as "POST
        // /home/search.php?search=One+Piece&page=2 sort=newest".
        String posted = "POST /home/search.php?search=" + name.replace(' ', '+') + "&page=";
        List<String> asked = new ArrayList<>(), want = new ArrayList<>(), shown = new ArrayList<>();
        for (String r : site.requests().subList(from, site.requests().size())) {
            if (r.startsWith(posted)) {
                asked.add(r);
            }
        }
        for (int p = 1; p <= pages; p++) {
            want.add(posted + p + " sort=newest");
        }
        assertEquals(want, asked);
        want.clear();
        for (int p = 1; p <= pages; p++) {
            for (int id : WallpaperSite.ids(name, "newest", p)) {
                want.add(site.home().replace("home/", "images.alphacoders/thumbbig-") + id + ".jpg");
            }
        }
        RecyclerView grid = a.findViewById(R.id.lv_photo);
        // Only attached children are tapped, so the comparison holds only while every photo fits
        // on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.image).performClick();
            Photo photo = shadowOf(a).getNextStartedActivity().getParcelableExtra("photo");
            shown.add(photo.getThumb());
        }
        assertEquals(want, shown);
        return a;
    }

    private static void tapFirst(RecyclerView list, String name) {
        TestApp.waitFor(() -> list.getChildCount() > 0 && name.equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        list.getChildAt(0).performClick();
    }

    /**
     * Binds each adapter position into a fresh holder instead of reading attached rows, so every
     * item counts whether it is on screen or not, and results show as soon as the adapter data
     * changes.
     */
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static List<String> names(List<Category> categories) {
        List<String> names = new ArrayList<>();
        for (Category c : categories) {
            names.add(c.getName());
        }
        return names;
    }
}
