/*
 * Listens for two broadcasts during signup: an incoming SMS and the app's own signup intent. An
 * SMS from the sender named in resources has its body saved as a temporary PIN in preferences; the
 * receiver then posts a SignupPinRunnable for the activity and stops waiting for SMS. A signup
 * intent with request type success ends the waiting and the progress dialog, marks the activity
 * verified, completes signup and finishes the activity. An sms_ack request type is forwarded to
 * the activity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class SmsAndSignupReceiver extends BroadcastReceiver {
    final SignupActivity signupActivity;

    SmsAndSignupReceiver(SignupActivity signupActivity) {
        this.signupActivity = signupActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only the first PDU is read, so a message split over several parts yields just
                // its first part as the PIN text.
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) ((Object[]) bundle.get("pdus"))[0]);
                String text = sms.getMessageBody();
                String from = sms.getOriginatingAddress();
                // The sender address is compared with a string resource, ignoring case; messages
                // from any other sender are ignored.
                if (from.equalsIgnoreCase(this.signupActivity.getString(R.string.signup_sms_token))) {
                    Toast.makeText(this.signupActivity, from + ":" + text, 2000).show();
                    // commit writes synchronously, so the PIN is already stored before the
                    // runnable posted next runs.
                    this.signupActivity.preferences.edit().putString("TEMP_PIN", text).commit();
                    // new Handler() binds to the current thread's looper, so the runnable runs on
                    // that thread after onReceive returns.
                    new Handler().post(new SignupPinRunnable(this.signupActivity));
                    this.signupActivity.stopWaitingForSms();
                }
            }
        } else if (intent.getAction().equals("com.elvalio.itelmobiledialer.signupintent")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String msg = bundle.getString("requesttype");
                if (msg.equalsIgnoreCase("success")) {
                    this.signupActivity.stopWaitingForSms();
                    this.signupActivity.dismissProgressDialog();
                    Toast.makeText(this.signupActivity, R.string.signup_success, Toast.LENGTH_LONG).show();
                    // Set before finish so the pin timer's onFinish sees it and does not report an
                    // invalid password.
                    this.signupActivity.verified = true;
                    this.signupActivity.completeSignup();
                    this.signupActivity.finish();
                } else if (msg.equalsIgnoreCase("sms_ack")) {
                    this.signupActivity.onSmsAcknowledged();
                }
            }
        }
    }
}
