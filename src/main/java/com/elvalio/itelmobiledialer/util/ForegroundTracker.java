package com.elvalio.itelmobiledialer.util;

/**
 * Whether one of the app's screens is in front; the signalling may only raise its own
 * notifications while it is not.
 */
public final class ForegroundTracker {
    private static boolean foreground = false;

    public static void markForeground() {
        foreground = true;
    }

    public static void markBackground() {
        foreground = false;
    }
}
