package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 14: the typed number is called through the operator (type 2). */
final class CallThroughRouteListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	CallThroughRouteListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.placeCall(gui.getNumberText(), 2);
	}
}
