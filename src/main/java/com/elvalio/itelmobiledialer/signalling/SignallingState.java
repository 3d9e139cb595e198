package com.elvalio.itelmobiledialer.signalling;

/**
 * The app's view of the signalling: filled by RootActivity from the provider's answers at sign-in
 * and read by every screen.
 */
public final class SignallingState {
    public static boolean registered = false;
    public static boolean imsRegistered = false;
    public static boolean featuresEnabled = false;
    /** The account's balance as a decimal string, e.g. "5.00". */
    public static String balance = "0";

    private static SignallingState instance;

    /** True when the provider enables IM for the signed-in account. */
    public boolean IM = false;

    public static synchronized SignallingState getInstance() {
        if (instance == null) {
            instance = new SignallingState();
        }
        return instance;
    }
}
