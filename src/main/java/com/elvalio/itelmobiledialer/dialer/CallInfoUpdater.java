/*
 * Runnable that writes a fixed rate and duration into the dialer screen's two text views, each
 * prefixed with its localized label. It must run on the UI thread because it sets view text.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class CallInfoUpdater implements Runnable {
    final ITelMobileDialerGUI gui;
    private final String rateText;
    private final String durationText;

    CallInfoUpdater(ITelMobileDialerGUI gui, String rate, String duration) {
        this.gui = gui;
        this.rateText = rate;
        this.durationText = duration;
    }

    public final void run() {
        // Label and value are joined with no separator, so any spacing has to come from the string
        // resource or the value itself.
        this.gui.rateView.setText(this.gui.getString(R.string.rate) + this.rateText);
        this.gui.durationView.setText(this.gui.getString(R.string.duration) + this.durationText);
    }
}
