/*
 * Runs the app under Robolectric from three starting accounts and checks the root tab screen
 * through assertShown. A saved account registers and gets an IM screen as the tab at index 3. An
 * empty account is refused and gets the options screen there. On a first start, an account saved
 * in the options screen registers at once, and a call can then be placed.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialer.Options;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Expects five tabs with the dialpad (index 2) current. It then compares the info text with a
     * string resource, and the registration icon with the drawable resource its background was
     * created from.
     */
    private static void assertShown(RootActivity root, int info, int icon) {
        assertEquals(5, root.getTabHost().getTabWidget().getTabCount());
        assertEquals(2, root.getTabHost().getCurrentTab());
        assertTrue(root.getCurrentActivity() instanceof ITelMobileDialerGUI);
        assertEquals(root.getString(info), ((TextView) root.findViewById(R.id.info)).getText().toString());
        assertEquals(icon, shadowOf(root.findViewById(R.id.registration_status).getBackground()).getCreatedFromResId());
    }

    @Test
    public void savedAccountSignsInWithImTab() {
        RootActivity root = AppStart.start("alice", "secret");
        assertShown(root, R.string.registered, R.drawable.active);
        assertTrue(AppStart.tab(root, 3) instanceof IMSFragmentActivity);
    }

    @Test
    public void noAccountIsRefusedWithOptionsTab() {
        RootActivity root = AppStart.start("", "");
        assertShown(root, R.string.not_registered, R.drawable.inactive);
        assertTrue(AppStart.tab(root, 3) instanceof Options);
    }

    @Test
    public void accountSavedInOptionsAtFirstStartSignsInAtOnce() {
        // With firstRun set, the dialpad must have started an activity for a result, and that
        // intent is built into a live Options activity.
        ITelMobileDialerGUI.firstRun = true;
        RootActivity root = AppStart.start("", "");
        ITelMobileDialerGUI pad = (ITelMobileDialerGUI) root.getCurrentActivity();
        Options options = Robolectric.buildActivity(Options.class,
                shadowOf(pad).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) options.findViewById(R.id.username)).setText("dana77");
        ((EditText) options.findViewById(R.id.password)).setText("pw-dana");
        options.findViewById(R.id.save).performClick();
        // Lets the pending work run so that the saved account's registration reaches the screen
        // before it is checked.
        AppStart.idle();
        assertShown(root, R.string.registered, R.drawable.active);
        pad.setNumberText("4930123456");
        pad.findViewById(R.id.call).performClick();
        // The call shows up as an activity started from the root, carrying the dialled number as
        // its "number" extra.
        assertEquals("4930123456", shadowOf((Activity) root).getNextStartedActivity().getStringExtra("number"));
    }
}
