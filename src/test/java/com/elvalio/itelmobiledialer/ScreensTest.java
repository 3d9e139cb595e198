/*
 * Robolectric tests for screens reached from the More tab (invite friends, about, options), signup
 * from the dialpad, and the call log. `open` builds whatever activity another one has just
 * started, after checking its class, so each test follows the app's own navigation. `press`
 * selects list rows and then clicks a button. `ok` fills the latest input dialog, if there is a
 * field, and confirms it. Contacts are inserted through `AppStart` before the screen starts, so
 * its list already holds them.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.text.InputType;
import android.widget.*;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.dialer.*;
import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Creates the activity that `from` has just started. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the class first turns a wrong navigation into a clear failure instead of a cast
        // or build error.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static <T extends Activity> T fromMore(RootActivity root, int entry, Class<T> cls) {
        // Tab 4 holds the More entries.
        Activity more = AppStart.tab(root, 4);
        more.findViewById(entry).performClick();
        return open(more, cls);
    }

    private static void press(Activity a, int id, int... rows) {
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // Each given position is clicked as a list item, with its own adapter id, before the
        // button is pressed.
        for (int r : rows) list.performItemClick(null, r, list.getItemIdAtPosition(r));
        a.findViewById(id).performClick();
        AppStart.idle();
    }

    /** Types into the input dialog (or none) and presses its positive button. */
    private static EditText ok(String typed) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The input field is the first child of the dialog's custom frame. Passing null skips the
        // lookup, so confirm-only dialogs work and the method returns null.
        EditText field = typed == null ? null : (EditText) ((FrameLayout) d.findViewById(android.R.id.custom)).getChildAt(0);
        if (field != null) field.setText(typed);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        return field;
    }

    @Test
    public void smsInvitesSelectedContactsSkippingNoNumber() {
        AppStart.addContact("Ann", false, "5551");
        AppStart.addContact("Bob", false);
        AppStart.addContact("Cid", false, "5553");
        InviteFriendsActivity invite = fromMore(AppStart.start("alice", "secret"), R.id.invite_friends, InviteFriendsActivity.class);
        final List<String> sent = new ArrayList<String>();
        // Each invite SMS goes out as a local dialer broadcast whose "to1" extra holds the
        // recipients, and this receiver collects them.
        LocalBroadcastManager.getInstance(invite).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                sent.addAll(Arrays.asList(i.getStringArrayExtra("to1")));
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        // Rows 0, 1 and 2 are Ann, Bob and Cid. Bob has no number, so only 5551 and 5553 are sent.
        press(invite, R.id.invite_sms, 0, 1, 2);
        ok(null);
        assertEquals(Arrays.asList("5551", "5553"), sent);
        // The info line reports the last recipient.
        assertEquals("SMS sent to 5553", ((TextView) invite.findViewById(R.id.info)).getText().toString());
        shadowOf(invite).clickMenuItem(R.id.send_sms);
        // The menu entry asks for a number, and the invite text is the `sms_content` string.
        ok("5559");
        assertEquals(Arrays.asList("5551", "5553", "5559"), sent);
        assertEquals(invite.getString(R.string.sms_content), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The manager's receiver map is read by reflection so registrations can be counted.
        Map receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(invite), "mReceivers");
        int open = receivers.size();
        Robolectric.buildActivity(InviteFriendsActivity.class).setup().destroy();
        // Creating and destroying another invite screen leaves the count unchanged, which checks
        // that it unregisters its receiver.
        assertEquals(open, receivers.size());
    }

    @Test
    public void emailInvitesSelectedContactsWithEmail() {
        AppStart.addContact("Ann", false, "5551");
        AppStart.addEmail(AppStart.addContact("Bob", false), "bob@example.com");
        InviteFriendsActivity invite = fromMore(AppStart.start("alice", "secret"), R.id.invite_friends, InviteFriendsActivity.class);
        // Ann has no email, so a toast appears and no dialog opens.
        press(invite, R.id.invite_email, 0);
        assertEquals(invite.getString(R.string.no_email_alert), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        press(invite, R.id.invite_email, 1);
        ok(null);
        // Bob's address arrives in `EXTRA_EMAIL` of the started intent after the confirmation.
        assertArrayEquals(new String[] {"bob@example.com"}, shadowOf(invite).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
        shadowOf(invite).clickMenuItem(R.id.send_email);
        // Masking with `TYPE_MASK_CLASS` isolates the input class bits, which must be plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, ok("cy@example.com").getInputType() & InputType.TYPE_MASK_CLASS);
        assertArrayEquals(new String[] {"cy@example.com"}, shadowOf(invite).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void signupFailsOnUnknownPinThenSucceedsOnRequest() {
        // Empty credentials start the app signed out. Tab 2 is the dialpad.
        ITelMobileDialerGUI pad = (ITelMobileDialerGUI) AppStart.tab(AppStart.start("", ""), 2);
        pad.showDialog(13);
        // Accepting dialog 13 leads to `SignupActivity`.
        ok(null);
        SignupActivity signup = open(pad, SignupActivity.class);
        SharedPreferences prefs = signup.getSharedPreferences("MobileDialer", 0);
        ((EditText) signup.findViewById(R.id.phone_number)).setText("5550100");
        // An incoming-SMS broadcast built from the signup token and "1234" stores that PIN as
        // `TEMP_PIN`.
        signup.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                new Object[] {VoipProvider.deliverPdu(signup.getString(R.string.signup_sms_token), "1234")}));
        AppStart.idle();
        assertEquals("1234", prefs.getString("TEMP_PIN", null));
        // Nine seconds on the main looper yield the `invalid_password` toast and remove
        // `TEMP_PIN`, while signup stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(signup.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("TEMP_PIN"));
        assertFalse(signup.isFinishing());
        // Pressing signup then succeeds. The screen finishes with `RESULT_OK`, stores the phone
        // number as the user name, and stores a four-digit password.
        signup.findViewById(R.id.signup).performClick();
        AppStart.idle();
        assertEquals(signup.getString(R.string.signup_success), ShadowToast.getTextOfLatestToast());
        assertTrue(signup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertEquals("5550100", prefs.getString("username", ""));
        assertTrue(prefs.getString("password", "").matches("\\d{4}"));
    }

    @Test
    public void optionsSaveAccountAndAlwaysAskAsDialpadReads() {
        RootActivity root = AppStart.start("", "");
        AboutActivity about = fromMore(root, R.id.about, AboutActivity.class);
        // About shows version "1.0".
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        Options options = fromMore(root, R.id.options, Options.class);
        ((EditText) options.findViewById(R.id.username)).setText("bob");
        ((EditText) options.findViewById(R.id.password)).setText("pw");
        ((RadioButton) options.findViewById(R.id.always_ask_yes)).setChecked(true);
        // Saving finishes Options with `RESULT_OK`.
        options.findViewById(R.id.save).performClick();
        assertTrue(options.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        // A freshly built root reads the saved user name, which shows the settings persisted.
        ITelMobileDialerGUI pad = (ITelMobileDialerGUI) AppStart.tab(Robolectric.buildActivity(RootActivity.class).setup().get(), 2);
        assertEquals("bob", pad.prefs.getString("username", ""));
        pad.setNumberText("4420");
        // With always-ask set, calling 4420 opens the call-routing dialog instead of dialing.
        pad.findViewById(R.id.call).performClick();
        assertEquals(pad.getString(R.string.call_routing_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void callLogListsCallsNewestFirstAndHandsBackTapped() {
        RootActivity root = AppStart.start("alice", "secret");
        // Two calls are made, and the second is never ended. The log lists the newest, 4422,
        // first.
        root.makeCall("4411", 1);
        root.endCall();
        root.makeCall("4422", 1);
        CallLogActivity tab = (CallLogActivity) AppStart.tab(root, 0);
        assertEquals("4422", tab.getListAdapter().getItem(0));
        assertEquals("4411", tab.getListAdapter().getItem(1));
        ITelMobileDialerGUI pad = (ITelMobileDialerGUI) AppStart.tab(root, 2);
        // The dialpad menu opens the log as a separate activity.
        shadowOf(pad).clickMenuItem(R.id.call_log);
        CallLogActivity log = open(pad, CallLogActivity.class);
        // Tapping row 1 finishes the log and hands back 4411 as the result's "number" extra.
        log.getListView().performItemClick(null, 1, 1);
        assertTrue(log.isFinishing());
        assertEquals("4411", shadowOf(log).getResultIntent().getStringExtra("number"));
    }
}
