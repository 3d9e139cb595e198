/*
 * Hides the send-message options overlay. Then opens the system insert-contact screen with the
 * number from the shared ShowOptionsClickListener filled in as the phone.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/** Opens the device's new-contact screen with the overlay's number. */
final class AddContactClickListener implements View.OnClickListener {
  final ShowOptionsClickListener listener;

  AddContactClickListener(ShowOptionsClickListener showOptionsClickListener) {
    this.listener = showOptionsClickListener;
  }

  @Override
  public final void onClick(View view) {
    // The overlay is hidden first, so it is already gone when the user comes back from the
    // contacts screen.
    listener.activity.optionsOverlay.setVisibility(View.GONE);
    listener.activity.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        .putExtra(ContactsContract.Intents.Insert.PHONE, listener.number));
  }
}
