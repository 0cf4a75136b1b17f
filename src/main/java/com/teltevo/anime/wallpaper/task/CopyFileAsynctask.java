/*
 * Copies an image file on a background thread, either to a fixed temporary file in app-private
 * storage or to a timestamped file under a shared Pictures folder, then reports the destination
 * path. doInBackground picks the target by CopyType and stores the path in mOutputPath.
 * onPostExecute then runs on the main thread and passes that path to the listener. Both targets go
 * through the same stream copy.
 */
package com.teltevo.anime.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class CopyFileAsynctask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private OnCopyFileListener mListener;
    private File mSource;
    private String mOutputPath;
    private CopyType mType;

    public enum CopyType {
        COPY_TEMP_FILE,
        COPY_TO_SDCARD
    }

    /**
     * mOutputPath is left unset here; only doInBackground fills it.
     */
    public CopyFileAsynctask(Context context, File source, CopyType copyType, OnCopyFileListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mSource = source;
        this.mType = copyType;
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String outputPath);
    }

    /**
     * An IOException is printed and swallowed, leaving mOutputPath null, and onPostExecute still
     * calls OnCopyFileSuccess with that null.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        switch (mType) {
            case COPY_TEMP_FILE:
                try {
                    mOutputPath = copyTempPhoto(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case COPY_TO_SDCARD:
                try {
                    mOutputPath = savePhotoToExternal(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnCopyFileSuccess(mOutputPath);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file; a 2500-byte file takes
     * writes of 1024, 1024 and 452 bytes. The nested finally blocks close the output before the
     * input, and they close the input even if opening the output throws.
     */
    private String copy(File source, File outputfile) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(outputfile);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return outputfile.getAbsolutePath();
    }

    public String copyTempPhoto(File source) throws IOException {
        // The fixed name means each temporary copy overwrites the previous one.
        File copy = new File(mContext.getFilesDir(), "photo_temp.jpg");
        return copy(source, copy);
    }

    public String savePhotoToExternal(File source) throws IOException {
        File pictures = new File("/sdcard/Pictures/");
        if (!pictures.exists()) {
            pictures.mkdirs();
        }

        File anime = new File(pictures, "AnimeWallpaper");
        if (!anime.exists()) {
            anime.mkdirs();
        }
        // Names have one-second resolution with a 24-hour hour field, so only two saves within the
        // same second overwrite each other.
        String photoName = DateFormat.format("yyyy_MM_dd_HH_mm_ss", new Date()).toString();
        File copy = new File(anime, photoName + ".jpg");
        // The path is taken before copying but returned only if copy completes; a failed copy
        // propagates its IOException instead.
        String path = copy.getAbsolutePath();
        copy(source, copy);
        return path;
    }
}
