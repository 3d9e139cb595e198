/*
 * Resends a PIN verification request every two seconds over eight seconds. If the signup activity
 * has not been marked verified by the end, it shows an invalid password message, reports the
 * failure and dismisses the progress dialog.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class PinVerificationTimer extends CountDownTimer {
    final SignupPinRunnable owner;

    PinVerificationTimer(SignupPinRunnable signupPinRunnable) {
        // An 8000 ms span at 2000 ms intervals gives up to about four ticks, so about four
        // requests are sent before onFinish decides.
        super(8000, 2000);
        this.owner = signupPinRunnable;
    }

    public final void onFinish() {
        // The signup receiver sets verified on success, in which case the timer ends without any
        // message.
        if (!this.owner.signupActivity.verified) {
            Toast.makeText(this.owner.signupActivity, R.string.invalid_password, Toast.LENGTH_LONG).show();
            this.owner.signupActivity.onPinVerificationFailed();
            this.owner.signupActivity.dismissProgressDialog();
            this.owner.signupActivity.verified = false;
        }
    }

    public final void onTick(long millisUntilFinished) {
        this.owner.signupActivity.sendRequest( "requesttype", "pinverification" );
    }
}
