/*
 * Launches the app through TestApp and waits until the database holds six categories, then checks
 * that MainActivity is still running and that the first stored category is One Piece.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensMainWithTheBundledCategories() {
        MainActivity main = TestApp.launch().get();
        // The categories may be written after MainActivity appears, hence polling instead of
        // reading at once.
        TestApp.waitFor(() -> DBProxy.getInstance().getCategoryList().size() == 6);

        assertFalse(main.isFinishing());
        List<Category> categories = DBProxy.getInstance().getCategoryList();
        assertEquals("One Piece", categories.get(0).getName());
    }
}
