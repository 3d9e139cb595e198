/*
 * Rebuilds the contacts side letter index just before the screen draws, whenever
 * ContactsFragment.reloadNeeded is set. It queries the contacts provider synchronously with the
 * same selection and sort as the fragment's loader, filtered by the current search text when that
 * is not empty, so index positions line up with list rows.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elvalio.itelmobiledialer.customview.CustomLinearLayout;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class ContactsPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final ContactsFragment contactsFragment;

    ContactsPreDrawListener(ContactsFragment fragment) {   
        this.contactsFragment = fragment;                    
    }                                                    

    @Override
    public final boolean onPreDraw()
    {


        if (ContactsFragment.reloadNeeded)
        {
            // The flag is cleared first, so later draws skip the query until someone sets it
            // again.
            ContactsFragment.reloadNeeded = false;

            Cursor sideCursor;
            // An empty search box queries all contacts; otherwise it uses the same encoded filter
            // URI that onCreateLoader builds.
            if (this.contactsFragment.searchEdit.getText().toString().equals (""))
            {
                Context context = ContactsFragment.appContext;
                Uri uri = Contacts.CONTENT_URI;
                String[] projection = {Contacts._ID, Contacts.DISPLAY_NAME};
                String selection = ContactsFragment.SELECTION;
                String sort = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
                // This query blocks the UI thread during pre-draw.
                sideCursor = context.getContentResolver().query(uri, projection, selection, null, sort);
            }
            else
            {
                Context context = ContactsFragment.appContext;
                String name = this.contactsFragment.searchEdit.getText().toString();
                Uri uri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(name));
                String[] projection = {Contacts._ID, Contacts.DISPLAY_NAME};
                String selection = ContactsFragment.SELECTION;
                String sort = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
                sideCursor = context.getContentResolver().query(uri, projection, selection, null, sort);
            }


            contactsFragment.sideIndex.setIndexItems(CustomLinearLayout.buildIndex(sideCursor, Contacts.DISPLAY_NAME));
            // Closed once buildIndex has read it; the query may return null, hence the check.
            if (sideCursor != null) sideCursor.close();

            contactsFragment.scrollText.setVisibility(View.INVISIBLE);
            // Resets any pressed look left on the index from a previous touch.
            contactsFragment.sideIndex.setBackgroundResource(R.drawable.phonebook_sideindex_normal);
        }

        // Returning true lets the current draw go ahead.
        return true;
    }
}
