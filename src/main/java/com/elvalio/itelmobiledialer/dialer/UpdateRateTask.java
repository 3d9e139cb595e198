package com.elvalio.itelmobiledialer.dialer;

/** Works out and shows what the rate (rateText) means for the typed number. */
final class UpdateRateTask implements Runnable {
	final ITelMobileDialerGUI gui;

	UpdateRateTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		gui.computeRate(gui.rateText);
	}
}
