package com.elvalio.itelmobiledialer.dialer;

/** Shows the call's status text on the call line (where the running call's duration shows). */
final class UpdateStatusTask implements Runnable {
	final ITelMobileDialerGUI gui;

	UpdateStatusTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		gui.durationView.setText(gui.statusText);
	}
}
