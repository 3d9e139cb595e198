/*
 * The result comes back to the dialpad's onActivityResult with request code 15, telling sign-up
 * apart from Options (1) and the call log (2).
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;

/** Dialog 13: opens the sign-up screen (request 15). */
final class CredentialYesListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	CredentialYesListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.startActivityForResult(new Intent(gui, SignupActivity.class), 15);
	}
}
