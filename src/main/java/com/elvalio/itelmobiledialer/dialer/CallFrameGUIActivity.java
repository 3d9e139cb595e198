/*
 * Sets up the call screen from the "number" extra, sends all five buttons to onClick and listens
 * on VoipProvider.CALL_ACTION through CallStatusReceiver, which holds this activity. Button
 * presses become "from_call" messages on the dialer GUI broadcast; DialerGuiReceiver ends the call
 * on "end_call" and passes other values to the provider's control. The Bluetooth toggle is read
 * from the "bluetooth" flag in the "MobileDialer" preferences at creation and written back in
 * closeCallFrame, which also unregisters the receiver and cancels the quality timer before
 * finishing.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.customview.DtmfPad;
import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/**
 * The in-call screen: shows the call's status, duration and quality; its buttons reach the
 * signalling through RootActivity's receiver ("from_call"). The Bluetooth toggle is remembered.
 */
public final class CallFrameGUIActivity extends Activity implements View.OnClickListener {
    TextView statusView;
    TextView durationView;
    View qualityLayout;
    TextView qualityView;
    ImageView qualityIndicator;
    CallQualityTimer qualityTimer;
    ImageButton dtmfPadButton;
    ToggleButton bluetoothToggle;
    BluetoothAdapter bluetoothAdapter;
    BluetoothHeadset bluetoothHeadset;
    int connectedHeadsetCount;
    private DtmfPad dtmfPad;
    /**
     * Registered in onCreate and unregistered only in closeCallFrame.
     */
    private final CallStatusReceiver statusReceiver = new CallStatusReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callframe);
        ((TextView) findViewById(R.id.number)).setText(getIntent().getStringExtra("number"));
        statusView = (TextView) findViewById(R.id.status);
        durationView = (TextView) findViewById(R.id.duration);
        qualityLayout = findViewById(R.id.quality_layout);
        qualityView = (TextView) findViewById(R.id.quality);
        qualityIndicator = (ImageView) findViewById(R.id.quality_indicator);
        qualityTimer = new CallQualityTimer(this);
        dtmfPadButton = (ImageButton) findViewById(R.id.dtmf_pad_button);
        dtmfPadButton.setEnabled(false); // until the call is connected
        dtmfPad = (DtmfPad) findViewById(R.id.dtmf_pad);
        // DtmfPad calls both listeners unguarded on toggle, so they are set here before any button
        // can reach it.
        dtmfPad.setOnDtmfPadOpenedListener(new CallFrameDtmfOpenListener(this));
        dtmfPad.setOnDtmfPadClosedListener(new CallFrameDtmfCloseListener(this));
        bluetoothToggle = (ToggleButton) findViewById(R.id.bluetooth);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Every button shares onClick; dtmf_pad_button has no case there and reaches the pad
        // through default.
        for (int id : new int[] {R.id.end_call, R.id.mute, R.id.speaker, R.id.bluetooth, R.id.dtmf_pad_button}) {
            findViewById(id).setOnClickListener(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
                new IntentFilter(VoipProvider.CALL_ACTION));
        // Restoring a saved "on" state only checks the toggle and asks for the headset profile
        // proxy; the listener gets the profile later, asynchronously.
        if (getSharedPreferences("MobileDialer", MODE_PRIVATE).getBoolean("bluetooth", false)) {
            bluetoothToggle.setChecked(true);
            bluetoothAdapter.getProfileProxy(this, new BluetoothHeadsetConnectListener(this), BluetoothProfile.HEADSET);
        }
    }

    @Override
    public void onClick(View view) {
        // True only for a checked ToggleButton; mute and speaker send their "_on" value only then,
        // and end_call ignores it.
        boolean on = view instanceof ToggleButton && ((ToggleButton) view).isChecked();
        switch (view.getId()) {
        case R.id.end_call:
            sendMessage("from_call", "end_call");
            break;
        case R.id.mute:
            sendMessage("from_call", on ? "mute_on" : "mute_off");
            break;
        case R.id.speaker:
            sendMessage("from_call", on ? "speaker_on" : "speaker_off");
            break;
        case R.id.bluetooth:
            if (on) {
                // Turning Bluetooth on sends no message here; the listener decides once the
                // headset profile proxy arrives.
                bluetoothAdapter.getProfileProxy(this, new BluetoothHeadsetToggleListener(this), BluetoothProfile.HEADSET);
            } else {
                sendMessage("from_call", "stop_bluetooth");
            }
            break;
        // Covers dtmf_pad_button and any other id given this listener.
        default:
            dtmfPad.toggle();
        }
    }

    /** To the signalling, through RootActivity's DialerGuiReceiver. */
    void sendMessage(String key, String value) {
        // The same action DtmfPad's keys use, so call buttons and DTMF digits reach the same
        // receiver.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra(key, value));
    }

    /** The toggle was on but no headset is connected: Bluetooth is stopped and turned off. */
    void handleNoHeadset() {
        Toast.makeText(this, getString(R.string.no_device_connected), Toast.LENGTH_SHORT).show();
        // The stop message goes out first; setChecked fires no click, so unchecking does not send
        // a second "stop_bluetooth".
        sendMessage("from_call", "stop_bluetooth");
        bluetoothToggle.setChecked(false);
    }

    /** Digits can be sent once the call is connected. */
    void onCallConnected() {
        // Only enables; nothing in this class disables it again.
        dtmfPadButton.setEnabled(true);
    }

    void closeCallFrame() {
        // Unregistering before finish stops status broadcasts from reaching a finishing activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        qualityTimer.cancel();
        // The toggle's state at close becomes the starting state of the next call screen; commit
        // writes it synchronously.
        getSharedPreferences("MobileDialer", MODE_PRIVATE).edit()
                .putBoolean("bluetooth", bluetoothToggle.isChecked()).commit();
        finish();
    }
}
