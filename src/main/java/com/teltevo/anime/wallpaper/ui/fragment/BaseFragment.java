package com.teltevo.anime.wallpaper.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's pages.
 */
public class BaseFragment extends Fragment {
}
