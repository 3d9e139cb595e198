package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the app as the launcher does, with the given saved account. */
public final class AppStart {
    private AppStart() {
    }

    public static RootActivity start(String username, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0).edit()
                .putString("username", username).putString("password", password).commit();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        idle();
        return root;
    }

    /** Shows tab index (0 call log, 1 phonebook, 2 dialpad, 3 IM or Options, 4 More) and returns its activity. */
    public static Activity tab(RootActivity root, int index) {
        root.getTabHost().setCurrentTab(index);
        idle();
        return root.getCurrentActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
