/*
 * Runnable that writes its stored text into the info TextView of a SendMessageActivity, looking
 * the view up on each run; like any view update, it must run on the UI thread.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.TextView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class SetInfoTextRunnable implements Runnable {
  final SendMessageActivity activity;
  private final CharSequence text;

  SetInfoTextRunnable(SendMessageActivity sendMessageActivity, CharSequence charSequence) {
    this.activity = sendMessageActivity;
    this.text = charSequence;
  }

  @Override
  public final void run() {
    ((TextView) activity.findViewById(R.id.info)).setText(text);
  }
}
