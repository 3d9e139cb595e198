/*
 * Removing dialog 104, rather than dismissing it, makes the activity build a new one on the next
 * showDialog, so the old input view is not reused.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Drops the input dialog with its text. */
final class EmailEntryCancelListener implements DialogInterface.OnCancelListener {
    final InviteFriendsActivity inviteFriendsActivity;

    EmailEntryCancelListener(InviteFriendsActivity inviteFriendsActivity) {
        this.inviteFriendsActivity = inviteFriendsActivity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.inviteFriendsActivity.removeDialog(104);
    }
}
