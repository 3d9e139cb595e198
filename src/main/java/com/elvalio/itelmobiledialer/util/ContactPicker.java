/*
 * Reads a picked contact's display name and all of its phone numbers with two provider queries:
 * first the contact URI, then the phone table by the contact's id.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/** Reads a contact picked from the device's contacts. */
public final class ContactPicker {
	/**
	 * Created once when the class loads and shared; the class keeps no state between calls.
	 */
	private static final ContactPicker instance = new ContactPicker();

	public static ContactPicker getInstance() {
		return instance;
	}

	/** The contact's name first, then its phone numbers; empty when the contact is not found. */
	public List<String> getNameAndNumbers(Context context, Uri contactUri) {
		List<String> result = new ArrayList<String>();
		Cursor contact = context.getContentResolver().query(contactUri,
				new String[] {Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
		// A URI that matches no contact leaves the list empty and skips the phone query.
		if (contact.moveToFirst()) {
			result.add(contact.getString(1));
			Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] {Phone.NUMBER}, Phone.CONTACT_ID + " = ?",
					new String[] {contact.getString(0)}, null);
			// The numbers follow the name in provider order, e.g. [Bob, 111, 222-3].
			while (phones.moveToNext()) {
				result.add(phones.getString(0));
			}
			phones.close();
		}
		contact.close();
		return result;
	}
}
