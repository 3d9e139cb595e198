/*
 * Sets the background of the registration_status view in InviteFriendsActivity to the drawable
 * given at construction. As a Runnable it can be posted, so the change runs on whichever thread
 * runs the task.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.ImageView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class IndicatorTask implements Runnable {
    final InviteFriendsActivity inviteFriendsActivity;
    private final int imageResId;

    IndicatorTask(InviteFriendsActivity inviteFriendsActivity, int imgResId) {
        this.inviteFriendsActivity = inviteFriendsActivity;
        this.imageResId = imgResId;
    }

    public final void run() {
        ((ImageView) this.inviteFriendsActivity.findViewById(R.id.registration_status)).setBackgroundResource(this.imageResId);
    }
}
