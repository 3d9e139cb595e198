/*
 * Runs setNumberText with an empty string, so a Handler can post it.
 */
package com.elvalio.itelmobiledialer.dialer;

/** Clears the number field. */
final class ClearNumberTask implements Runnable {
	final ITelMobileDialerGUI gui;

	ClearNumberTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		gui.setNumberText("");
	}
}
