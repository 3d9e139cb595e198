/*
 * Called by DtmfPad.toggle right after the keypad is shown.
 */
package com.elvalio.itelmobiledialer.customview;

public interface OnDtmfPadOpenedListener {
    void onDtmfPadOpened();
}
