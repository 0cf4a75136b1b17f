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

import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity;
import com.teltevo.anime.wallpaper.ui.fragment.HomeFragment;
import com.teltevo.anime.wallpaper.ui.fragment.MobileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wallpapersite.WallpaperSite;

/** Main screen: Home and Mobile tabs with their paging and sort cards, bottom bar and pager. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void homePagesToTheSiteCountAndSortCardsReload() {
        MainActivity main = TestApp.launch().get();
        RecyclerView list = list(main, HomeFragment.class);
        List<Integer> newest = expected("newest");
        for (int p = 1; p <= WallpaperSite.pageCount("Anime"); p++) {
            int min = Math.min(WallpaperSite.PAGE_SIZE * p, newest.size());
            TestApp.waitFor(() -> scrollEnd(list) >= min);
            assertShown(main, list, newest, "thumbbig-");
        }
        TestApp.waitFor(() -> scrollEnd(list) > 0
                && "No more data to load".equals(ShadowToast.getTextOfLatestToast()));
        assertShown(main, list, newest, "thumbbig-");
        assertFalse(TestApp.site().requests().toString().contains("Wallpapers&page=6"));

        View home = (View) list.getParent();
        int[] ids = {R.id.btn_newest, R.id.btn_most_popular, R.id.btn_most_download};
        String[] sorts = {"newest", "views", "downloads"};
        for (int s = 1; s < 3; s++) {
            home.findViewById(ids[s]).performClick();
            TestApp.waitFor(() -> list.getChildCount() >= 4);
            assertShown(main, list, expected(sorts[s]), "thumbbig-");
            for (int c = 0; c < 3; c++) {
                TypedValue color = new TypedValue();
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
        assertShown(main, list, expected("newest"), "thumb-");
        TestApp.waitFor(() -> scrollEnd(list) >= 12);
        assertShown(main, list, expected("newest"), "thumb-");

        pager.setCurrentItem(3);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3, bar.getChildAt(i).isSelected());
        }
    }

    private static RecyclerView list(MainActivity main, Class<?> page) {
        return main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance)
                .findFirst().get().getView().findViewById(R.id.lv_photo);
    }

    private static int scrollEnd(RecyclerView list) {
        int n = list.getAdapter().getItemCount();
        list.scrollToPosition(n - 1);
        return n;
    }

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
            int pos = list.getChildAdapterPosition(item), id = ids.get(pos);
            item.findViewById(R.id.image).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            Photo photo = intent.getParcelableExtra("photo");
            assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());
            String s = photo.getThumb() + " " + photo.getUrl();
            assertTrue(pos + " " + s, s.matches(".*/" + thumb + id + "\\.jpg .*/thumb-1920-" + id + "\\.jpg"));
        }
    }
}
