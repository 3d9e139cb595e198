/*
 * Click handler that flips the contact's star in the contacts provider and then asks the activity
 * to redraw its favourite icon.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.ContentValues;
import android.provider.ContactsContract.Contacts;
import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactPhotoLoader;

/**
 * Toggles the contact's star, then shows its new state.
 */
final class FavouriteToggleListener implements View.OnClickListener {
    final ShowDetailsActivity activity;

    FavouriteToggleListener(ShowDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ContentValues values = new ContentValues();
        // The new value is the opposite of the stored one: a star of 1 writes 0, while 0 or no
        // matching row writes 1.
        values.put(Contacts.STARRED, ContactPhotoLoader.isFavourite(activity, activity.contactId + "") ? 0 : 1);
        activity.getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + " = ?",
                new String[] {activity.contactId + ""});
        activity.refreshFavIcon();
    }
}
