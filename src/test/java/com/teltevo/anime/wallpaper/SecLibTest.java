/*
 * Checks that SecLib decrypts its home and mobile URLs from the "seclib.*" system properties only
 * with the key they were encrypted with, and that the test application is not debuggable. The
 * properties are saved and restored around the check so later tests keep TestApp's site settings.
 * A second test runs RequestTask and waits for its failure callback.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.*;

import android.app.Activity;

import com.scottyab.aescrypt.AESCrypt;
import com.teltevo.anime.wallpaper.sec.SecLib;
import com.teltevo.anime.wallpaper.task.RequestTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** Issue 12: SecLib's settings through native-lib, isDebuggable, and RequestTask without network. */
@RunWith(RobolectricTestRunner.class)
public class SecLibTest {
    @Test
    public void settingsDecryptOnlyWithTheirKeyAndAppIsNotDebuggable() throws Exception {
        // Sets the shared test properties first, so the values saved below and restored in finally
        // are TestApp's.
        TestApp.site();
        String[] names = {"seclib.key", "seclib.home", "seclib.mobile"};
        String[] saved = new String[3];
        for (int i = 0; i < 3; i++) saved[i] = System.getProperty(names[i]);
        try {
            System.setProperty("seclib.key", "k1");
            System.setProperty("seclib.home", AESCrypt.encrypt("k1", "https://home.example/"));
            System.setProperty("seclib.mobile", AESCrypt.encrypt("k1", "https://m.example/"));
            SecLib.init();
            assertEquals("https://home.example/", SecLib.getHome());
            assertEquals("https://m.example/", SecLib.getMobile());
            System.setProperty("seclib.key", "k2");
            SecLib.init();
            // With the wrong key, getHome yields null rather than throwing.
            assertNull(SecLib.getHome());
        } finally {
            for (int i = 0; i < 3; i++) System.setProperty(names[i], saved[i]);
            // Re-initialising after the restore makes SecLib read the shared settings again.
            SecLib.init();
        }
        assertFalse(SecLib.isDebuggable(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void requestTaskFailsWithoutNetwork() {
        // Atomic flags make the listener's writes visible to the test thread that polls them.
        AtomicBoolean ok = new AtomicBoolean(), fail = new AtomicBoolean();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new RequestTask(a, new RequestTask.Listener() {
            public void OnLoadSuccess() { ok.set(true); }

            public void OnLoadFail() { fail.set(true); }
        }).execute();
        // Pumps the main looper until OnLoadFail has run, or fails after 15 s.
        TestApp.waitFor(fail::get);
        assertFalse(ok.get());
    }
}
