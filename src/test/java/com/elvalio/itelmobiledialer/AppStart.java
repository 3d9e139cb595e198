package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the app as the launcher does, with the given saved account. */
public final class AppStart {
    private AppStart() {
    }

    /** Saves the account, then launches the activity that the manifest names MAIN / LAUNCHER. */
    public static RootActivity start(String username, String password) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MobileDialer", 0).edit()
                .putString("username", username).putString("password", password).commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        try {
            RootActivity root = (RootActivity) Robolectric.buildActivity(
                    Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
            idle();
            return root;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
