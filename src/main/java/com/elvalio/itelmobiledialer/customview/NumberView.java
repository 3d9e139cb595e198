package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The dialpad's number field. It keeps its cursor but takes no key input itself (no soft
 * keyboard), so hardware keys reach the dialpad, which plays their tone and inserts them.
 */
public final class NumberView extends EditText {
	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeyListener(null);
	}

	/** Replaces the selection (or inserts at the cursor) with the digits. */
	public void insertDigits(String digits) {
		getText().replace(getSelectionStart(), getSelectionEnd(), digits);
	}

	/** Removes the character before the cursor. */
	public void deleteDigit() {
		int pos = getSelectionStart();
		if (pos > 0) {
			getText().delete(pos - 1, pos);
		}
	}
}
