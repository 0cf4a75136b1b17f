package com.teltevo.anime.wallpaper.ui.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's pages.
 */
public class BaseFragment extends Fragment {
    /**
     * Runs the action on the activity's UI thread; a fragment that has left its activity drops it.
     */
    protected void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }
}
