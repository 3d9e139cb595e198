package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 3 cancelled: the call-through waiting for the code is dropped. */
final class OperatorCodeCancelListener implements DialogInterface.OnCancelListener {
	final ITelMobileDialerGUI gui;

	OperatorCodeCancelListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		gui.pendingText = null;
	}
}
