package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** Shows the typed number's rate per minute and the minutes the balance buys at it. */
final class ShowRateTask implements Runnable {
	final ITelMobileDialerGUI gui;
	private final String rate;
	private final String minutes;

	ShowRateTask(ITelMobileDialerGUI gui, String rate, String minutes) {
		this.gui = gui;
		this.rate = rate;
		this.minutes = minutes;
	}

	public final void run() {
		gui.rateView.setText(rate);
		gui.rateUnitView.setText(R.string.dialpad_rate_unit);
		gui.costView.setText(gui.getString(R.string.dialpad_minutes, minutes));
	}
}
