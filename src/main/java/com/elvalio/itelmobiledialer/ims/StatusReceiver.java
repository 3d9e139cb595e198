/*
 * Broadcast handler for the send-message screen: each extra is handled on its own, and every UI
 * change is posted to the activity's handler rather than applied inside onReceive.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.dialer.DialpadReceiver;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** Shows the signalling's info text and registration state on the send-message screen. */
final class StatusReceiver extends BroadcastReceiver {
  final SendMessageActivity activity;

  StatusReceiver(SendMessageActivity sendMessageActivity) {
    this.activity = sendMessageActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String info = intent.getStringExtra(DialpadReceiver.INFO);
    if (info != null) {
      activity.handler.post(new SetInfoTextRunnable(activity, info));
    }
    // hasExtra is checked first so that an intent without REGISTERED leaves the icon alone instead
    // of falling to the false default, which would show it as inactive.
    if (intent.hasExtra(DialpadReceiver.REGISTERED)) {
      activity.handler.post(new SetRegistrationIconRunnable(activity,
          intent.getBooleanExtra(DialpadReceiver.REGISTERED, false) ? R.drawable.active : R.drawable.inactive));
    }
  }
}
