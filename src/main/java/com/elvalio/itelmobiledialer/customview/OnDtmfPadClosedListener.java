/*
 * Called by DtmfPad.toggle right after the keypad is hidden.
 */
package com.elvalio.itelmobiledialer.customview;

public interface OnDtmfPadClosedListener {
    void onDtmfPadClosed();
}
