/*
 * Reads the typed address when the button is pressed and, only if it is not empty, starts a send
 * intent whose subject and body come from string resources.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** An email invite to the typed address, through a send chooser as sendEmailInvites opens it. */
final class EmailEntryListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity inviteFriendsActivity;
    private final EditText txtInput;

    EmailEntryListener(InviteFriendsActivity inviteFriendsActivity, EditText txtInput) {
        this.inviteFriendsActivity = inviteFriendsActivity;
        this.txtInput = txtInput;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        String email = this.txtInput.getText().toString();
        // Empty input starts nothing, so the dialog simply closes.
        if (email.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_SUBJECT, this.inviteFriendsActivity.getString(R.string.email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, this.inviteFriendsActivity.getString(R.string.email_content));
            // EXTRA_EMAIL takes an array of addresses; here it holds just the typed one.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
            this.inviteFriendsActivity.startActivity(intent);
        }
    }
}
