package com.elvalio.itelmobiledialer.dialer;

/** Takes the status and caller that the root holds (e.g. of a call running when the dialpad was made). */
final class PollTask implements Runnable {
	final ITelMobileDialerGUI gui;

	PollTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		gui.syncFromRoot();
	}
}
