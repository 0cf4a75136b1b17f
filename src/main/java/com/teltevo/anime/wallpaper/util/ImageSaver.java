/*
 * The constructor fixes the target file under the public Pictures directory. doInBackground
 * creates the folder, writes the bitmap as a quality-100 JPEG and returns a failure text or null.
 * onPostExecute turns that result into onSaveSuccess or onSaveFail, passing the file's absolute
 * path.
 */
package com.teltevo.anime.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as Pictures/<folder>/<name>.jpg on a background thread and reports the result
 * on the main thread.
 */
public class ImageSaver extends AsyncTask<Void, Void, String> {
    private Bitmap mBitmap;
    private File mFile;
    private ImageSaverListener mListener;

    public interface ImageSaverListener {
        void onSaveSuccess(String uri);

        void onSaveFail(String path, String cause);
    }

    public ImageSaver(Context context, Bitmap bitmap, String folder, String name, ImageSaverListener listener) {
        mBitmap = bitmap;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        mFile = new File(dir, name + ".jpg");
        mListener = listener;
    }

    /**
     * Null on success, else the cause of the failure.
     */
    @Override
    protected String doInBackground(Void... voids) {
        // An existing folder is fine here; if the folder cannot be made, the FileOutputStream
        // below throws and its message becomes the cause.
        mFile.getParentFile().mkdirs();
        // try-with-resources closes the stream on every path, including the early return.
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "compress failed";
            }
            return null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String cause) {
        if (cause == null) {
            // onSaveSuccess receives the absolute file path; mListener must not be null.
            mListener.onSaveSuccess(mFile.getAbsolutePath());
        } else {
            mListener.onSaveFail(mFile.getAbsolutePath(), cause);
        }
    }
}
