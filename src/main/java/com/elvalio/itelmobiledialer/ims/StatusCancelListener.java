package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;

/** Drops the edited note: the status view keeps the posted one. */
final class StatusCancelListener implements DialogInterface.OnClickListener {
  final ImsStatusFragment fragment;

  StatusCancelListener(ImsStatusFragment imsStatusFragment) {
    this.fragment = imsStatusFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
