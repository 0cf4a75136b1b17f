/*
 * Checks favourites both through the UI and through DBProxy directly. Liking a photo on a
 * separately built PhotoDetailActivity must make it appear on MainActivity's Favourites page.
 * There, tapping the image opens that photo's detail and tapping the heart deletes it from the
 * database and the list. Direct inserts must treat the thumbnail as the key, so a repeat updates
 * the stored url in place.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Issue 5: the Favourites page and favourites keyed by thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    /**
     * Id 101 gives ".../images.alphacoders/thumbbig-101.jpg" as the thumbnail and
     * ".../thumb-1920-101.jpg" as the full image, both under the site's host.
     */
    private static Photo photo(int id) {
        String images = TestApp.site().home().replace("home/", "images.alphacoders/");
        return new Photo().setThumb(images + "thumbbig-" + id + ".jpg")
                .setUrl(images + "thumb-1920-" + id + ".jpg");
    }

    @Test
    public void likedPhotoShowsOnFavouritesPageAndItsHeartRemovesIt() {
        MainActivity main = TestApp.launch().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        RecyclerView page = main.findViewById(R.id.lv_favourite);

        Photo liked = photo(103);
        Intent open = new Intent(main, PhotoDetailActivity.class).putExtra("photo", liked);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.btn_tool_like).performClick();
        // The page refreshes on its own after the like, so the test waits rather than asserting at
        // once.
        TestApp.waitFor(() -> page.getChildCount() == 1);
        View item = page.getChildAt(0);
        item.findViewById(R.id.image).performClick();
        Photo shown = shadowOf(main).getNextStartedActivity().getParcelableExtra("photo");
        assertEquals(liked.getUrl(), shown.getUrl());

        item.findViewById(R.id.img_favourite).performClick();
        assertTrue(DBProxy.getInstance().getFavouriteList().isEmpty());
        TestApp.waitFor(() -> page.getChildCount() == 0);
        assertEquals(0, page.getAdapter().getItemCount());
    }

    @Test
    public void favouritesAreKeyedByThumbnail() {
        DBProxy db = DBProxy.getInstance();
        // Removes whatever favourites exist so the counts below start from zero.
        for (Photo p : db.getFavouriteList()) {
            db.removeFavourite(p);
        }
        db.insertFavourite(photo(101));
        db.insertFavourite(photo(101));
        db.insertFavourite(photo(102));
        // A known thumbnail with a new url replaces that row, which keeps its place ahead of 102.
        db.insertFavourite(photo(101).setUrl("new"));
        List<Photo> stored = db.getFavouriteList();
        assertEquals(2, stored.size());
        assertEquals(photo(101).getThumb(), stored.get(0).getThumb());
        assertEquals("new", stored.get(0).getUrl());
        assertEquals(photo(102).getUrl(), stored.get(1).getUrl());
    }
}
