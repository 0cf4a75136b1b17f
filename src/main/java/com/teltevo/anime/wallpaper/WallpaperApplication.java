package com.teltevo.anime.wallpaper;

import android.app.Application;

import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

/**
 * Sets up the preference and database singletons before any screen reads them.
 */
public class WallpaperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.getInstance().init(this);
        DBProxy.getInstance().init(this);
    }
}
