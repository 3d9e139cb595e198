package com.elvalio.itelmobiledialer.dialer;

/** Shows the other party's number (callerText) in the number field. */
final class UpdateCallerTask implements Runnable {
	final ITelMobileDialerGUI gui;

	UpdateCallerTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		gui.setNumberText(gui.callerText);
	}
}
