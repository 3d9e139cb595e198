package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/**
 * Sign-up with a phone number: the request is acknowledged (sms_ack), the PIN comes by SMS
 * (TEMP_PIN), PinVerificationTimer sends it for verification and "success" saves the new account
 * (the number and the PIN) and answers request 15 with RESULT_OK.
 */
public class SignupActivity extends Activity {
	SharedPreferences preferences;
	boolean verified;
	private EditText phoneNumber;
	private ProgressDialog progressDialog;
	private final SmsAndSignupReceiver receiver = new SmsAndSignupReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		progressDialog = new ProgressDialog(this);
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.addAction("com.elvalio.itelmobiledialer.signupintent");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		dismissProgressDialog();
		super.onDestroy();
	}

	/** The request button. */
	public void onClick(View v) {
		progressDialog.setMessage(getString(R.string.signup_sending));
		progressDialog.show();
		sendRequest("requesttype", "signup");
	}

	/** A request to the sign-up service, with the number and the PIN received (if any). */
	void sendRequest(String key, String value) {
		Bundle request = new Bundle();
		request.putString(key, value);
		request.putString("number", phoneNumber.getText().toString());
		request.putString("pin", preferences.getString("TEMP_PIN", ""));
		VoipProvider.getInstance(this).signup(request);
	}

	void onSmsAcknowledged() {
		progressDialog.setMessage(getString(R.string.signup_waiting));
	}

	void stopWaitingForSms() {
		progressDialog.setMessage(getString(R.string.signup_verifying));
	}

	void onPinVerificationFailed() {
		preferences.edit().remove("TEMP_PIN").commit();
	}

	void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	void completeSignup() {
		preferences.edit().putString("username", phoneNumber.getText().toString())
				.putString("password", preferences.getString("TEMP_PIN", "")).remove("TEMP_PIN").commit();
		setResult(RESULT_OK);
	}
}
