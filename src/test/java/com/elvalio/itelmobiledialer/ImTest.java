/*
 * Robolectric tests for the instant-messaging tab and the message screen. The four presence check
 * boxes are covered, along with the saved status and the status-note dialog. The message screen is
 * covered in both SMS and IM mode. `imTab` stores a status in the "MobileDialer" preferences
 * before the app starts, so each test controls what the tab restores. `checked` turns the check
 * boxes into an index and fails if more than one is checked. `openMessages` drives the root
 * activity through a local broadcast and then builds the screen that root started.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.itelmobiledialer.ims.SendMessageActivity;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImTest {
    /**
     * The order fixes what `checked` returns: 0 available, 1 busy, 2 away, 3 offline. An assertion
     * such as `checked(im) == 3` therefore means offline.
     */
    private static final int[] CHECKS = {R.id.ims_status_available_chek, R.id.ims_status_busy_chek,
            R.id.ims_status_away_chek, R.id.ims_status_offline_chek};

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity imTab(String savedStatus) {
        // `commit()` writes synchronously, so the saved status is in place before the app starts
        // and the tab reads it when created.
        prefs().edit().putString("presence_status", savedStatus).commit();
        // Tab index 3 is the IM tab, as the next assertion checks.
        Activity im = AppStart.tab(AppStart.start("alice", "pw"), 3);
        assertTrue(im instanceof IMSFragmentActivity);
        return im;
    }

    /** The one check that is checked, or -1. */
    private static int checked(Activity im) {
        int found = -1;
        for (int i = 0; i < 4; i++) {
            if (((CheckedTextView) im.findViewById(CHECKS[i])).isChecked()) {
                // A second checked box fails here. For example, if busy and away were both
                // checked, `found` is already 1 when index 2 is reached, and the assertion fails.
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    private static SendMessageActivity openMessages(RootActivity root, String extra, String number) {
        // The extra's key chooses the mode ("startsms" or "startims"), and its value is the number
        // or contact. Root answers by starting an activity, which is read back below.
        LocalBroadcastManager.getInstance(root).sendBroadcast(
                new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra(extra, number));
        AppStart.idle();
        SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class,
                shadowOf((Activity) root).getNextStartedActivity()).setup().get();
        AppStart.idle();
        return screen;
    }

    @Test
    public void choosingAStatusAndPostingANotePublishesAndSavesThem() {
        RootActivity root = AppStart.start("alice", "pw");
        Activity im = AppStart.tab(root, 3);
        // With no saved status, a fresh start shows available (index 0).
        assertEquals(0, checked(im));
        assertEquals("Available", text(im, R.id.ims_status_current_state));

        im.findViewById(R.id.ims_status_busy_chek).performClick();
        AppStart.idle();
        assertEquals(1, checked(im));
        assertEquals("Busy", text(im, R.id.ims_status_current_state));
        // The saved value is the lower-case "busy", while the label reads "Busy". The root's info
        // line shows the saved form.
        assertEquals("busy", prefs().getString("presence_status", null));
        assertEquals("Status busy", text(root, R.id.info));

        im.findViewById(R.id.ims_status_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Out :) back ;)");
        // The negative button throws the typed note away, so the status text stays empty.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("", text(im, R.id.ims_status_textview));

        im.findViewById(R.id.ims_status_layout).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Out :) back ;)");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // The positive button saves the note under "presence_note". The info line joins status and
        // note with ": ".
        assertEquals("Out :) back ;)", prefs().getString("presence_note", null));
        assertEquals("Status busy: Out :) back ;)", text(root, R.id.info));
        assertEquals("Status posted", ShadowToast.getTextOfLatestToast());
        Spanned note = (Spanned) ((TextView) im.findViewById(R.id.ims_status_textview)).getText();
        // Each of the two smileys, ":)" and ";)", is drawn as an ImageSpan, giving exactly 2
        // spans.
        assertEquals(2, note.getSpans(0, note.length(), ImageSpan.class).length);
    }

    @Test
    public void savedStatusIsRestoredAndOnlyOneCheckStaysChecked() {
        // A saved "closed" restores as offline, index 3.
        Activity im = imTab("closed");
        assertEquals(3, checked(im));
        assertEquals("Offline", text(im, R.id.ims_status_current_state));
        // Clicking the box that is already checked leaves it checked instead of clearing it.
        im.findViewById(R.id.ims_status_offline_chek).performClick();
        assertEquals(3, checked(im));
        im.findViewById(R.id.ims_status_away_chek).performClick();
        assertEquals(2, checked(im));
        assertEquals("Away", text(im, R.id.ims_status_current_state));

        // "invisible" matches none of the four boxes, so nothing is checked and the label is
        // empty.
        im = imTab("invisible");
        assertEquals(-1, checked(im));
        assertEquals("", text(im, R.id.ims_status_current_state));
    }

    @Test
    public void sendMessageScreenSendsAndOffersOptions() {
        RootActivity root = AppStart.start("alice", "pw");
        SendMessageActivity sms = openMessages(root, "startsms", "555");
        assertEquals("555", text(sms, R.id.send_to));
        // The screen's registration indicator is expected to show the `active` drawable.
        assertEquals(R.drawable.active, shadowOf(sms.findViewById(R.id.registration_status).getBackground())
                .getCreatedFromResId());
        View pad = sms.findViewById(R.id.emo_pad);
        EditText message = (EditText) sms.findViewById(R.id.message);
        message.setText("Hi ");
        sms.findViewById(R.id.emo_button).performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        ((ViewGroup) pad).getChildAt(0).performClick();
        message.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.GONE, pad.getVisibility());
        sms.findViewById(R.id.send_button).performClick();
        AppStart.idle();
        assertEquals("555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Hi :)", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("SMS sent to 555", text(sms, R.id.info));
        // The field is cleared after a successful send, which is why the next click finds it
        // empty.
        assertEquals("", message.getText().toString());
        String shown = text(sms, R.id.messages);
        sms.findViewById(R.id.send_button).performClick(); // an empty field: nothing sent, nothing added
        AppStart.idle();
        assertEquals(shown, text(sms, R.id.messages));

        // Tapping the recipient opens the options overlay. For a plain number, SMS is offered and
        // adding a contact is not.
        sms.findViewById(R.id.send_to).performClick();
        assertEquals(View.VISIBLE, sms.findViewById(R.id.options_overlay).getVisibility());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.sms_button).getVisibility());
        assertEquals(View.GONE, sms.findViewById(R.id.add_contact_button).getVisibility());
        // The call button closes the overlay, and root starts the call screen with the same
        // number.
        sms.findViewById(R.id.call_button).performClick();
        AppStart.idle();
        assertEquals(View.GONE, sms.findViewById(R.id.options_overlay).getVisibility());
        Intent call = shadowOf((Activity) root).getNextStartedActivity();
        assertEquals(CallFrameGUIActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("555", call.getStringExtra("number"));

        // In IM mode, sending to "bob" fails with an offline notice.
        SendMessageActivity ims = openMessages(root, "startims", "bob");
        ((EditText) ims.findViewById(R.id.message)).setText("yo");
        ims.findViewById(R.id.send_button).performClick();
        AppStart.idle();
        assertEquals("Message not delivered: bob is offline", text(ims, R.id.info));
        // The last SMS is still the earlier one, so the IM send did not go out as an SMS.
        assertEquals("Hi :)", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
