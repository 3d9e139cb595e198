/*
 * Receives the headset profile proxy from the Bluetooth adapter and uses it once to count
 * connected headsets, storing both the proxy and the count on the call screen activity. The proxy
 * is closed right after its device list is read, so the stored reference serves only that one
 * query. With exactly one connected headset it shows a toast and asks the activity to start
 * Bluetooth audio. With zero or several headsets it hands over to the activity's no-headset
 * handling and opens the system Bluetooth settings.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.util.List;

final class BluetoothHeadsetConnectListener implements BluetoothProfile.ServiceListener {
    final CallFrameGUIActivity callFrameActivity;

    BluetoothHeadsetConnectListener(CallFrameGUIActivity callFrameActivity) {
        this.callFrameActivity = callFrameActivity;
    }

    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            this.callFrameActivity.bluetoothHeadset = (BluetoothHeadset) proxy;
            Log.d("HeadsetLog", "Enters in is checked");
            // The device list is read before the proxy is closed on the next line, because a
            // closed proxy can no longer answer queries.
            List<BluetoothDevice> mDevices = this.callFrameActivity.bluetoothHeadset.getConnectedDevices();
            this.callFrameActivity.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, this.callFrameActivity.bluetoothHeadset);
            Log.d("HeadsetLog", "Connected headset count : " + mDevices.size());
            this.callFrameActivity.connectedHeadsetCount = mDevices.size();
            Log.d("HeadsetLog", "Connected headset count var: " + this.callFrameActivity.connectedHeadsetCount);
            // Only a count of exactly one counts as ready, so two headsets take the else branch
            // just as none does.
            if (this.callFrameActivity.connectedHeadsetCount == 1) {
                Toast.makeText(this.callFrameActivity, this.callFrameActivity.getString(R.string.bluetooth_on), Toast.LENGTH_SHORT).show();
                this.callFrameActivity.sendMessage("from_call", "start_bluetooth");
            } else {
                this.callFrameActivity.handleNoHeadset();
                Intent intent = new Intent();
                intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                this.callFrameActivity.startActivity(intent);
            }
        }
    }

    public final void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            // Cleared so the activity does not keep a proxy whose service has gone.
            this.callFrameActivity.bluetoothHeadset = null;
        }
    }
}
