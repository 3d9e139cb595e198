/*
 * Serves ContactsContract URIs from an in-memory SQLite database. The view c adds lookup, photo
 * and has_phone_number columns to contacts, and the view d joins data rows to them; query reads
 * these views. Insert and update write the tables and notify AUTHORITY_URI, so cursors registered
 * there reload.
 */
package com.elvalio.itelmobiledialer.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * STAND-IN, not the device's contacts database: Robolectric has no contacts provider. This plain
 * provider on SQLite (in memory) serves the ContactsContract URIs and columns the app queries:
 * contacts (with the filter URI and the photo), phones, emails, the profile's data and updates of
 * "starred". Contacts and their data rows (phone, email, photo) are inserted the way the tests
 * seed the device; the profile is a contact inserted at Profile.CONTENT_URI.
 */
public final class DeviceContactsProvider extends ContentProvider {
    static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    static final String EMAIL = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
    static final String PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;
    private static final String PHOTO_OF = "mimetype = ? AND contact_id = ?";
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", 1);
        MATCHER.addURI(a, "contacts/#", 2);
        MATCHER.addURI(a, "contacts/filter/*", 3);
        MATCHER.addURI(a, "contacts/#/photo", 4);
        MATCHER.addURI(a, "data/phones", 5);
        MATCHER.addURI(a, "data/emails", 6);
        MATCHER.addURI(a, "data", 7);
        MATCHER.addURI(a, "profile", 8);
        MATCHER.addURI(a, "profile/data", 9);
    }
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " starred INTEGER DEFAULT 0, is_profile INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 INTEGER, data3 TEXT, data15 BLOB)");
        db.execSQL("CREATE VIEW c AS SELECT *, CASE WHEN photo_id IS NULL THEN NULL ELSE"
                + " 'content://" + ContactsContract.AUTHORITY + "/contacts/' || _id || '/photo' END AS photo_uri"
                + " FROM (SELECT *, '0r' || _id AS lookup, (SELECT MAX(_id) FROM data WHERE contact_id = contacts._id AND mimetype = '"
                + PHOTO + "') AS photo_id, CAST(EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id"
                + " AND mimetype = '" + PHONE + "') AS INTEGER) AS has_phone_number FROM contacts)");
        db.execSQL("CREATE VIEW d AS SELECT data.*, display_name, lookup, starred, is_profile, photo_id,"
                + " photo_uri FROM data JOIN c ON c._id = contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String view = "d", where;
        String[] whereArgs = {};
        switch (MATCHER.match(uri)) {
            case 1:
                view = "c";
                where = "is_profile = 0";
                break;
            case 2:
                view = "c";
                where = "_id = ?";
                whereArgs = new String[] {uri.getLastPathSegment()};
                break;
            case 3:
                view = "c";
                where = "is_profile = 0 AND (display_name LIKE ? OR display_name LIKE ?)";
                whereArgs = new String[] {uri.getLastPathSegment() + "%", "% " + uri.getLastPathSegment() + "%"};
                break;
            case 4:
                where = PHOTO_OF;
                whereArgs = new String[] {PHOTO, uri.getPathSegments().get(1)};
                break;
            case 5:
                where = "mimetype = ?";
                whereArgs = new String[] {PHONE};
                break;
            case 6:
                where = "mimetype = ?";
                whereArgs = new String[] {EMAIL};
                break;
            case 9:
                where = "is_profile = 1";
                break;
            // An unmatched URI reads non-profile data rows here, where the platform's contacts
            // provider throws IllegalArgumentException.
            default:
                where = "is_profile = 0";
        }
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        if (args != null) {
            String[] all = java.util.Arrays.copyOf(whereArgs, whereArgs.length + args.length);
            System.arraycopy(args, 0, all, whereArgs.length, args.length);
            whereArgs = all;
        }
        Cursor cursor = db.query(view, projection, where, whereArgs, null, null, sort);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    /** Contacts (display_name, starred) get their lookup key from their id; data rows name contact_id and mimetype. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != 7) {
            values.put("is_profile", match == 8 ? 1 : 0);
        }
        long id = db.insert(match == 7 ? "data" : "contacts", null, values);
        changed();
        return ContentUris.withAppendedId(match == 7 ? uri : ContactsContract.Contacts.CONTENT_URI, id);
    }

    /** Only contacts are updated (their "starred"). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (MATCHER.match(uri) == 2) {
            selection = "_id = ?";
            args = new String[] {uri.getLastPathSegment()};
        }
        int count = db.update("contacts", values, selection, args);
        changed();
        return count;
    }

    /** Open lists (their loaders) load again. */
    private void changed() {
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
    }

    /**
     * Deletes nothing and reports 0 rows, unlike the platform's contacts provider, which removes
     * the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The photo at a contact's photo_uri. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = db.query("data", new String[] {"data15"}, PHOTO_OF,
                new String[] {PHOTO, uri.getPathSegments().get(1)}, null, null, null);
        if (!cursor.moveToFirst()) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getContext().getCacheDir(), "photo" + uri.getPathSegments().get(1));
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(cursor.getBlob(0));
            out.close();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        } finally {
            cursor.close();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
