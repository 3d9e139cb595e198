package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Dialog 4: the chosen number of the picked contact, digits only, goes to the number field. */
final class NumberChoiceListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	NumberChoiceListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.setNumberText(gui.matchedNumbers.get(which).replaceAll("\\D", ""));
	}
}
