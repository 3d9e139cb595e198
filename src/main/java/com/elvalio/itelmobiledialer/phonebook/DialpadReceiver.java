/*
 * Broadcast handler for the contact details screen; it reads the keys defined by the dialer's
 * class of the same simple name, which is why those references are fully qualified.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the signalling's info text and registration state on the contact details.
 */
final class DialpadReceiver extends BroadcastReceiver {
    final ShowDetailsActivity activity;

    DialpadReceiver(ShowDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(com.elvalio.itelmobiledialer.dialer.DialpadReceiver.INFO)) {
            activity.setDisplayText(intent.getStringExtra(com.elvalio.itelmobiledialer.dialer.DialpadReceiver.INFO));
        }
        // hasExtra guards the boolean, so its false default never switches the indicator off for
        // an intent that lacks the key.
        if (intent.hasExtra(com.elvalio.itelmobiledialer.dialer.DialpadReceiver.REGISTERED)) {
            activity.setActiveIndicator(
                    intent.getBooleanExtra(com.elvalio.itelmobiledialer.dialer.DialpadReceiver.REGISTERED, false));
        }
    }
}
