/*
 * Robolectric tests for the phonebook tab. They cover the contact list with its letter headers,
 * the side index, search, favourites and the contact details screen. Each test first inserts
 * contacts, then calls `open`, which sets the shared `root` and `book` fields. `open` must
 * therefore run before anything uses those fields. Because the list loaders query off the main
 * thread, every wait goes through `until`, which polls against a real-time deadline instead of a
 * fixed number of looper turns.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.phonebook.ShowDetailsActivity;
import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhonebookTest {
    /**
     * `root` and `book` stay null until `open` runs.
     */
    RootActivity root;
    Activity book;

    /** Starts the app signed in as 15550001 and opens the phonebook tab. */
    private void open() {
        // The tests expect the `ic_phonebook_inaani` icon only on numbers whose digits are
        // 15550001, the same as this user name.
        root = AppStart.start("15550001", "pw");
        book = AppStart.tab(root, 1);
        // Waiting for the first row means every test starts from a loaded list.
        waitFor(android.R.id.list, 1);
    }

    /** Waits for the list's loader to show at least n rows. */
    private ListView waitFor(int listId, int n) {
        // `listId` selects which list to watch: `android.R.id.list` for all contacts, or
        // `R.id.favorite` for favourites.
        ListView list = book.findViewById(listId);
        until(() -> list.getChildCount() >= n);
        return list;
    }

    /**
     * Runs the main looper, the clock moved on for the draws, until done holds: the loaders query on
     * a background thread, so the wait is bounded in real time (10 s), not in turns.
     */
    private static void until(BooleanSupplier done) {
        // 10_000_000_000 ns is 10 s. The loop stops early once `done` holds, and on timeout it
        // returns quietly, so the caller's next assertion reports the failure.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            SystemClock.sleep(20);
            AppStart.idle();
            // Parking for 1 ms of real time gives the background query thread a chance to finish
            // between looper turns.
            LockSupport.parkNanos(1_000_000);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int res(View row, int id) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contactsShowSectionsSearchAndSideIndex() {
        AppStart.addContact("bob", false, "555 0100");
        AppStart.addContact("Alice", false, "+1 555-0001");
        AppStart.addContact("Amy", false, "5550002");
        AppStart.addContact("2Pac", false, "5550003");
        // Of the six contacts, the one without a number and the one without a name do not appear,
        // which leaves four rows.
        AppStart.addContact("Nobody", false);
        AppStart.addContact(null, false, "5550005");
        open();
        ListView list = waitFor(android.R.id.list, 4);
        // The row order is 2Pac, Alice, Amy, bob. Sorting ignores case, so lower-case "bob" comes
        // last under "B".
        assertEquals(4, list.getCount());
        // "#" for a non-letter, one header per letter, case ignored
        String[] headers = {"#", "A", null, "B"};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            // Only the first row of each letter shows its header. Amy (row 2) shares "A" with
            // Alice, so her header is hidden.
            assertEquals(headers[i] != null, row.findViewById(R.id.head).getVisibility() == View.VISIBLE);
            if (headers[i] != null) {
                assertEquals(headers[i], text(row, R.id.header));
            }
        }
        assertEquals("Alice", text(list.getChildAt(1), R.id.tvName));
        // Alice's "+1 555-0001" has the digits 15550001 and gets the icon. Amy's 5550002 gets the
        // transparent one.
        assertEquals(R.drawable.ic_phonebook_inaani, res(list.getChildAt(1), R.id.callfree));
        assertEquals(R.drawable.ic_phonebook_transparent, res(list.getChildAt(2), R.id.callfree));
        assertEquals(R.drawable.pic_phonebook_no_image, res(list.getChildAt(0), R.id.contact_image));

        LinearLayout index = book.findViewById(R.id.side_index);
        // The side index holds one entry per section: "#", "A" and "B".
        assertEquals(3, index.getChildCount());
        assertEquals("B", ((TextView) index.getChildAt(2)).getText());
        // A touch on the last pixel row of the index picks the last letter, "B". That selects bob
        // at position 3 and shows "B" in the scroll label.
        float y = index.getHeight() - 1;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        AppStart.idle();
        assertEquals("B", ((TextView) book.findViewById(R.id.scroll_text)).getText().toString());
        assertEquals(3, list.getSelectedItemPosition());

        ((EditText) book.findViewById(R.id.searchText)).setText("am");
        until(() -> list.getChildCount() == 1);
        assertEquals("Amy", text(list.getChildAt(0), R.id.tvName));
        ((EditText) book.findViewById(R.id.searchText)).setText("a/m");
        // "a/m" matches nothing, so the list and the side index both empty. The wait checks their
        // combined size.
        until(() -> list.getCount() + index.getChildCount() == 0);
        assertEquals(0, list.getCount() + index.getChildCount());

        book.findViewById(R.id.add_contact).performClick();
        // Adding a contact hands off to an `ACTION_INSERT` intent.
        assertEquals(Intent.ACTION_INSERT, shadowOf((Activity) root).getNextStartedActivity().getAction());
        // Back on the phonebook moves root to tab 2 instead of closing the screen.
        book.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(2, root.getTabHost().getCurrentTab());
    }

    @Test
    public void favouritesShowStarredContactsWithPhoto() {
        // Only Zoe is starred, so she should be the single favourite and Yan should not appear.
        long zoe = AppStart.addContact("Zoe", true, "15550001");
        AppStart.addContact("Yan", false, "5550004");
        ContentValues photo = new ContentValues();
        photo.put(ContactsContract.Data.CONTACT_ID, zoe);
        photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 4x4 PNG is stored as the photo blob in a Data row tied to Zoe's contact id.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo);
        open();
        // Switching to favourites shows the favourites indicator and hides the contacts one.
        book.findViewById(R.id.favourites).performClick();
        assertEquals(View.VISIBLE, book.findViewById(R.id.favourites_indicator).getVisibility());
        assertEquals(View.INVISIBLE, book.findViewById(R.id.contacts_indicator).getVisibility());
        ListView favs = waitFor(R.id.favorite, 1);
        assertEquals(1, favs.getCount());
        View row = favs.getChildAt(0);
        assertEquals("Zoe", text(row, R.id.tvName));
        assertEquals(R.drawable.ic_phonebook_inaani, res(row, R.id.callfree));
        // The stored photo replaces the placeholder image.
        assertNotEquals(R.drawable.pic_phonebook_no_image, res(row, R.id.contact_image));
    }

    @Test
    public void detailsListNumbersToggleStarAndCall() {
        // Max has two numbers, and the first has the digits 15550001.
        AppStart.addContact("Max", false, "+1 (555) 0001", "555 0999");
        open();
        // Tapping a row's content starts the details screen with the name and a lookup key as
        // extras.
        waitFor(android.R.id.list, 1).getChildAt(0).findViewById(R.id.content).performClick();
        Intent opened = shadowOf((Activity) root).getNextStartedActivity();
        assertEquals("Max", opened.getStringExtra("name"));
        assertNotNull(opened.getStringExtra("lookup"));
        ShowDetailsActivity details = Robolectric.buildActivity(ShowDetailsActivity.class, opened).setup().get();
        AppStart.idle();
        assertEquals("Max", ((TextView) details.findViewById(R.id.display_name)).getText().toString());

        // Text sent through the provider's `sendInfo` shows in the details screen's info line.
        VoipProvider.getInstance(details).sendInfo("Hello");
        AppStart.idle();
        assertEquals("Hello", ((TextView) details.findViewById(R.id.info)).getText().toString());
        assertEquals(R.drawable.active, shadowOf(details.findViewById(R.id.registration_status).getBackground()).getCreatedFromResId());

        // The first star tap adds Max to favourites, where he then appears. The second tap removes
        // him again, and the button shows the star-off drawable.
        details.findViewById(R.id.fav).performClick();
        book.findViewById(R.id.favourites).performClick();
        assertEquals("Max", text(waitFor(R.id.favorite, 1).getChildAt(0), R.id.tvName));
        details.findViewById(R.id.fav).performClick();
        assertEquals(android.R.drawable.btn_star_big_off,
                shadowOf(details.findViewById(R.id.fav).getBackground()).getCreatedFromResId());

        ListView numbers = details.findViewById(R.id.phoneno);
        // One row per number. Max's second number, 555 0999, lacks the user's digits and so gets
        // the transparent icon.
        assertEquals(2, numbers.getChildCount());
        assertEquals("Mobile", text(numbers.getChildAt(0), R.id.type));
        assertEquals(R.drawable.ic_phonebook_transparent, res(numbers.getChildAt(1), R.id.callfree));
        // Choosing a number reveals the IM button next to the call button.
        numbers.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ims_button).getVisibility());
        // Calling finishes the details screen. Root starts the call screen with the digits of "+1
        // (555) 0001", which are "15550001".
        details.findViewById(R.id.call_button).performClick();
        AppStart.idle();
        assertTrue(details.isFinishing());
        Intent call = shadowOf((Activity) root).getNextStartedActivity();
        assertEquals(CallFrameGUIActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("15550001", call.getStringExtra("number"));
    }
}
