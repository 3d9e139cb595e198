package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 14: the typed number is called over VoIP (type 1). */
final class VoipRouteListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	VoipRouteListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.placeCall(gui.getNumberText(), 1);
	}
}
