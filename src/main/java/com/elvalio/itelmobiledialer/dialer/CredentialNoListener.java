package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;

/** Dialog 13: no sign-up, so the existing account is entered in Options again (request 1). */
final class CredentialNoListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	CredentialNoListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.startActivityForResult(new Intent(gui, Options.class), 1);
	}
}
