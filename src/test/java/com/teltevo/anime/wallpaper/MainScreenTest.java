/*
 * Drives MainActivity's Home and Mobile photo lists against the site served by TestApp, comparing
 * each attached row with the ids WallpaperSite lists for "Anime", page by page. Home is scrolled
 * through every page to its end toast, then reloaded by the views and downloads sort cards, whose
 * background colours must mark the chosen one. A third test points the app at a local HTTP server
 * whose first pages mix an imageless item with a real one and whose other requests fail with 500.
 * It checks that the imageless item is dropped and that each failure raises the error toast.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.ui.activity.CategoryPhotoListActivity;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity;
import com.teltevo.anime.wallpaper.ui.fragment.HomeFragment;
import com.teltevo.anime.wallpaper.ui.fragment.MobileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import wallpapersite.WallpaperSite;

/**
 * Main screen: Home and Mobile tabs with their paging and sort cards, bottom bar and pager; pages
 * that fail or hold an item without an image, here and in a category's photos.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void homePagesToTheSiteCountAndSortCardsReload() {
        MainActivity main = TestApp.launch().get();
        RecyclerView list = list(main, HomeFragment.class);
        List<Integer> newest = expected("newest");
        for (int p = 1; p <= WallpaperSite.pageCount("Anime"); p++) {
            // Page p needs at least PAGE_SIZE*p items, capped at the total when the last page is
            // short.
            int min = Math.min(WallpaperSite.PAGE_SIZE * p, newest.size());
            // Scrolling to the end is what asks for the next page, and scrollEnd returns the count
            // it saw.
            TestApp.waitFor(() -> scrollEnd(list) >= min);
            assertShown(main, list, newest, "thumbbig-");
        }
        TestApp.waitFor(() -> scrollEnd(list) > 0
                && "No more data to load".equals(ShadowToast.getTextOfLatestToast()));
        assertShown(main, list, newest, "thumbbig-");
        // No request for a sixth listing page was ever made.
        assertFalse(TestApp.site().requests().toString().contains("Wallpapers&page=6"));

        View home = (View) list.getParent();
        int[] ids = {R.id.btn_newest, R.id.btn_most_popular, R.id.btn_most_download};
        String[] sorts = {"newest", "views", "downloads"};
        // Clicks only the views and downloads cards; newest is the listing loaded at launch.
        for (int s = 1; s < 3; s++) {
            home.findViewById(ids[s]).performClick();
            TestApp.waitFor(() -> list.getChildCount() >= 4);
            assertShown(main, list, expected(sorts[s]), "thumbbig-");
            for (int c = 0; c < 3; c++) {
                TypedValue color = new TypedValue();
                // The chosen card must carry colorAccent and each other card inactiveIconColor.
                main.getTheme().resolveAttribute(
                        c == s ? R.attr.colorAccent : R.attr.inactiveIconColor, color, true);
                CardView card = home.findViewById(ids[c]);
                assertEquals(color.data, card.getCardBackgroundColor().getDefaultColor());
            }
        }
    }

    @Test
    public void bottomBarAndPagerFollowEachOtherAndMobileTabLists() {
        MainActivity main = TestApp.launch().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView list = list(main, MobileFragment.class);
        TestApp.waitFor(() -> list.getChildCount() >= 4);
        // Mobile rows use "thumb-" thumbnails, where Home rows use "thumbbig-".
        assertShown(main, list, expected("newest"), "thumb-");
        TestApp.waitFor(() -> scrollEnd(list) >= 12);
        assertShown(main, list, expected("newest"), "thumb-");

        pager.setCurrentItem(3);
        for (int i = 0; i < 4; i++) {
            // Paging to 3 selects bar child 3 and deselects the rest.
            assertEquals(i == 3, bar.getChildAt(i).isSelected());
        }
    }

    @Test
    public void itemWithoutImageIsSkippedAndAFailedPageIsTold() throws Exception {
        String img = TestApp.site().home().replace("home/", "images.alphacoders/");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Page 1 of each listing, and the search a category starts from, holds one item without an
        // image and one with; every other request fails.
        byte[] page = ("<link rel=\"canonical\" href=\"" + base + "/home/search.php?search=Naruto\">"
                + "<div class=\"thumb-container-big \"><img src=\"/none.gif\"></div>"
                + "<div class=\"item\"><img src=\"/none.gif\"></div>"
                + "<div class=\"thumb-container-big \"><img src=\"" + img + "thumbbig-101.jpg\"></div>"
                + "<div class=\"item\"><img src=\"" + img + "thumb-101.jpg\"></div>").getBytes();
        server.createContext("/", ex -> {
            String q = String.valueOf(ex.getRequestURI().getQuery());
            // && binds tighter than ||, so the GET check applies only to the bare Naruto search; a
            // missing query becomes "null" through String.valueOf and fails both tests.
            if (q.endsWith("page=1") || q.equals("search=Naruto") && ex.getRequestMethod().equals("GET")) {
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
            } else {
                // A length of -1 sends the headers with no body.
                ex.sendResponseHeaders(500, -1);
            }
            ex.close();
        });
        server.start();
        String error = RuntimeEnvironment.getApplication().getString(R.string.unknown_error);
        // Points both listings at the local server; the finally block restores the default site so
        // later tests are unaffected.
        TestApp.useSite(base + "/home/", base + "/mobile/");
        try {
            ShadowToast.reset();
            MainActivity main = TestApp.launch().get();
            RecyclerView home = list(main, HomeFragment.class), mobile = list(main, MobileFragment.class);
            // Each list ends with one photo, because the imageless item is skipped, and the next
            // page request of each list fails, giving two toasts.
            TestApp.waitFor(() -> scrollEnd(home) == 1 && scrollEnd(mobile) == 1 && ShadowToast.shownToastCount() == 2);
            assertEquals(error, ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            RecyclerView naruto = Robolectric.buildActivity(CategoryPhotoListActivity.class, new Intent()
                    .putExtra("category", new Category().setName("Naruto"))).setup().get().findViewById(R.id.lv_photo);
            TestApp.waitFor(() -> scrollEnd(naruto) == 1 && ShadowToast.shownToastCount() == 1);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        } finally {
            TestApp.useSite(TestApp.site().home(), TestApp.site().mobile());
            server.stop(0);
        }
    }

    private static RecyclerView list(MainActivity main, Class<?> page) {
        return main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance)
                .findFirst().get().getView().findViewById(R.id.lv_photo);
    }

    /**
     * Scrolls to the last item to trigger the next page load, and returns the count read before
     * scrolling.
     */
    private static int scrollEnd(RecyclerView list) {
        int n = list.getAdapter().getItemCount();
        list.scrollToPosition(n - 1);
        return n;
    }

    /**
     * Concatenates ids page by page, so index i is the photo expected at adapter position i.
     */
    private static List<Integer> expected(String sort) {
        List<Integer> ids = new ArrayList<>();
        for (int p = 1; p <= WallpaperSite.pageCount("Anime"); p++) {
            ids.addAll(WallpaperSite.ids("Anime", sort, p));
        }
        return ids;
    }

    /** Each photo on screen is the site's photo at its position, and a tap opens its detail. */
    private static void assertShown(MainActivity main, RecyclerView list, List<Integer> ids, String thumb) {
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Rows are matched by adapter position rather than child index, since the first
            // attached row need not be item 0.
            int pos = list.getChildAdapterPosition(item), id = ids.get(pos);
            item.findViewById(R.id.image).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            Photo photo = intent.getParcelableExtra("photo");
            assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());
            String s = photo.getThumb() + " " + photo.getUrl();
            // For id 7 and "thumbbig-" the text must look like ".../thumbbig-7.jpg
            // .../thumb-1920-7.jpg"; the failure message gives the position and the actual URLs.
            assertTrue(pos + " " + s, s.matches(".*/" + thumb + id + "\\.jpg .*/thumb-1920-" + id + "\\.jpg"));
        }
    }
}
