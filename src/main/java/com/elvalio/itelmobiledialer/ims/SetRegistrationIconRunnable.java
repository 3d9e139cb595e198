/*
 * Runnable that sets the background of the registration_status ImageView in a SendMessageActivity
 * to the given drawable resource; like any view update, it must run on the UI thread.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class SetRegistrationIconRunnable implements Runnable {
  final SendMessageActivity activity;
  private final int iconResId;

  SetRegistrationIconRunnable(SendMessageActivity sendMessageActivity, int iconResId) {
    this.activity = sendMessageActivity;
    this.iconResId = iconResId;
  }

  @Override
  public final void run() {
    ((ImageView) activity.findViewById(R.id.registration_status)).setBackgroundResource(iconResId);
  }
}
