/*
 * The positive button calls exitActivity, the same method FinishTask runs when the signalling
 * stops.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 7: exit confirmed. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	ExitConfirmListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.exitActivity();
	}
}
