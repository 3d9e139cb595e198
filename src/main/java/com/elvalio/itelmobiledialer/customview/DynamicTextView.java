/*
 * Each text change and each resize measures the text at the constructor's size and scales the size
 * down by room over needed width, so the text can also grow back.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A one-line text that shrinks its text size so the whole text fits its width. */
public final class DynamicTextView extends TextView {
	private final float baseSize;

	public DynamicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		baseSize = getTextSize();
		setSingleLine();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		fit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fit(w);
	}

	private void fit(int width) {
		int room = width - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so nothing is done; onSizeChanged fits the text once a
		// width exists.
		if (room <= 0) {
			return;
		}
		// The paint is reset first, so the text is measured at the base size and not at the last
		// shrunk one.
		getPaint().setTextSize(baseSize);
		float needed = getPaint().measureText(getText().toString());
		// Example: base 40px, room 200px, text measuring 400px gives 40 * 200 / 400 = 20px.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, needed > room ? baseSize * room / needed : baseSize);
	}
}
