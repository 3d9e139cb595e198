/*
 * Static helpers that query the device's contacts provider by lookup key or by contact id; each
 * opens a cursor, reads what it needs and closes it before returning. Missing rows give null,
 * false or an empty list instead of an error.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.elvalio.itelmobiledialer.data.PhoneNumberEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a contact's photo, numbers, star and email from the device's contacts.
 */
public final class ContactPhotoLoader {
    /**
     * Static methods only; the private constructor keeps the class from being instantiated.
     */
    private ContactPhotoLoader() {
    }

    /** The photo of the contact with this lookup key, or null when it has none. */
    public static Bitmap loadContactPhoto(Context context, String lookupKey) {
        // The lookup key is first turned into the contact's _ID, which the photo URI needs.
        Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI, new String[] {Contacts._ID},
                Contacts.LOOKUP_KEY + " = ?", new String[] {lookupKey}, null);
        // Both no matching contact and no photo stream end as a null stream.
        InputStream photo = c.moveToFirst() ? Contacts.openContactPhotoInputStream(context.getContentResolver(),
                ContentUris.withAppendedId(Contacts.CONTENT_URI, c.getLong(0))) : null;
        c.close();
        // decodeStream can also return null when the bytes cannot be decoded.
        Bitmap bitmap = photo == null ? null : BitmapFactory.decodeStream(photo);
        try { if (photo != null) photo.close(); } catch (IOException e) {}
        return bitmap;
    }

    /** The contact's phone numbers as PhoneNumberEntry rows. */
    public static ArrayList loadNumbers(Context context, String contactId) {
        Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[] {Phone.NUMBER, Phone.TYPE, Phone.LABEL}, Phone.CONTACT_ID + " = ?",
                new String[] {contactId}, null);
        ArrayList numbers = new ArrayList();
        while (c.moveToNext()) {
            // Each entry takes the number, the type label (for custom types getTypeLabel uses the
            // LABEL column) and the raw LABEL.
            numbers.add(new PhoneNumberEntry(c.getString(0),
                    Phone.getTypeLabel(context.getResources(), c.getInt(1), c.getString(2)).toString(), c.getString(2)));
        }
        c.close();
        return numbers;
    }

    public static boolean isFavourite(Context context, String contactId) {
        Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI, new String[] {Contacts.STARRED},
                Contacts._ID + " = ?", new String[] {contactId}, null);
        // No row means not starred; only a stored value of 1 counts.
        boolean starred = c.moveToFirst() && c.getInt(0) == 1;
        c.close();
        return starred;
    }

    /** The contact's first email, or null when it has none. */
    public static String getEmail(Context context, Long contactId) {
        Cursor c = context.getContentResolver().query(Email.CONTENT_URI, new String[] {Email.ADDRESS},
                Email.CONTACT_ID + " = ?", new String[] {String.valueOf(contactId)}, null);
        // With no sort order given, "first" is whichever row the provider returns first.
        String email = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return email;
    }
}
