package com.elvalio.itelmobiledialer.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elvalio.itelmobiledialer.signalling.VoipProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Knows which numbers are call-free (users of the provider) and keeps the record of the calls
 * placed through the app ("call_log" in the "MobileDialer" preferences, newest first).
 */
public final class CallFreeChecker {
    private static CallFreeChecker instance;
    private final Context context;
    private final SharedPreferences prefs;

    private CallFreeChecker(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
    }

    public static synchronized CallFreeChecker getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CallFreeChecker(app);
        }
        return instance;
    }

    public void recordCall(String number) {
        String log = prefs.getString("call_log", "");
        prefs.edit().putString("call_log", log.length() == 0 ? number : number + "\n" + log).commit();
    }

    /** The numbers called, newest first. */
    public List<String> getCallLog() {
        String log = prefs.getString("call_log", "");
        return log.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(log.split("\n")));
    }

    /** The number of the last call placed, "" when none. */
    public String getLastDialedNumber() {
        List<String> log = getCallLog();
        return log.isEmpty() ? "" : log.get(0);
    }

    public boolean isCallFreeNumber(String number) {
        return VoipProvider.getInstance(context).isUser(number);
    }

    /** A contact is call-free when one of its numbers, digits only, is. */
    public boolean isCallFreeContact(String lookupKey) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.Data.LOOKUP_KEY + " = ?", new String[] {lookupKey}, null);
        boolean callFree = false;
        while (cursor != null && !callFree && cursor.moveToNext()) {
            callFree = isCallFreeNumber(cursor.getString(0).replaceAll("\\D", ""));
        }
        if (cursor != null) {
            cursor.close();
        }
        return callFree;
    }
}
