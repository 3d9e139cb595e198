package com.elvalio.itelmobiledialer.dialer;

/** The signalling has stopped: the app exits. */
final class FinishTask implements Runnable {
	final ITelMobileDialerGUI gui;

	FinishTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		gui.exitActivity();
	}
}
