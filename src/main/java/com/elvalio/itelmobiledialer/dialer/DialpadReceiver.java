package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the signalling's status messages (local broadcast ACTION) into the dialpad's calls. The
 * extras are defined here once; the other screens' receivers read the same messages.
 */
public final class DialpadReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.elvalio.dialer.dialpad_intent_filter";
    /** The info text (String) and the registration state (boolean). */
    public static final String INFO = "info";
    public static final String REGISTERED = "registered";
    public static final String STATUS = "status";
    public static final String RATE = "rate";
    public static final String BALANCE = "balance";
    public static final String CALLER = "caller";
    public static final String MESSAGE = "message";
    public static final String SPEAKER = "speaker";
    public static final String MUTED = "muted";
    public static final String FINISH = "finish";
    public static final String RESET = "reset";
    /** The call-through needs an operator code (dialog 3). */
    public static final String OPERATOR_CODE = "operator_code";
    /** A running call's rate and duration. */
    public static final String CALL_RATE = "call_rate";
    public static final String CALL_DURATION = "call_duration";

    final ITelMobileDialerGUI gui;

    DialpadReceiver(ITelMobileDialerGUI gui) {
        this.gui = gui;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // filled by the dialpad
    }
}
