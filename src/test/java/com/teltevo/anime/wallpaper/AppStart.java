/*
 * Waits first for the Home adapter to hold items and then for the first row's image to have a
 * drawable, so both the count and the picture are taken after loading. The drawing step
 * re-measures the decor view at its own size, lays it out and renders it into a bitmap written as
 * lossless PNG.
 */
package com.teltevo.anime.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltevo.anime.wallpaper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The app's start (see README): SplashActivity under Robolectric with the site stand-in, through
 * to MainActivity's first page; prints the Home tab's photo count and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        MainActivity main = TestApp.launch().get();
        RecyclerView home = main.findViewById(R.id.lv_photo);
        TestApp.waitFor(() -> home.getAdapter().getItemCount() > 0);
        TestApp.waitFor(() -> home.getChildCount() > 0
                && ((ImageView) home.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        System.out.println("Home tab shows " + home.getAdapter().getItemCount() + " photos");

        View root = main.getWindow().getDecorView();
        // Measuring with EXACTLY at the current size settles layout before drawing, so the bitmap
        // matches the screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }
}
