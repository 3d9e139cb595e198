/*
 * Reads the number typed into the given EditText. If it is not empty, sends a local dialer GUI
 * broadcast asking for an SMS with the sms_content string to that one number.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** An SMS invite to the typed number, through the dialer GUI's "sendsms" as sendSmsInvites sends it. */
final class NumberEntryListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity inviteFriendsActivity;
    private final EditText txtInput;

    NumberEntryListener(InviteFriendsActivity inviteFriendsActivity, EditText txtInput) {
        this.inviteFriendsActivity = inviteFriendsActivity;
        this.txtInput = txtInput;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        String number = this.txtInput.getText().toString();
        // An empty field sends nothing. The text is not trimmed, so input of only spaces still
        // goes out as a number.
        if (number.length() != 0) {
            Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
            intent.putExtra("sendsms", "");
            // Recipients go as a String array, here holding only the typed number.
            intent.putExtra("to1", new String[] {number});
            intent.putExtra("compose", this.inviteFriendsActivity.getString(R.string.sms_content));
            // LocalBroadcastManager delivers only to receivers inside this app's process.
            LocalBroadcastManager.getInstance(this.inviteFriendsActivity).sendBroadcast(intent);
        }
    }
}
