package com.elvalio.itelmobiledialer.customview;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.LoaderManager;

import com.elvalio.itelmobiledialer.data.CallFreeChecker;

/**
 * Call-free information of the device's contacts, read when asked, so a number saved or an
 * account signed up since shows at once.
 */
public final class ContactInfoCache {
    private static ContactInfoCache instance;
    private final Context context;

    private ContactInfoCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Activity activity, LoaderManager loaderManager) {
        instance = new ContactInfoCache(activity);
    }

    public static synchronized ContactInfoCache getInstance(Context context, LoaderManager loaderManager) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ContactInfoCache(context);
        }
        return instance;
    }

    /** The contact's first call-free number (digits only), or null when it has none. */
    public String get(long contactId) {
        Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
                Phone.CONTACT_ID + " = ?", new String[] {String.valueOf(contactId)}, null);
        String callFree = null;
        while (callFree == null && c.moveToNext()) {
            String number = c.getString(0).replaceAll("\\D", "");
            if (CallFreeChecker.getInstance(context).isCallFreeNumber(number)) {
                callFree = number;
            }
        }
        c.close();
        return callFree;
    }
}
