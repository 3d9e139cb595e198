package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Hands the overlay's number to the dialer as "startims"; its screen replaces this one. */
final class ImsClickListener implements View.OnClickListener {
  final ShowOptionsClickListener listener;

  ImsClickListener(ShowOptionsClickListener showOptionsClickListener) {
    this.listener = showOptionsClickListener;
  }

  @Override
  public final void onClick(View view) {
    listener.activity.sendDialerIntent("startims", listener.number);
    listener.activity.finish();
  }
}
