package com.elvalio.itelmobiledialer.phonebook;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on a contact row hides the side index's floating letter; the touch goes on to the row.
 */
final class ContactTouchListener implements View.OnTouchListener {
    final ContactsAdapter adapter;

    ContactTouchListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        adapter.fragment.scrollText.setVisibility(View.INVISIBLE);
        return false;
    }
}
