/*
 * Click handler for a favourite row; it builds its intent with ContactClickListener.details, so a
 * favourite opens the same details screen, with the same extras, as a contact row.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

/**
 * Opens the favourite's details.
 */
final class FavoriteClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    private final String name;
    private final long contactId;

    FavoriteClickListener(FavoriteAdapter adapter, String name, long contactId) {
        this.adapter = adapter;
        this.name = name;
        this.contactId = contactId;
    }

    @Override
    public final void onClick(View v) {
        adapter.fragment.startActivity(ContactClickListener.details(adapter.fragment.getActivity(), name, contactId));
    }
}
