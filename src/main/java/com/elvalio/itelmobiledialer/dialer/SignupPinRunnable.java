package com.elvalio.itelmobiledialer.dialer;

/** Starts the PIN verification once the PIN has come by SMS. */
final class SignupPinRunnable implements Runnable {
    final SignupActivity signupActivity;

    SignupPinRunnable(SignupActivity signupActivity) {
        this.signupActivity = signupActivity;
    }

    public final void run() {
        new PinVerificationTimer(this).start();
    }
}
