/*
 * Swaps the call screen's DTMF pad button to its closed icon when the pad reports that it has
 * closed. The open listener does the reverse, so the two together keep the button icon in step
 * with the pad.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.OnDtmfPadClosedListener;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class CallFrameDtmfCloseListener implements OnDtmfPadClosedListener {
    final CallFrameGUIActivity callFrameActivity;

    CallFrameDtmfCloseListener(CallFrameGUIActivity callFrameActivity) {
        this.callFrameActivity = callFrameActivity;
    }

    @Override
    public final void onDtmfPadClosed() {
        this.callFrameActivity.dtmfPadButton.setImageResource(R.drawable.ic_callframe_dtmfpad_close);
    }
}
