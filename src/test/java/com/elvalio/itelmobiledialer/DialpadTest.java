/*
 * Robolectric tests of the dialpad tab, driven from app start through its buttons, key events,
 * menu items, broadcasts and dialogs. The helpers follow each step with a main-looper idle so
 * posted work has run before an assertion, and answer() feeds a result back to an activity started
 * for a result after checking its request code.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.DialpadReceiver;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DialpadTest {
    private RootActivity root;
    private ITelMobileDialerGUI gui;

    /**
     * The same string is saved as both username and password; start("") saves an empty account.
     */
    private void start(String user) {
        root = AppStart.start(user, user);
        gui = (ITelMobileDialerGUI) root.getLocalActivityManager().getActivity("tid3");
    }

    private void click(int id) {
        gui.findViewById(id).performClick();
        AppStart.idle();
    }

    private void key(int code) {
        gui.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private String text(int id) {
        // R.id.info lives on the root activity, not on the dialpad, so it is looked up there.
        return ((TextView) (id == R.id.info ? root : gui).findViewById(id)).getText().toString();
    }

    private void send(Intent intent) {
        // Extras are sent with DialpadReceiver.ACTION through the local broadcast manager, then
        // the looper is idled so the receiver has run.
        LocalBroadcastManager.getInstance(gui).sendBroadcast(intent.setAction(DialpadReceiver.ACTION));
        AppStart.idle();
    }

    private Intent started() {
        return shadowOf(gui).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        AppStart.idle();
    }

    private void answer(int request, int result, Intent data) {
        // Takes the next recorded start-for-result, checks its request code, then delivers the
        // result for that same intent.
        IntentForResult started = shadowOf(gui).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        shadowOf(gui).receiveResult(started.intent, result, data);
        AppStart.idle();
    }

    @Test
    public void typingPlaysTonesInsertsAtCursorAndDeletes() {
        start("alice");
        click(R.id.button_4);
        click(R.id.button_star);
        click(R.id.button_hash);
        key(KeyEvent.KEYCODE_7);
        assertEquals("4*#7", gui.getNumberText());
        String tones = "";
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            tones += tone.type() + " ";
        }
        // Tone types follow DTMF numbering, so * plays 10 and # plays 11.
        assertEquals("4 10 11 7 ", tones);
        gui.numberView.setSelection(2);
        // With the cursor at 2 in 4*#7, delete removes the * before it and leaves the cursor at 1,
        // where 0 is inserted: 40#7.
        click(R.id.delete);
        click(R.id.button_0);
        assertEquals("40#7", gui.getNumberText());
        gui.numberView.setSelection(0);
        // At position 0 nothing lies before the cursor, so delete changes nothing.
        click(R.id.delete);
        assertEquals("40#7", gui.getNumberText());
        gui.findViewById(R.id.delete).performLongClick();
        assertEquals("", gui.getNumberText());
        gui.setNumberText("555");
        click(R.id.contact);
        Intent add = started();
        // The contact button opens insert-or-edit with the typed number in the phone extra.
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
        assertEquals("555", add.getStringExtra("phone"));
    }

    @Test
    public void dialingRulesRoutesAndOperatorCode() {
        start("alice");
        // The 23 digits here are refused with the too-long message on the info line, while the 7
        // digits of 4412345 are dialed.
        gui.setNumberText("44123456789012345678901");
        click(R.id.call);
        assertEquals(gui.getString(R.string.dialed_number_too_long), text(R.id.info));
        gui.setNumberText("4412345");
        click(R.id.call);
        assertEquals("4412345", started().getStringExtra("number"));
        assertEquals("", gui.getNumberText());
        VoipProvider.getInstance(gui).hangup();
        // After hangup, pressing call on an empty field fills it with the last dialed number.
        click(R.id.call);
        assertEquals("4412345", gui.getNumberText());
        // With always-ask on, call shows a routing dialog instead of starting the call, and
        // cancelling that dialog starts nothing.
        gui.prefs.edit().putInt("alwaysask", R.id.always_ask_yes).commit();
        click(R.id.call);
        assertEquals(null, started());
        AlertDialog routing = dialog();
        routing.cancel();
        AppStart.idle();
        assertEquals(null, started());
        click(R.id.call);
        press(AlertDialog.BUTTON_NEGATIVE); // call-through: the provider has no operator code yet
        assertTrue(dialog() != routing);
        assertEquals(null, started());
        ((EditText) ReflectionHelpers.getField(ReflectionHelpers.getField(dialog(), "mAlert"), "mView")).setText("77");
        // Once an operator code is entered, the call goes out to the typed number.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("4412345", started().getStringExtra("number"));
    }

    @Test
    public void ratesBalanceAndRunningCall() {
        start("alice");
        assertEquals("5.00", text(R.id.balance));
        click(R.id.button_4);
        click(R.id.button_9);
        // The minutes left are the balance over the rate: 5.00 / 0.04 = 125.0, and for 4412345,
        // 5.00 / 0.03 = 166.67.
        assertEquals("0.04/min 125.0 min", text(R.id.rate) + text(R.id.rate_unit) + " " + text(R.id.cost));
        click(R.id.delete); // "4" has no rate
        assertEquals("", text(R.id.rate) + text(R.id.rate_unit));
        gui.setNumberText("4412345");
        AppStart.idle();
        assertEquals("0.03/min 166.67 min", text(R.id.rate) + text(R.id.rate_unit) + " " + text(R.id.cost));
        // A rate that is not a number gives 0.0 minutes.
        send(new Intent().putExtra(DialpadReceiver.RATE, "x"));
        assertEquals("0.0 min", text(R.id.cost));
        // During a call, the rate and duration labels take the broadcast's values with their
        // prefixes.
        send(new Intent().putExtra(DialpadReceiver.CALL_RATE, "0.03").putExtra(DialpadReceiver.CALL_DURATION, "00:05"));
        assertEquals("Rate: 0.03 Duration: 00:05", text(R.id.rate) + " " + text(R.id.duration));
        // Registered again while another tab is shown: the rates come when the dialpad is back.
        AppStart.tab(root, 4);
        VoipProvider.getInstance(gui).sendInfo("again");
        AppStart.idle();
        assertEquals("Rate: 0.03", text(R.id.rate));
        AppStart.tab(root, 2);
        assertEquals("0.03", text(R.id.rate));
    }

    @Test
    public void contactPickAndCallLogResults() {
        start("alice");
        // Three contacts with none, one and two numbers, each picked in turn through the menu as
        // request 0.
        long none = AppStart.addContact("Nobody", false);
        long one = AppStart.addContact("Ann", false, "+44 (20) 555");
        long two = AppStart.addContact("Bob", false, "111", "222-3");
        for (long id : new long[] {none, one, two}) {
            shadowOf(gui).clickMenuItem(R.id.pick_contact);
            answer(0, Activity.RESULT_OK, new Intent().setData(
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
        }
        // The latest toast comes from the contact with no number.
        assertEquals(gui.getString(R.string.no_number_found), ShadowToast.getTextOfLatestToast());
        // Ann's single number goes in with everything but its digits dropped: +44 (20) 555 becomes
        // 4420555.
        assertEquals("4420555", gui.getNumberText());
        // Bob's two numbers bring up a chooser titled with his name; item 1 is 222-3, entered as
        // 2223.
        assertEquals("Bob", shadowOf(dialog()).getTitle().toString());
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("2223", gui.getNumberText());
        shadowOf(gui).clickMenuItem(R.id.call_log);
        // The call log answers request 2 with the number in its number extra.
        answer(2, Activity.RESULT_OK, new Intent().putExtra("number", "4477"));
        assertEquals("4477", gui.getNumberText());
    }

    @Test
    public void exitAndNoNetworkDialogs() {
        start("alice");
        // With no active network, an info message from the provider brings up a dialog whose OK
        // opens the wireless settings.
        shadowOf((ConnectivityManager) gui.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VoipProvider.getInstance(gui).sendInfo("offline");
        AppStart.idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started().getAction());
        // Back on the dialpad asks before exiting, and OK finishes the root activity.
        key(KeyEvent.KEYCODE_BACK);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(root.isFinishing());
    }

    @Test
    public void firstStartWithoutAccountLeadsToSignup() {
        // Static flag, set before start so it is already in place when the app starts with an
        // empty account.
        ITelMobileDialerGUI.firstRun = true;
        start("");
        // Request 1 is cancelled, a dialog's OK follows, then request 15 returns OK and the app
        // finishes.
        answer(1, Activity.RESULT_CANCELED, null);
        press(AlertDialog.BUTTON_POSITIVE);
        answer(15, Activity.RESULT_OK, null);
        assertTrue(root.isFinishing());
    }
}
