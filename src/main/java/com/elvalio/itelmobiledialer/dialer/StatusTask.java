/*
 * Sets the invite screen's info TextView to the given text. As a Runnable it can be posted to the
 * UI thread, the only thread allowed to touch views.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.TextView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class StatusTask implements Runnable {
    final InviteFriendsActivity inviteFriendsActivity;
    private final String text;

    StatusTask(InviteFriendsActivity inviteFriendsActivity, String text) {
        this.inviteFriendsActivity = inviteFriendsActivity;
        this.text = text;
    }

    /**
     * The view is looked up on every run, so it is found only while the current layout holds
     * R.id.info.
     */
    public final void run() {
        ((TextView) this.inviteFriendsActivity.findViewById(R.id.info)).setText(this.text);
    }
}
