/*
 * Builds PhotoDetailActivity for a photo at the site's image URLs and exercises it. It covers the
 * scroller chosen by the image's shape, the like toggle against DBProxy, saving a JPEG once
 * storage permission is granted, sharing the temp file through a chooser, and cropping then
 * setting the lock-screen wallpaper. Failures are checked too: a save into a folder that is really
 * a file, a share of the photo named missing, and a crop error. progressGone tells when the
 * progress dialog fragment has been removed after an operation.
 */
package com.teltevo.anime.wallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Issue 6: the photo detail screen and its like, save, share and wallpaper buttons. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; the heart test uses it to query DBProxy.
     */
    private Photo photo;

    /**
     * Launches the app through TestApp first, then starts the detail screen with a Photo for the
     * given id as its "photo" extra.
     */
    private PhotoDetailActivity open(int id) {
        TestApp.launch();
        String img = TestApp.site().home().replace("home/", "images.alphacoders/");
        photo = new Photo().setThumb(img + "thumbbig-" + id + ".jpg").setUrl(img + "thumb-1920-" + id + ".jpg");
        return Robolectric.buildActivity(PhotoDetailActivity.class,
                new Intent(app, PhotoDetailActivity.class).putExtra("photo", photo)).setup().get();
    }

    /** ButterKnife drops a click until the one before it is released on the main looper. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean progressGone(PhotoDetailActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("progress") == null;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsPhotoInTheScrollerFittingItsRatio() {
        PhotoDetailActivity wide = open(101);
        // Photo 101 ends in the horizontal wrapper and 102 in the vertical one, with the load
        // indicator gone once either image is in.
        TestApp.waitFor(() -> shown(wide, R.id.photo_hori_wrap));
        assertFalse(shown(wide, R.id.photo_vert_wrap));
        assertEquals(View.GONE, wide.findViewById(R.id.load_init).getVisibility());

        PhotoDetailActivity tall = open(102);
        TestApp.waitFor(() -> tall.findViewById(R.id.load_init).getVisibility() == View.GONE);
        assertTrue(shown(tall, R.id.photo_vert_wrap));
        assertFalse(shown(tall, R.id.photo_hori_wrap));
    }

    @Test
    public void heartTogglesFavourite() {
        PhotoDetailActivity a = open(103);
        // Removed first so the first click always adds it.
        DBProxy.getInstance().removeFavourite(photo);
        ImageView heart = a.findViewById(R.id.btn_tool_like);
        click(a, R.id.btn_tool_like);
        assertTrue(DBProxy.getInstance().isFavourite(photo));
        // The icon is checked by the resource it was created from.
        assertEquals(R.drawable.ic_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(a, R.id.btn_tool_like);
        assertFalse(DBProxy.getInstance().isFavourite(photo));
        assertEquals(R.drawable.ic_not_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savesJpegOnceStoragePermissionIsHeld() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AnimeWallpaper");
        String ok = app.getString(R.string.save_successful);
        PhotoDetailActivity a = open(104);
        click(a, R.id.btn_tool_download);
        // The first tap only asks for permission; nothing is written yet.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(dir.exists() && dir.list().length > 0);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Delivers the grant directly with the recorded request code, which carries on with the
        // save.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestApp.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // JPEG data starts with the byte 0xFF of its start-of-image marker.
        assertEquals((byte) 0xFF, Files.readAllBytes(saved[0].toPath())[0]);
        saved[0].delete();

        ShadowToast.reset();
        // With permission held, a second tap saves at once, and the folder again holds one file
        // because the first was deleted.
        click(a, R.id.btn_tool_download);
        TestApp.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, dir.list().length);

        for (File f : dir.listFiles()) f.delete();
        dir.delete();
        // A plain file where the folder should be makes the save fail; the finally block deletes
        // it so later runs can create the folder.
        assertTrue(dir.createNewFile());
        try {
            click(a, R.id.btn_tool_download);
            String error = app.getString(R.string.unexpected_exception);
            TestApp.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && progressGone(a));
        } finally {
            dir.delete();
        }
    }

    @Test
    public void shareStartsChooserWithTempFileUriAlsoBesideASave() {
        PhotoDetailActivity a = open(105);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(a, R.id.btn_tool_share);
        // Share and save run back to back, and both must finish: a chooser is started and the save
        // toast is shown.
        click(a, R.id.btn_tool_download);
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
                && ShadowToast.showedToast(app.getString(R.string.save_successful)));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream points at photo_temp.jpg under the app's content authority, not at a file:
        // URI.
        assertEquals(Uri.parse("content://com.teltevo.anime.wallpaper/files/photo_temp.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Sharing the photo named missing must end in the error toast with the progress fragment
        // removed.
        PhotoDetailActivity missing = open(999);
        click(missing, R.id.btn_tool_share);
        String error = app.getString(R.string.unexpected_exception);
        TestApp.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && progressGone(missing));
    }

    @Test
    public void lockScreenWallpaperIsSetFromTheCrop() {
        PhotoDetailActivity a = open(106);
        click(a, R.id.btn_tool_wall);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Three wallpaper targets are offered; position 1 leads below to the lock screen only,
        // with no system wallpaper set.
        assertEquals(3, types.getCount());
        types.performItemClick(null, 1, 1);
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri temp = Uri.fromFile(new File(a.getFilesDir(), "photo_temp.jpg"));
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop starts from photo_temp.jpg in the app's files folder.
        assertEquals(temp, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        for (AspectRatio r : crop.<AspectRatio>getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS)) {
            String title = r.getAspectRatioTitle();
            if (title.contains(":")) {
                // Each ratio titled with a colon must match its numbers, for example "16:9" needs
                // x 16 and y 9.
                assertEquals(title, (int) r.getAspectRatioX() + ":" + (int) r.getAspectRatioY());
            }
        }
        // UCropActivity must accept the intent and stay open, showing the extras are complete
        // enough for it.
        assertFalse(Robolectric.buildActivity(UCropActivity.class, crop).setup().get().isFinishing());

        // Returning RESULT_OK with the temp file as output sets the lock-screen bitmap from it.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, temp));
        WallpaperManager wm = WallpaperManager.getInstance(a);
        TestApp.waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        Bitmap lock = shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(320, lock.getWidth());
        assertEquals(470, lock.getHeight());
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));

        shadowOf(a).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("crop broke")));
        // On RESULT_ERROR the throwable's message is shown as the toast.
        assertEquals("crop broke", ShadowToast.getTextOfLatestToast());
    }
}
