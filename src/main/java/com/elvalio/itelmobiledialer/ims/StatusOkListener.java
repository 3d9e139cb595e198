/*
 * OK handler of the status dialog: it writes the EditText's text into the fragment's statusText
 * and only then calls postStatus, so the view already holds the new note when it is posted.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

/** Takes the edited note into the status view, then posts it. */
final class StatusOkListener implements DialogInterface.OnClickListener {
  final ImsStatusFragment fragment;
  private final EditText input;

  StatusOkListener(ImsStatusFragment imsStatusFragment, EditText editText) {
    this.fragment = imsStatusFragment;
    this.input = editText;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.statusText.setText(input.getText().toString());
    fragment.postStatus();
  }
}
