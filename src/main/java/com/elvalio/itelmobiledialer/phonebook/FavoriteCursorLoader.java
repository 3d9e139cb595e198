/*
 * Cursor loader for the favourites list: contacts whose STARRED column equals 1, returning the id,
 * the display name and the lookup key, sorted by name in the device locale's collation.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.CursorLoader;

/**
 * Loads the starred contacts by name, with the columns FavoriteAdapter reads.
 */
final class FavoriteCursorLoader extends CursorLoader {
    FavoriteCursorLoader(FavoriteFragment fragment, Context context) {
        super(context, Contacts.CONTENT_URI, new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY},
                Contacts.STARRED + " = ?", new String[] {"1"}, Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
    }
}
