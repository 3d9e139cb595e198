package com.elvalio.itelmobiledialer.phonebook;

import android.view.GestureDetector;

/**
 * Gesture listener of the contacts list (ContactsFragment creates its detector but attaches it
 * nowhere).
 */
final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ContactsFragment fragment;

    FlingGestureListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }
}
