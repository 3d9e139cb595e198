/*
 * Negative button of the same dialog 104 that EmailEntryCancelListener handles; both remove it, so
 * cancelling and pressing this button leave the activity in the same state.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Drops the input dialog with its text. */
final class EmailEntryNegativeListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity inviteFriendsActivity;

    EmailEntryNegativeListener(InviteFriendsActivity inviteFriendsActivity) {
        this.inviteFriendsActivity = inviteFriendsActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.inviteFriendsActivity.removeDialog(104);
    }
}
