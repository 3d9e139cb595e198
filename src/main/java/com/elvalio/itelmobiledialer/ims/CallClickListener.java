package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** Hands the overlay's number to the dialer as "startcall". */
final class CallClickListener implements View.OnClickListener {
  final ShowOptionsClickListener listener;

  CallClickListener(ShowOptionsClickListener showOptionsClickListener) {
    this.listener = showOptionsClickListener;
  }

  @Override
  public final void onClick(View view) {
    listener.activity.sendDialerIntent("startcall", listener.number);
  }
}
