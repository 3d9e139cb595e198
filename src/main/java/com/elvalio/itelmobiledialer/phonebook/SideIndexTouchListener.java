/*
 * Handles touches on the contacts side index. It stores the touch coordinates in
 * ContactsFragment's static fields and highlights the index on down or move. On every event it
 * scrolls the list to the entry under the finger, and on release it hides the letter overlay and
 * restores the normal background.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.MotionEvent;
import android.view.View;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class SideIndexTouchListener implements View.OnTouchListener 
{ 
    final ContactsFragment contactsFragment; 

    SideIndexTouchListener(ContactsFragment fragment) {
        this.contactsFragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) 
    { 
        ContactsFragment.touchX = event.getX(); 
        // Must be stored before scrollToSideIndexItem runs, because that method reads touchY from
        // this static field.
        ContactsFragment.touchY = event.getY(); 

        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
        {
            contactsFragment.sideIndex.setBackgroundResource(R.drawable.phonebook_sideindex_pressed);
        }

        // Runs for every action, so the list also follows the finger on the final up event.
        contactsFragment.scrollToSideIndexItem(); 
        if(event.getAction() == MotionEvent.ACTION_UP)
        {

            contactsFragment.scrollText.setVisibility(View.INVISIBLE);
            contactsFragment.sideIndex.setBackgroundResource(R.drawable.phonebook_sideindex_normal);
        }

        // The listener's return value is whatever the fragment's gesture detector reports for this
        // event.
        return contactsFragment.gestureDetector.onTouchEvent(event); 
    } 
}
