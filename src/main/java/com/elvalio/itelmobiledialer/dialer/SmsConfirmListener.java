/*
 * Passes the invite screen's selectedContactIds to its sendSmsInvites. The field is read at click
 * time, so selections made after this listener was built are included.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class SmsConfirmListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity inviteFriendsActivity;

    SmsConfirmListener(InviteFriendsActivity inviteFriendsActivity) {
        this.inviteFriendsActivity = inviteFriendsActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.inviteFriendsActivity.sendSmsInvites(this.inviteFriendsActivity.selectedContactIds);
    }
}
