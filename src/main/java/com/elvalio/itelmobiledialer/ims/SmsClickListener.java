package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Hands the overlay's number to the dialer as "startsms"; its screen replaces this one. */
final class SmsClickListener implements View.OnClickListener {
  final ShowOptionsClickListener listener;

  SmsClickListener(ShowOptionsClickListener showOptionsClickListener) {
    this.listener = showOptionsClickListener;
  }

  @Override
  public final void onClick(View view) {
    listener.activity.sendDialerIntent("startsms", listener.number);
    listener.activity.finish();
  }
}
