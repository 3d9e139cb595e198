/*
 * The dialpad screen runs inside a parent `RootActivity`, reached through `getParent()`, and hands
 * it calls, status text, mute, end-call and exit. Digits come from on-screen buttons and hardware
 * keys into `numberView`, and each one plays a DTMF tone. Every change to the number posts
 * `refreshTask` to ask for a rate. Setters such as `postRateUpdate` first store a value in a
 * shared field and then post a reusable task to `uiHandler`, which runs on the main looper. The
 * tasks are built in `onCreate`, and those setters post them. Numbered dialogs are built in
 * `onCreateDialog` and opened through `showDialog`.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.customview.ContactInfoCache;
import com.elvalio.itelmobiledialer.customview.DynamicTextView;
import com.elvalio.itelmobiledialer.customview.NumberView;
import com.elvalio.itelmobiledialer.customview.TwoTextButton;
import com.elvalio.itelmobiledialer.data.CallFreeChecker;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.itelmobiledialer.util.ContactPicker;
import com.elvalio.itelmobiledialer.util.DtmfPlayer;
import com.elvalio.itelmobiledialer.util.ForegroundTracker;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.util.List;

public class ITelMobileDialerGUI extends FragmentActivity implements View.OnLongClickListener {
	/* UI Handles */
	public NumberView numberView;
	TextView rateUnitView;
	View rootView;
	public SharedPreferences prefs;
	List<String> matchedNumbers;
	AudioManager audioManager;
	/* WakeLocks */
	private WifiManager.WifiLock wifiLock;
	private PowerManager.WakeLock cpuWakeLock;
	PowerManager.WakeLock screenWakeLock;
	PowerManager.WakeLock dimWakeLock;
	private SensorManager sensorManager;
	boolean needsRefresh = false;

	/**
	 * Registered for the dialpad broadcast action in `onCreate` and unregistered in `onDestroy`.
	 */
	private BroadcastReceiver dialpadReceiver = new DialpadReceiver(this);


	/**
	 * Each field is written just before its matching task is posted, so the task finds the newest
	 * value.
	 */
	String statusText, rateText, messageText, callerText;
	String pendingText;

	//Background threads/task
	private UpdateStatusTask statusTask;
	private UpdateRateTask	rateTask;
	private UpdateCallerTask callerTask;
	private ClearNumberTask numberTask;
	RefreshTask refreshTask;
	private FinishTask finishTask;
	private PollTask pollTask;
	private RoutingTask routingTask;

	DynamicTextView balanceView;
	DynamicTextView costView;
	DynamicTextView durationView;
	TextView rateView;
	/**
	 * Static, so it stays false for later activity instances in the same process; the Options
	 * screen is opened automatically at most once per process.
	 */
	public static boolean firstRun = true;
	DtmfPlayer dtmfPlayer;
	public Handler uiHandler;
	StringBuilder digitBuffer;



	/**
	 * Static, so other screens such as `InviteFriendsActivity` can read it without a reference to
	 * this activity.
	 */
	public static String lastNumber;
	
	/**
	 * Clearing the field after handing the number to the parent also posts `refreshTask` through
	 * `setNumberText`.
	 */
	void placeCall(String number, int type) {
		((RootActivity)getParent()).makeCall(number, type); 
		setNumberText("");
	}

	void showMessage(String message) {
		((RootActivity) getParent()).showMessage(message);
	}

	void syncFromRoot() {
		RootActivity parent = (RootActivity) getParent();
		postStatusUpdate(parent.getStatusText());
		postCallerUpdate(parent.getCallerText());
	}

	synchronized void refreshRates() {
		((RootActivity)getParent()).refreshRates();
	}

	private synchronized void clearNumber() {
		numberView.deleteDigit();
		uiHandler.post(refreshTask);
	}

	/**
	 * Four cases, checked in order. More than 22 characters shows a message and no call is made.
	 * An empty field refills with the last dialed number, if one exists, and still places no call;
	 * for example, "" with a last number of "12345" fills the field with "12345". When registered
	 * and the "alwaysask" preference equals `always_ask_yes`, dialog 14 lets the user choose the
	 * route. Otherwise the call goes to the parent with type 1.
	 */
	void dialNumber(String number) {
		if (number.length() > 22) {
			setMessage(getString(R.string.dialed_number_too_long));
		} else if (number.length() == 0){
			String lastDialed = CallFreeChecker.getInstance(this).getLastDialedNumber();
			if (lastDialed.length() != 0) {
				setNumberText(lastDialed);
			}
		} else if (SignallingState.registered
				&& prefs.getInt("alwaysask", R.id.always_ask_no) == R.id.always_ask_yes) {
			showDialog(14);
		} else {
			placeCall(number, 1);
		}
	}

	void exitActivity() {
		((RootActivity)getParent()).exitApp();
		finish();
	}

	private synchronized void appendDigits(String number) {
		numberView.insertDigits(number);
		uiHandler.post(refreshTask);
	}

	private void forwardToRoot(String number) {
		((RootActivity) getParent()).updateStatus(number);
	}

	/**
	 * Synchronized with the other methods that change the number. The caret is moved to the end so
	 * further digits append.
	 */
	public synchronized final void setNumberText(String numberText) {
		this.numberView.setText(numberText);
		this.numberView.setSelection(numberText.length());
		// Each change of the number asks for its rate.
		uiHandler.post(refreshTask);

	}

	/**
	 * Stores the requested mode on the shared `routingTask` instance before posting it to the main
	 * looper.
	 */
	public final void setSpeakerMode(boolean speakerEnabled) {
		routingTask.enabled = speakerEnabled;
		uiHandler.post(routingTask);
	}

	public final void setLastNumber(String number) {
		lastNumber = number;
		forwardToRoot(number);
	}

	public final void setMuted(boolean muted) {
		((RootActivity)getParent()).setMuted(muted);
	}

	/**
	 * The message is stored and shown on the parent's info line.
	 */
	public final void setMessage(String msg) {
		// Only the message string is kept here; showing it is left to the parent's `updateStatus`.
		messageText = msg;
		forwardToRoot(msg);
	}

	public final void scheduleFinish() {
		uiHandler.post(finishTask);
	}

	public final void postRateUpdate(String rate) {
		rateText = rate;
		uiHandler.post(rateTask);
	}

	public final synchronized String getNumberText() {
		return this.numberView.getText().toString();
	}

	public final void postStatusUpdate(String status) {
		statusText = status;
		uiHandler.post(statusTask);
	}

	public final void resetNumber() {
		setNumberText("");
	}

	public final void postCallerUpdate(String number) {
		callerText = number;
		uiHandler.post(callerTask);
	}

	/**
	 * Turns a per-unit rate into how much the balance covers. A rate equal to the "undefined"
	 * string blanks both rate views. Otherwise the balance is divided by the rate, and a parse
	 * failure on either value leaves the result at 0.0. The result is posted only while the number
	 * field is non-empty, so a rate that arrives after the field is cleared is not shown.
	 */
	public final void computeRate(String rate) {
		if(rate.equalsIgnoreCase(getString(R.string.undefined)))
		{
			rateView.setText("");
			rateUnitView.setText("");
		}
		else
		{
			float tmp = 0.0f;
			try {
				float a = Float.parseFloat(SignallingState.balance);
				float b = Float.parseFloat(rate);
				tmp = a / b;
			} catch(NumberFormatException e) {

			}

			// Rounds to two decimals. For example, balance "10" and rate "0.03" give 333.3333;
			// times 100 is 33333.33, which rounds to 33333, and 33333 / 100 gives 333.33.
			String finalStr = Float.toString(Math.round((tmp * 100)) / 100.0f);

			if (numberView.getText().length() != 0) {
				uiHandler.post(new ShowRateTask(this, rate, finalStr));
			}
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (reqCode) {
			case 0: // contact picked
				// The list starts with the contact name, followed by its numbers, so fewer than
				// two entries means the contact has no number.
				matchedNumbers = ContactPicker.getInstance().getNameAndNumbers(this, data.getData());
				int len = matchedNumbers.size();
				if (len < 2) {
					Toast.makeText(this, R.string.no_number_found, Toast.LENGTH_LONG).show();
				} else if (len == 2) { //The first String is name
					// Strips every non-digit character; for example, "+44 20 7946" becomes
					// "44207946".
					setNumberText(matchedNumbers.get(1).replaceAll("\\D", ""));
				} else {
					// `showDialog` reuses a dialog it has already built, so it is removed first so
					// `onCreateDialog` rebuilds it with the new list.
					removeDialog(4);
					showDialog(4);
				}
				break;
			case 2:
				Object number = data.getExtras().get("number");
				if(number != null) {
					setNumberText(number.toString());
				}
				break;
			case 15:
				exitActivity();
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (reqCode) {
			case 1:
				String username = prefs.getString("username", "");
				String password = prefs.getString("password", "");
				if (username.length() == 0 || password.length() == 0) {
					showDialog(13);
				}
				break;
			}
		}
	}

	/**
	 * Each digit key plays its tone and appends the button's primary text. Star uses `TONE_DTMF_S`
	 * and hash uses `TONE_DTMF_P`.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			playDtmf(1);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_2:
			playDtmf(2);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_3:
			playDtmf(3);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_4:
			playDtmf(4);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_5:
			playDtmf(5);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_6:
			playDtmf(6);
			appendDigits(((TwoTextButton)v).getPrimaryText());
			break;
		case R.id.button_7:
			playDtmf(7);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_8:
			playDtmf(8);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_9:
			playDtmf(9);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_star:
			playDtmf(ToneGenerator.TONE_DTMF_S);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_0:
			playDtmf(0);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.button_hash:
			playDtmf(ToneGenerator.TONE_DTMF_P);
			appendDigits(((TwoTextButton) v).getPrimaryText());
			break;
		case R.id.call:
			dialNumber(getNumberText());
			break;
		case R.id.contact:
			//Launch "Add to Contacts" menu
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				Intent addContact = new Intent(android.content.Intent.ACTION_INSERT_OR_EDIT);
				addContact.setType("vnd.android.cursor.item/contact");
				addContact.putExtra("phone", getNumberText());
				startActivity(addContact);
			} else {
				Intent addContact = new Intent(Intent.ACTION_INSERT);
				addContact.setData(Contacts.People.CONTENT_URI);
				addContact.putExtra("number", getNumberText());
				startActivity(addContact);
			}
			break;
		case R.id.delete:
			clearNumber();
			break;
		}
		//Keep key focus on the number field
		numberView.requestFocus();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper, so tasks posted from any thread run on the UI thread.
		uiHandler = new Handler(getMainLooper());
		ContactInfoCache.init(this, getSupportLoaderManager());
        getSystemService(KEYGUARD_SERVICE);
		Thread.currentThread().setName("GUI Thread");
		prefs = getApplicationContext().getSharedPreferences("MobileDialer", MODE_PRIVATE);
		setContentView(R.layout.dialpad);
		rootView = findViewById(R.id.dialpad);
		numberView = (NumberView) findViewById(R.id.number);
		rateView = (TextView) findViewById(R.id.rate);
		rateUnitView = (TextView) findViewById(R.id.rate_unit);
		balanceView = (DynamicTextView) findViewById(R.id.balance);
		costView = (DynamicTextView) findViewById(R.id.cost);
		durationView = (DynamicTextView) findViewById(R.id.duration);
		// A long press on delete goes to `onLongClick`, which clears the whole number.
		findViewById(R.id.delete).setOnLongClickListener(this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		try {
			// Failures are swallowed, so this lock, like the others, may stay null. It is created
			// here but not acquired.
			screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MobileDialer");
		} catch (Exception e) {
		}
		try {
			// The proximity lock is created only on exactly API 9.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD) {
				dimWakeLock =  powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MobileDialer");
			}
		} catch (Exception e) {}
		try {
			cpuWakeLock = powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "MobileDialer");
			// The CPU lock and the Wi-Fi lock are held for the activity's lifetime and released in
			// `onDestroy` only if still held.
			cpuWakeLock.acquire();
		} catch (Exception e) {}
		try {
			WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "MobileDialer");
			wifiLock.acquire();
		} catch (Exception e) {} 
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Makes the volume keys adjust the ring stream while this screen is active.
		setVolumeControlStream(AudioManager.STREAM_RING);
		LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
		// The setters post these instances, so they are built before `pollTask` starts and before
		// any setter can run.
		numberTask = new ClearNumberTask(this);
		rateTask = new UpdateRateTask(this);
		statusTask = new UpdateStatusTask(this);
		callerTask = new UpdateCallerTask(this);
		refreshTask = new RefreshTask(this);
		routingTask = new RoutingTask(this);
		finishTask = new FinishTask(this);
		pollTask = new PollTask(this);
		// Posted once here; `onDestroy` removes any pending run of it.
		uiHandler.post(pollTask);
		// With no saved account, the first start opens Options (request 1).
		if (firstRun && prefs.getString("username", "").length() == 0) {
			startActivityForResult(new Intent(this, Options.class), 1);
		}
		firstRun = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Case 3 leaves its dialog here and falls to the final return; an unknown id returns null.
		AlertDialog dialog = null;
		switch(id) {
		case 3:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String dialog_title = getString(R.string.operator_code);

			builder.setIcon(R.drawable.icon)
			.setTitle(dialog_title);
			final EditText txtInput = new EditText(this);
			txtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtInput.setHint(R.string.operator_code_hint);
			builder.setPositiveButton(android.R.string.ok, 
					new OperatorCodeListener(this, txtInput));
			builder.setOnCancelListener(new OperatorCodeCancelListener(this));
			dialog = builder.create();
			dialog.setView(txtInput, 10, 10, 10, 10);
			break;
		}
		case 4:	
		{
			//Only for multiple number selection
			String dialog_title = matchedNumbers.remove(0);
			return new AlertDialog.Builder(this)
			.setTitle(dialog_title)
			.setIcon(R.drawable.icon)
			.setItems(matchedNumbers.toArray(new String[0]), new NumberChoiceListener(this))
			.create();
		}		
		case 7:
		{
			return new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setMessage(R.string.exit_confirmation)
			.setTitle(R.string.exit_title)
			.setPositiveButton(R.string.yes_button, new ExitConfirmListener(this))
			.setNegativeButton(R.string.no_button, null)
			.create();
		}
		case 12:
		{
			return new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setMessage(R.string.no_network_alert)
			.setTitle(R.string.no_network_title)
			.setCancelable(false)
			.setPositiveButton(R.string.connect_button, new ConnectListener(this))
			.setNegativeButton(R.string.exit_button, new NoNetworkExitListener(this))
			.create();
		}
		case 13:
		{
			return new AlertDialog.Builder(this)
			.setTitle(R.string.empty_credential_title)
			.setIcon(R.drawable.icon)
			.setMessage(R.string.empty_credential_alert)
			.setPositiveButton(R.string.yes_button, new CredentialYesListener(this))
			.setNegativeButton(R.string.no_button, new CredentialNoListener(this))
			.setOnCancelListener(new CredentialCancelListener(this))
			.create();
		}
		case 14:
		{
			return new AlertDialog.Builder(this)
			.setTitle(R.string.call_routing_title)
			.setIcon(R.drawable.icon)
			.setMessage(R.string.call_routing_message)
			.setPositiveButton(R.string.call_routing_voip, new VoipRouteListener(this))
			.setNegativeButton(R.string.call_routing_callthrough, new CallThroughRouteListener(this))
			.setOnCancelListener(new RoutingCancelListener(this))
			.create();
		}
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.dialpad, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.pick_contact:
	        	// Request codes 0 and 2 are handled in `onActivityResult`.
	        	startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
	            break;
	        case R.id.call_log:
	        	startActivityForResult(new Intent(this, CallLogActivity.class), 2);
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wifiLock != null) {
			if (wifiLock.isHeld()) {wifiLock.release();}
		}
		if (cpuWakeLock != null) {
			if (cpuWakeLock.isHeld()) { cpuWakeLock.release(); }
		}
		// Stops the polling task from running again after destroy.
		uiHandler.removeCallbacks(pollTask);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		// The device key map turns the key code into the digit or symbol printed on it. Unhandled
		// keys return false so the system processes them. BACK is consumed to ask for exit
		// confirmation.
		KeyCharacterMap map = KeyCharacterMap.load(event.getDeviceId());
		char ch = (char) map.getNumber(code);
		if (ch >= '0' && ch <= '9') {
			int val = ch - '0';
			playDtmf(val);
			appendDigits(Character.toString(ch));
		} else if (ch == '*') {
			playDtmf(ToneGenerator.TONE_DTMF_S);
			appendDigits(Character.toString(ch));
		} else if (ch == '#') {
			playDtmf(ToneGenerator.TONE_DTMF_P);
			appendDigits(Character.toString(ch));
		} else if (code == KeyEvent.KEYCODE_DEL) {
			clearNumber();
		} else if (code == KeyEvent.KEYCODE_CALL) {
			dialNumber(getNumberText());
		} else if (code == KeyEvent.KEYCODE_ENDCALL) {
			((RootActivity)getParent()).endCall();
		} else if (code == KeyEvent.KEYCODE_BACK) {
			showDialog(7);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onLongClick(View v) {
		setNumberText("");
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ForegroundTracker.markForeground();
		// A pending refresh is consumed once, then the flag is cleared.
		if (needsRefresh) {
			refreshRates();
			needsRefresh = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void playDtmf(int val) {
		// A new player is created for every key press.
		dtmfPlayer = new DtmfPlayer();
		dtmfPlayer.setTone(val);
		dtmfPlayer.play();
	}

}
