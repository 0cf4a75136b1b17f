/*
 * Shows a single-choice dialog of light and dark mode, preselects the current mode from the
 * "dark_theme" preference, and hands the tapped mode to the listener. Storing the choice is left
 * to the listener.
 */
package com.teltevo.anime.wallpaper.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

/**
 * Lets the user pick the light or the dark theme.
 */
public class ThemeDialog extends DialogFragment {
    public static final int LIGHT_MODE = 0;
    public static final int DARK_MODE = 1;

    private Listener mListener;

    public ThemeDialog(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order matches LIGHT_MODE 0 and DARK_MODE 1, so the tapped index is the mode constant
        // itself.
        String[] modes = {getString(R.string.menu_light_mode), getString(R.string.menu_dark_mode)};
        int current = SharedPreferenceUtil.getInstance().getBoolean("dark_theme") ? DARK_MODE : LIGHT_MODE;
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.theme_title)
                .setSingleChoiceItems(modes, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A single-choice list does not close on a tap by itself, hence the
                        // explicit dismiss; mListener must not be null here.
                        dismiss();
                        mListener.OnDisplayMode(which);
                    }
                })
                .create();
    }

    public interface Listener {
        void OnDisplayMode(int mode);
    }
}
