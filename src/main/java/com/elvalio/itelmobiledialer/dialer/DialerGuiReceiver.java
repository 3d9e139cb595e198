package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the local broadcast to the dialer GUI (com.elvalio.itelmobiledialer.dialerguiintent) on to
 * RootActivity and the signalling.
 */
final class DialerGuiReceiver extends BroadcastReceiver {
    final RootActivity rootActivity;

    DialerGuiReceiver(RootActivity rootActivity) {
        this.rootActivity = rootActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra("startcall");
        if (number != null) {
            rootActivity.makeCall(number, 1);
        }
    }
}
