/*
 * Removes the invite screen's managed dialog 103 instead of only dismissing it, so the next
 * showDialog(103) builds a new dialog and does not reuse this one with its typed text.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/** Drops the input dialog with its text. */
final class NumberEntryCancelListener implements DialogInterface.OnCancelListener {
    final InviteFriendsActivity inviteFriendsActivity;

    NumberEntryCancelListener(InviteFriendsActivity inviteFriendsActivity) {
        this.inviteFriendsActivity = inviteFriendsActivity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.inviteFriendsActivity.removeDialog(103);
    }
}
