/*
 * Starts the system wireless settings screen from the dialpad activity; DialpadReceiver shows
 * dialog 12 when an info message arrives while no network is connected.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Dialog 12: opens the device's wireless settings. */
final class ConnectListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;

	ConnectListener(ITelMobileDialerGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gui.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
