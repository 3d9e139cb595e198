/*
 * Broadcast receiver that drives the call screen from intents carrying string extras, checked in
 * order: a duration update, then a status text, then finish or stop requests. Only the first of
 * duration and status that is present gets handled. A status text also changes call state when it
 * matches the localized connected or call-end strings, ignoring case. On connect it also starts
 * quality checks and the quality timer, and shows the quality panel.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.media.MediaQuality;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class CallStatusReceiver extends BroadcastReceiver {
    final CallFrameGUIActivity callFrameActivity;

    CallStatusReceiver(CallFrameGUIActivity callFrameActivity) {
        this.callFrameActivity = callFrameActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        // Duration takes priority: an intent carrying both duration and status updates only the
        // duration view.
        String display_duration = intent.getStringExtra("display_duration");
        if (display_duration != null) {
            this.callFrameActivity.durationView.setText(display_duration);
            return;
        }
        String display_status = intent.getStringExtra("display_status");
        if (display_status != null) {
            this.callFrameActivity.statusView.setText(display_status);
            // The status is compared with resource strings, so the sender must broadcast the same
            // localized text for these branches to fire.
            if (display_status.equalsIgnoreCase(this.callFrameActivity.getString(R.string.connected))) {
                this.callFrameActivity.onCallConnected();
            } else if (display_status.equalsIgnoreCase(this.callFrameActivity.getString(R.string.call_end))) {
                this.callFrameActivity.closeCallFrame();
            }
            // This is checked again after the branch above, so a connected status first runs
            // onCallConnected and then starts quality monitoring.
            if (display_status.equalsIgnoreCase(this.callFrameActivity.getString(R.string.connected))) {
                MediaQuality.startQualityCheck();
                this.callFrameActivity.qualityTimer.start();
                this.callFrameActivity.qualityLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Reached only when neither display extra is present; either extra closes the call frame,
        // and an intent carrying both closes it twice.
        if (intent.getStringExtra("call_finish") != null) {
            this.callFrameActivity.closeCallFrame();
        }
        if (intent.getStringExtra("stop_dialogue") != null) {
            this.callFrameActivity.closeCallFrame();
        }
    }
}
