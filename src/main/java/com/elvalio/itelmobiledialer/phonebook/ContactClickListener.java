/*
 * Click handler for a contact row and shared builder of the details intent: it looks up the
 * contact's lookup key by id and starts ShowDetailsActivity with the name, the id and, when found,
 * that key.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.view.View;

/**
 * Opens the contact's details with its name, id and lookup key.
 */
final class ContactClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;
    private final String name;
    private final long contactId;

    ContactClickListener(ContactsAdapter adapter, String name, long contactId) {
        this.adapter = adapter;
        this.name = name;
        this.contactId = contactId;
    }

    @Override
    public final void onClick(View v) {
        adapter.fragment.startActivity(details(adapter.fragment.getActivity(), name, contactId));
    }

    /** The ShowDetailsActivity intent; FavoriteClickListener opens the details the same way. */
    static Intent details(Context context, String name, long contactId) {
        // Only LOOKUP_KEY is read, and the id goes in as a selection argument, e.g. id 42 becomes
        // "_id = ?" with "42".
        Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI, new String[] {Contacts.LOOKUP_KEY},
                Contacts._ID + " = ?", new String[] {String.valueOf(contactId)}, null);
        Intent intent = new Intent(context, ShowDetailsActivity.class).putExtra("name", name).putExtra("_id", contactId);
        // If no contact has this id, the intent still goes out, just without the lookup extra.
        if (c.moveToFirst()) {
            intent.putExtra("lookup", c.getString(0));
        }
        c.close();
        return intent;
    }
}
