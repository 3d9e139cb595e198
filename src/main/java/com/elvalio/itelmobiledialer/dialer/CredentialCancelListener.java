package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 13 cancelled: the dialpad stays, not registered. */
final class CredentialCancelListener implements DialogInterface.OnCancelListener {
	final ITelMobileDialerGUI gui;

	CredentialCancelListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Nothing: the dialpad stays, not registered.
	}
}
