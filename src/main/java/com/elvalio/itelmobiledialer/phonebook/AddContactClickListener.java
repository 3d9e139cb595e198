/*
 * Click handler that starts the system's insert screen for a new contact, using ACTION_INSERT on
 * the contacts URI; no result is asked back.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the device's add-contact screen.
 */
final class AddContactClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AddContactClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
    }
}
