/*
 * Swaps the call screen's DTMF pad button to its open icon when the pad reports that it has
 * opened. Paired with the close listener, it keeps the button icon matching the pad's state.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.OnDtmfPadOpenedListener;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class CallFrameDtmfOpenListener implements OnDtmfPadOpenedListener {
    final CallFrameGUIActivity callFrameActivity;

    CallFrameDtmfOpenListener(CallFrameGUIActivity callFrameActivity) {
        this.callFrameActivity = callFrameActivity;
    }

    @Override
    public final void onDtmfPadOpened() {
        this.callFrameActivity.dtmfPadButton.setImageResource(R.drawable.ic_callframe_dtmfpad_open);
    }
}
