package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.device.DeviceContactsProvider;
import com.elvalio.itelmobiledialer.dialer.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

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
        contacts();
        // A new local broadcast manager per start: the last test's screens stay registered in the old one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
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

    /** The device's contacts (the stand-in provider), registered once per test. */
    private static void contacts() {
        if (ShadowContentResolver.getProvider(ContactsContract.Contacts.CONTENT_URI) == null) {
            Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        }
    }

    /** Seeds a device contact with its phone numbers (before or after start); returns its id. */
    public static long addContact(String name, boolean starred, String... numbers) {
        contacts();
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        v.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, v).getLastPathSegment());
        for (String number : numbers) {
            addData(id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE);
        }
        return id;
    }

    public static void addEmail(long contactId, String email) {
        addData(contactId, Email.CONTENT_ITEM_TYPE, email, Email.TYPE_HOME);
    }

    private static void addData(long contactId, String mimetype, String value, int type) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.CONTACT_ID, contactId);
        v.put(ContactsContract.Data.MIMETYPE, mimetype);
        v.put(ContactsContract.Data.DATA1, value);
        v.put(ContactsContract.Data.DATA2, type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
