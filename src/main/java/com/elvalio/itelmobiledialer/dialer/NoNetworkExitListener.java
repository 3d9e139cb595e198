/*
 * Ends the dialer GUI through exitActivity whichever button is pressed, because which is ignored.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 12: no network, the app exits. */
final class NoNetworkExitListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	NoNetworkExitListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.exitActivity();
	}
}
