package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/**
 * The account and the always-ask choice in the "MobileDialer" preferences. Outside the tabs
 * (request 1 of the dialpad, or from More) saving closes it with RESULT_OK; back cancels.
 */
public class Options extends Activity {
	SharedPreferences prefs;
	EditText username;
	EditText password;
	RadioGroup alwaysAsk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		alwaysAsk = (RadioGroup) findViewById(R.id.always_ask);
		username.setText(prefs.getString("username", ""));
		password.setText(prefs.getString("password", ""));
		alwaysAsk.check(prefs.getInt("alwaysask", R.id.always_ask_no));
	}

	public void onClick(View v) {
		prefs.edit().putString("username", username.getText().toString())
				.putString("password", password.getText().toString())
				.putInt("alwaysask", alwaysAsk.getCheckedRadioButtonId()).commit();
		Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
		// RootActivity signs in with it at once.
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra("signin", true));
		if (getParent() == null) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
