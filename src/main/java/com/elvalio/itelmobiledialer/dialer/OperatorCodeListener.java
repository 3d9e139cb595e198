package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.elvalio.itelmobiledialer.signalling.VoipProvider;

/** Dialog 3: gives the typed operator code to the signalling and places the waiting call-through. */
final class OperatorCodeListener implements DialogInterface.OnClickListener {
	final ITelMobileDialerGUI gui;
	private final EditText input;

	OperatorCodeListener(ITelMobileDialerGUI gui, EditText input) {
		this.gui = gui;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		VoipProvider.getInstance(gui).setOperatorCode(input.getText().toString());
		gui.placeCall(gui.pendingText, 2);
	}
}
