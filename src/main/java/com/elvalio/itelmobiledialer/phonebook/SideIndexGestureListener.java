package com.elvalio.itelmobiledialer.phonebook;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Takes every touch that starts on the side index, so the drag that follows keeps reaching it.
 */
final class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ContactsFragment fragment;

    SideIndexGestureListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        ContactsFragment.touchDownX = e.getX();
        ContactsFragment.touchDownY = e.getY();
        return true;
    }
}
