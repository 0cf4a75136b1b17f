/*
 * Loads an image from a content Uri on a background thread, installs it as wallpaper and then
 * tells the listener on the main thread. Before Android N the bitmap is set unchanged as the
 * single wallpaper. From N on, mType selects home (0), lock (1) or both (2), and
 * getWallpaperBitmap first stretches the image to the display size through getResizedBitmap. Any
 * exception is only logged, and OnSetWallpaperSuccess is still called afterwards.
 */
package com.teltevo.anime.wallpaper.task;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.teltevo.anime.wallpaper.util.DisplayResolution;
import com.teltevo.anime.wallpaper.util.LogUtil;

public class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    public interface OnSetWallpaperListener {
        void OnSetWallpaperSuccess();
    }

    private Context mContext;
    private OnSetWallpaperListener mListener;
    private Uri mUri;
    private int mType;

    public SetWallpaperTask(int type, Context context, Uri uri, OnSetWallpaperListener listener) {
        this.mType = type;
        this.mContext = context;
        this.mListener = listener;
        this.mUri = uri;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mUri);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap);
            } else {
                // Any type other than 0, 1 or 2 sets nothing; a null visible crop uses the whole
                // bitmap, and true allows the system to back up the image.
                switch (mType) {
                    case 0: // home screen
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_SYSTEM);
                        break;

                    case 1: // lock screen
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_LOCK);
                        break;

                    case 2: // home and lock screen
                        // Case 2 builds the scaled bitmap twice, once for each flag.
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_SYSTEM);
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_LOCK);
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "doInBackground " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnSetWallpaperSuccess();
    }

    private Bitmap getWallpaperBitmap(Bitmap bitmap) {
        Bitmap bm = getResizedBitmap(bitmap, DisplayResolution.getWidth(mContext), DisplayResolution.getHeight(mContext));
        // The canvas has the display size and the resized bitmap has that same size, so drawing it
        // at 0,0 covers the whole canvas.
        Bitmap bitmapCenter = Bitmap.createBitmap(DisplayResolution.getWidth(mContext), DisplayResolution.getHeight(mContext), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCenter);
        canvas.drawBitmap(bm, 0f, 0f, null);

        return bitmapCenter;
    }

    /**
     * Scales each axis on its own, so aspect ratio is not kept. Example: a 2000x1000 image on a
     * 1080x1920 display uses factors 0.54 and 1.92, giving a 1080x1920 result squeezed
     * horizontally and stretched vertically.
     */
    private Bitmap getResizedBitmap(Bitmap bmp, int newWidth, int newHeight) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
    }
}
