/*
 * Robolectric tests of the in-call screen, reached from app start: a number is typed on the
 * dialpad tab, the call button is pressed, and the screen is built from the intent that button
 * started. Time is driven by idling the main looper for whole seconds, which lets the tests watch
 * the connection, the duration, the quality level and the Bluetooth headset handling.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.media.MediaQuality;
import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallFrameTest {
    /**
     * Kept across call() within one test, so a second call in the same test reuses the app already
     * started.
     */
    private RootActivity root;

    /** From the app's start: the number typed on the dialpad, the call button, the in-call screen. */
    private CallFrameGUIActivity call() {
        if (root == null) {
            root = AppStart.start("alice", "secret");
        }
        // The activity registered as tid3 is the dialpad.
        ITelMobileDialerGUI dialpad = (ITelMobileDialerGUI) root.getLocalActivityManager().getActivity("tid3");
        dialpad.setNumberText("4420123456");
        dialpad.findViewById(R.id.call).performClick();
        // Robolectric only records started activities, so the in-call screen is built by hand from
        // the recorded intent.
        Intent intent = shadowOf((Activity) root).getNextStartedActivity();
        assertEquals("4420123456", intent.getStringExtra("number"));
        return Robolectric.buildActivity(CallFrameGUIActivity.class, intent).setup().get();
    }

    private static void seconds(int n) {
        // Advances the main looper's clock by n seconds, running every post that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void callRunsFromTheCallButtonToItsEnd() {
        CallFrameGUIActivity frame = call();
        // Before the connection there is no quality row, and the DTMF pad button is disabled.
        assertEquals(View.GONE, frame.findViewById(R.id.quality_layout).getVisibility());
        ImageButton padButton = (ImageButton) frame.findViewById(R.id.dtmf_pad_button);
        assertFalse(padButton.isEnabled());
        seconds(1);
        assertEquals("Connected", text(frame, R.id.status));
        assertTrue(padButton.isEnabled());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.quality_layout).getVisibility());
        assertEquals("Quality: good", text(frame, R.id.quality));
        seconds(2);
        assertEquals("00:02", text(frame, R.id.duration));

        padButton.performClick();
        assertEquals(View.VISIBLE, frame.findViewById(R.id.dtmf_pad).getVisibility());
        // The button's icon is checked by the resource it was created from: open while the pad
        // shows, close once it is hidden.
        assertEquals(R.drawable.ic_callframe_dtmfpad_open, shadowOf(padButton.getDrawable()).getCreatedFromResId());
        padButton.performClick();
        assertEquals(View.GONE, frame.findViewById(R.id.dtmf_pad).getVisibility());
        assertEquals(R.drawable.ic_callframe_dtmfpad_close, shadowOf(padButton.getDrawable()).getCreatedFromResId());

        AudioManager audio = (AudioManager) frame.getSystemService(Context.AUDIO_SERVICE);
        // Each click flips the speakerphone, first on and then off.
        for (boolean on : new boolean[] {true, false}) {
            frame.findViewById(R.id.speaker).performClick();
            AppStart.idle();
            assertEquals(on, audio.isSpeakerphoneOn());
        }

        frame.findViewById(R.id.end_call).performClick();
        AppStart.idle();
        assertEquals("Call ended", text(frame, R.id.status));
        assertTrue(frame.isFinishing());
        assertEquals("4.97", VoipProvider.getInstance(root).getBalance());
    }

    /** Each second's loss: below 10 % good, below 20 % medium, else bad (the media sends 50 packets a second). */
    @Test
    public void qualityFollowsTheLossOfEachSecond() {
        CallFrameGUIActivity frame = call();
        seconds(1);
        // Lost packets are added between steps; with the 50 received a second that the comment
        // above names, the integer percent is 5*100/55 = 9 (below 10, good), then 600/56 = 10
        // (medium), then 1300/63 = 20 (bad).
        MediaQuality.addPackets(0, 5);
        seconds(1);
        assertEquals("Quality: good", text(frame, R.id.quality));
        MediaQuality.addPackets(0, 6);
        seconds(1);
        assertEquals("Quality: medium", text(frame, R.id.quality));
        MediaQuality.addPackets(0, 13);
        seconds(1);
        assertEquals("Quality: bad", text(frame, R.id.quality));
        // The bad level also shows the system's busy presence icon.
        assertEquals(android.R.drawable.presence_busy,
                shadowOf(frame.findViewById(R.id.quality_indicator).getBackground()).getCreatedFromResId());
    }

    @Test
    public void bluetoothNeedsOneConnectedHeadset() {
        CallFrameGUIActivity frame = call();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        ToggleButton toggle = (ToggleButton) frame.findViewById(R.id.bluetooth);
        // A headset proxy with no connected device: turning the toggle on fails, the toggle stays
        // off and a toast says why.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals("No Bluetooth headset connected", ShadowToast.getTextOfLatestToast());

        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Once a device is connected and the proxy is set again, the toggle turns on.
        shadowOf(headset).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertEquals("Bluetooth headset on", ShadowToast.getTextOfLatestToast());
        frame.findViewById(R.id.end_call).performClick();
        AppStart.idle();

        // the next call's screen opens with the toggle on; the headset is gone: off, and the settings open
        shadowOf(headset).removeDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        CallFrameGUIActivity next = call();
        assertFalse(((ToggleButton) next.findViewById(R.id.bluetooth)).isChecked());
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(next).getNextStartedActivity().getAction());
    }
}
