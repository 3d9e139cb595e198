/*
 * Button of a confirmation dialog: sends email invites to the contacts in the activity's
 * selectedContactIds, read when the button is pressed, not when the listener was made.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class EmailConfirmListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity inviteFriendsActivity;

    EmailConfirmListener(InviteFriendsActivity inviteFriendsActivity) {
        this.inviteFriendsActivity = inviteFriendsActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.inviteFriendsActivity.sendEmailInvites(this.inviteFriendsActivity.selectedContactIds);
    }
}
