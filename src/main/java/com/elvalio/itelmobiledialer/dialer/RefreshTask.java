package com.elvalio.itelmobiledialer.dialer;

/** Asks for the balance and rates now if the dialpad is the tab shown, else when it is shown again. */
final class RefreshTask implements Runnable {
	final ITelMobileDialerGUI gui;

	RefreshTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		if (((RootActivity) gui.getParent()).getCurrentActivity() == gui) {
			gui.refreshRates();
		} else {
			gui.needsRefresh = true;
		}
	}
}
