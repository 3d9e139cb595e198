/*
 * Text watcher on the contacts search field: after every edit the whole current text, which is
 * empty when cleared, goes to the fragment's filter; the other two callbacks do nothing.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contacts by the search text as it is typed.
 */
final class SearchTextWatcher implements TextWatcher {
    final ContactsFragment fragment;

    SearchTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        fragment.setFilterText(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
