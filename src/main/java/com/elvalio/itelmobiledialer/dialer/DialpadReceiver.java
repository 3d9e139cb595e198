package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvalio.itelmobiledialer.signalling.SignallingState;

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
        if (intent.hasExtra(INFO)) {
            gui.setLastNumber(intent.getStringExtra(INFO));
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                gui.showDialog(12);
            }
        }
        if (intent.hasExtra(REGISTERED)) {
            // The dialing rules read it; once registered, the balance and rates are fetched again.
            SignallingState.registered = intent.getBooleanExtra(REGISTERED, false);
            if (SignallingState.registered) {
                gui.uiHandler.post(gui.refreshTask);
            }
        }
        if (intent.hasExtra(STATUS)) {
            gui.postStatusUpdate(intent.getStringExtra(STATUS));
        }
        if (intent.hasExtra(BALANCE)) {
            SignallingState.balance = intent.getStringExtra(BALANCE);
            gui.balanceView.setText(SignallingState.balance);
        }
        if (intent.hasExtra(RATE)) {
            gui.postRateUpdate(intent.getStringExtra(RATE));
        }
        if (intent.hasExtra(CALLER)) {
            gui.postCallerUpdate(intent.getStringExtra(CALLER));
        }
        if (intent.hasExtra(MESSAGE)) {
            gui.setMessage(intent.getStringExtra(MESSAGE));
        }
        if (intent.hasExtra(SPEAKER)) {
            gui.setSpeakerMode(intent.getBooleanExtra(SPEAKER, false));
        }
        if (intent.hasExtra(MUTED)) {
            gui.setMuted(intent.getBooleanExtra(MUTED, false));
        }
        if (intent.hasExtra(FINISH)) {
            gui.scheduleFinish();
        }
        if (intent.hasExtra(RESET)) {
            gui.resetNumber();
        }
        if (intent.hasExtra(OPERATOR_CODE)) {
            // The number of the call-through waits for the code.
            gui.pendingText = intent.getStringExtra(OPERATOR_CODE);
            gui.showDialog(3);
        }
        if (intent.hasExtra(CALL_RATE)) {
            gui.uiHandler.post(new CallInfoUpdater(gui, intent.getStringExtra(CALL_RATE), intent.getStringExtra(CALL_DURATION)));
        }
    }
}
