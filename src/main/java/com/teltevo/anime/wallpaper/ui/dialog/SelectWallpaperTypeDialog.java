/*
 * Shows a list dialog of three wallpaper targets and passes the tapped index to the registered
 * listener.
 */
package com.teltevo.anime.wallpaper.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.teltevo.anime.wallpaper.R;

/**
 * Asks where the wallpaper goes: home screen (0), lock screen (1) or both (2), the types
 * SetWallpaperTask takes.
 */
public class SelectWallpaperTypeDialog extends DialogFragment {
    private OnWallpaperTypeSelectListener mListener;

    public void setOnWallpaperTypeSelectListener(OnWallpaperTypeSelectListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The array order fixes the index sent to the listener: 0 home, 1 lock, 2 both. Reordering
        // it changes what callers receive.
        String[] types = {getString(R.string.wallpaper_home), getString(R.string.wallpaper_lock), getString(R.string.wallpaper_both)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.wallpaper_type_title)
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setItems closes the dialog after a tap, so no explicit dismiss is
                        // needed; with no listener set, a tap only closes the dialog.
                        if (mListener != null) mListener.OnWallpaperTypeSelect(which);
                    }
                })
                .create();
    }

    public interface OnWallpaperTypeSelectListener {
        void OnWallpaperTypeSelect(int wallpaperType);
    }
}
