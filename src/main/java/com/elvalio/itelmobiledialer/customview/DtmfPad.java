/*
 * Builds a twelve-key grid in four rows of three, in the order of KEYS, with this view as every
 * key's click listener. toggle flips visibility and then calls the matching listener, so both
 * setters have to run before the first toggle. A key press plays the key's tone through a new
 * DtmfPlayer and broadcasts "dtmf_" plus the digit under "from_call" on the dialer GUI action,
 * where DialerGuiReceiver passes it to the provider's control.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvalio.itelmobiledialer.util.DtmfPlayer;

/** The in-call keypad: opens and closes; a key plays its tone and sends its digit to the call. */
public final class DtmfPad extends LinearLayout implements View.OnClickListener {
    private static final String KEYS = "123456789*0#";
    private OnDtmfPadOpenedListener openedListener;
    private OnDtmfPadClosedListener closedListener;

    public DtmfPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            // A new row starts at keys 0, 3, 6 and 9, giving "123", "456", "789" and "*0#"; row is
            // set at i = 0, before the first key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(KEYS.substring(i, i + 1));
            key.setOnClickListener(this);
            // Zero width with weight 1 splits each row's width equally among its three keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnDtmfPadOpenedListener(OnDtmfPadOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnDtmfPadClosedListener(OnDtmfPadClosedListener listener) {
        closedListener = listener;
    }

    /**
     * The listeners are called without a null check, so both need to be set before this runs.
     */
    public void toggle() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            closedListener.onDtmfPadClosed();
        } else {
            setVisibility(VISIBLE);
            openedListener.onDtmfPadOpened();
        }
    }

    @Override
    public void onClick(View key) {
        String digit = ((Button) key).getText().toString();
        DtmfPlayer player = new DtmfPlayer();
        // Digits map to their own value, e.g. "5" gives 5, which matches ToneGenerator's
        // TONE_DTMF_0 to TONE_DTMF_9 constants (0 to 9).
        player.setTone(digit.equals("*") ? ToneGenerator.TONE_DTMF_S : digit.equals("#") ? ToneGenerator.TONE_DTMF_P : Integer.parseInt(digit));
        player.play();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra("from_call", "dtmf_" + digit));
    }
}
