package com.elvalio.itelmobiledialer.dialer;

/** Turns the speakerphone on or off as set in enabled. */
final class RoutingTask implements Runnable {
	final ITelMobileDialerGUI gui;
	boolean enabled;

	RoutingTask(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	public final void run() {
		gui.audioManager.setSpeakerphoneOn(enabled);
	}
}
