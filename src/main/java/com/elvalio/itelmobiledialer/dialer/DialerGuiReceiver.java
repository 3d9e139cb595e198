/*
 * Each extra is checked on its own, so one intent can carry several requests, handled in this
 * order: start a call, publish presence, open the message screen, send SMS, sign in, then call
 * control.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.ims.ImsStatusFragment;
import com.elvalio.itelmobiledialer.ims.SendMessageActivity;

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
            // Broadcast calls use type 1, while dialog 14 places calls with type 2.
            rootActivity.makeCall(number, 1);
        }
        if (intent.hasExtra("changestatus")) {
            // The presence values come from ImsStatusFragment's static fields; the extra's value
            // itself is not read.
            rootActivity.provider.publishPresence(ImsStatusFragment.presenceStatus, ImsStatusFragment.presenceNote);
        }
        String smsTo = intent.getStringExtra("startsms");
        String imsTo = intent.getStringExtra("startims");
        // With both extras set, the SMS number is passed but "ims" is true, since that flag
        // follows imsTo alone; startsms=A, startims=B opens with A and ims true.
        if (smsTo != null || imsTo != null) {
            rootActivity.startActivity(new Intent(rootActivity, SendMessageActivity.class)
                    .putExtra("number", smsTo != null ? smsTo : imsTo).putExtra("ims", imsTo != null));
        }
        if (intent.hasExtra("sendsms")) {
            // One sendSms per recipient in "to1", each with the same "compose" text.
            for (String to : intent.getStringArrayExtra("to1")) {
                rootActivity.provider.sendSms(to, intent.getStringExtra("compose"));
            }
        }
        if (intent.hasExtra("signin")) { // the account was saved in Options
            rootActivity.showRegistration(rootActivity.signIn());
        }
        String fromCall = intent.getStringExtra("from_call");
        // "end_call" goes to endCall; any other value, e.g. "mute_on" or "dtmf_5", goes to
        // provider.control unchanged.
        if ("end_call".equals(fromCall)) {
            rootActivity.endCall();
        } else if (fromCall != null) {
            rootActivity.provider.control(fromCall);
        }
    }
}
