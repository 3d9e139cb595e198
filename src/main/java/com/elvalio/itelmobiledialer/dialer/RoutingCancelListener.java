package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 14 cancelled: no call is placed. */
final class RoutingCancelListener implements DialogInterface.OnCancelListener {
	final ITelMobileDialerGUI gui;

	RoutingCancelListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Nothing: no call is placed.
	}
}
