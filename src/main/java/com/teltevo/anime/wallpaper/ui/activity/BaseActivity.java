/*
 * Base for the app's screens: onCreate makes the window fullscreen and picks the dark or light
 * style from the stored dark_theme flag, which defaults to false, so an unset flag gives the light
 * style.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SharedPreferenceUtil.getInstance().getBoolean("dark_theme", false)) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
    }
}
