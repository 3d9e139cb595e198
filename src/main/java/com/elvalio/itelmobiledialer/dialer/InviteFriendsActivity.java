/*
 * Shows the invite-friends pages from `InvitePagerAdapter` in a `ViewPager` and turns chosen
 * contact ids into SMS or email invitations. SMS recipients go out as a local broadcast with the
 * dialer's GUI action, while email opens a send intent. The status line and the registration
 * indicator are updated through tasks posted to `uiHandler`. Dialogs 101 to 104 confirm sending or
 * ask for a number or email.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.itelmobiledialer.util.ContactPhotoLoader;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.util.ArrayList;

public class InviteFriendsActivity extends FragmentActivity {
	private ViewPager pager;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	private Handler uiHandler;
	private BroadcastReceiver dialpadReceiver = new InviteReceiver(this);
	/**
	 * A raw list of contact ids, cast to `Long` when read. Dialog 102 reads it, so it must be set
	 * before that dialog is shown.
	 */
	ArrayList selectedContactIds;

	/**
	 * For each contact, the phone table is queried and only the first number in localized
	 * ascending order is used. Contacts with no phone number are skipped, and no broadcast is sent
	 * when none remain.
	 */
	void sendSmsInvites(ArrayList contactIds) {
		ArrayList<String> numbers = new ArrayList<String>();
		for (int i = 0; i < contactIds.size(); i++)
		{
			long contactId = (Long) contactIds.get(i);
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] projection = {"_id", "contact_id", "data1", "data2"};
			// The id is a long, so the concatenated selection holds only digits.
			String selection = "contact_id = '" + contactId + "'";
			Cursor cursor = getContentResolver().query(uri, projection, selection, null, "data1 COLLATE LOCALIZED ASC");
			Log.d("result found", "" + cursor.getCount());
			int columnIndex = cursor.getColumnIndex("data1");
			String number;
			if (cursor.moveToNext()) {
				number = cursor.getString(columnIndex);
			} else {
				number = null;
			}
			cursor.close();
			if (number != null)
				numbers.add(number);
		}
		if (numbers.size() != 0)
		{
			String[] recipients = numbers.toArray(new String[numbers.size()]);
			// Carries a "sendsms" marker, the recipients array under "to1", and the message body
			// under "compose".
			Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
			intent.putExtra("sendsms", "");
			intent.putExtra("to1", recipients);
			intent.putExtra("compose", getString(R.string.sms_content));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	/**
	 * Collects one email per contact, skips contacts without one, and starts the send intent only
	 * if at least one address was found.
	 */
	void sendEmailInvites(ArrayList contactIds) {
		ArrayList<String> emails = new ArrayList<String>();
		for (int i = 0; i < contactIds.size(); i++)
		{
			String email = ContactPhotoLoader.getEmail(this, (Long) contactIds.get(i));
			if (email != null)
				emails.add(email);
		}
		if (emails.size() != 0)
		{
			String[] recipients = emails.toArray(new String[emails.size()]);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_content));
			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
			startActivity(intent);
		}
	}
	
	public final void showStatus(String text) {
		// Each call posts a new task holding its own text, so calls in quick succession do not
		// overwrite each other.
		uiHandler.post(new StatusTask(this, text));		
	}

	public final void setActiveIndicator(boolean active) {
		int imgId = active ? R.drawable.active : R.drawable.inactive;
		uiHandler.post(new IndicatorTask(this, imgId));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_friends_main_layout);
		pager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new InvitePagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// Created before `showStatus` and `setActiveIndicator` below, since both post to it; the
		// no-argument constructor binds to this thread's looper.
		uiHandler = new Handler();
		LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
		// Static value set by the dialpad; it is null if no number has been set in this process.
		showStatus(ITelMobileDialerGUI.lastNumber);
		setActiveIndicator(SignallingState.registered);
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 101:
		{
			return new AlertDialog.Builder(this).
			setIcon(R.drawable.icon).
			setMessage(getString(R.string.send_sms_confirmation)).
			setTitle(getString(R.string.send_sms_title)).
			setPositiveButton(getString(R.string.yes_button), new SmsConfirmListener(this)).
			setNegativeButton(getString(R.string.no_button), null).create();
		}
		case 102:
		{
			// The email list is rebuilt only to check that at least one address exists. When none
			// is found, a toast is shown and the method returns null, so no dialog opens.
			ArrayList<String> emails = new ArrayList<String>();
			for(int i = 0; i<selectedContactIds.size(); i++)
			{
				String email = ContactPhotoLoader.getEmail(this, (Long)selectedContactIds.get(i));
				if(email != null)
					emails.add(email);
			}
			if(emails.size() == 0)
			{
				Toast.makeText(this, getString(R.string.no_email_alert), 2000).show();
				break;
			}
			else
			{
			return new AlertDialog.Builder(this).
			setIcon(R.drawable.icon).
			setMessage(getString(R.string.send_email_confirmation)).
			setTitle(getString(R.string.send_email_title)).
			setPositiveButton(getString(R.string.yes_button), new EmailConfirmListener(this)).
			setNegativeButton(getString(R.string.no_button), null).create();
			}
		}
		case 103:
		{
			String dialogTitle = getString(R.string.enter_number_title);
			String numberHint = getString(R.string.enter_number_content);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon)
			.setTitle(dialogTitle);
			final EditText txtInput = new EditText(this);
			txtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtInput.setHint(numberHint);
			builder.setPositiveButton(android.R.string.ok, 
					new NumberEntryListener(this, txtInput));
			builder.setOnCancelListener(new NumberEntryCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.setView(txtInput, 10, 10, 10, 10);
			return dialog;
		}
		case 104:
		{
			String dialogTitle = getString(R.string.enter_email_title);
			String numberHint = getString(R.string.enter_number_content);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon)
			.setTitle(dialogTitle);
			final EditText txtInput = new EditText(this);
			txtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			txtInput.setHint(numberHint);
			builder.setPositiveButton(android.R.string.ok, 
					new EmailEntryListener(this, txtInput));
			builder.setNegativeButton(R.string.cancel, new EmailEntryNegativeListener(this));
			builder.setOnCancelListener(new EmailEntryCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.setView(txtInput, 10, 10, 10, 10);
			return dialog;
		}
		}
		return null;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.send_sms:
	        	// Removing the dialog first makes each open build a fresh dialog with an empty
	        	// input field.
	        	removeDialog(103);
	        	showDialog(103);
	            break;
	        case R.id.send_email:
	        	// The same rebuild applies to the email entry dialog.
	        	removeDialog(104);
	        	showDialog(104);
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
