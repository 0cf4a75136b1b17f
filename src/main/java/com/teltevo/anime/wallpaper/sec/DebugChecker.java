/*
 * Offers three independent checks for whether the app is being debugged: the debuggable flag in
 * its application info, an attached Java debugger, and a tracer process named in
 * /proc/self/status.
 */
package com.teltevo.anime.wallpaper.sec;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The checks behind SecLib.isDebuggable.
 */
public class DebugChecker {
    private static final String TRACER_PID = "TracerPid:";

    /**
     * The debuggable flag of the installed app.
     */
    public static boolean isDebuggable(Context context) {
        // FLAG_DEBUGGABLE is a single bit within flags, so it is masked out rather than compared.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean detectDebugger() {
        return Debug.isDebuggerConnected();
    }

    /**
     * True when /proc/self/status names a tracing process (TracerPid other than 0).
     */
    public static boolean hasTracerPid() throws IOException {
        // An IOException while opening or reading the file propagates to the caller; the finally
        // block still closes the reader.
        BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(TRACER_PID)) {
                    // Example: "TracerPid:\t0" trims to "0" and gives false, while
                    // "TracerPid:\t4321" gives true.
                    return !"0".equals(line.substring(TRACER_PID.length()).trim());
                }
            }
        } finally {
            reader.close();
        }
        return false;
    }
}
