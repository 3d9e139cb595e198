/*
 * Passes status broadcasts that carry DialpadReceiver.INFO to the invite screen, which then
 * updates its info text and its registration icon from the same intent.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The status messages (DialpadReceiver's) on the invite screen: the info text and registration icon. */
final class InviteReceiver extends BroadcastReceiver {
    final InviteFriendsActivity inviteFriendsActivity;

    InviteReceiver(InviteFriendsActivity inviteFriendsActivity) {
        this.inviteFriendsActivity = inviteFriendsActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        String info = intent.getStringExtra(DialpadReceiver.INFO);
        // Intents without the info extra are ignored, so the icon changes only together with a
        // text. A missing REGISTERED extra counts as not registered.
        if (info != null) {
            this.inviteFriendsActivity.showStatus(info);
            this.inviteFriendsActivity.setActiveIndicator(intent.getBooleanExtra(DialpadReceiver.REGISTERED, false));
        }
    }
}
