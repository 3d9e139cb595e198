/*
 * Reads both texts from the TwoTextButton styleable attributes and joins them with a newline into
 * one spannable label. The part after the digit is drawn at 0.6 of the text size; getPrimaryText
 * returns only the digit part.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.Button;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** A dialpad key: its digit (primaryText) over its letters (secondaryText, smaller). */
public final class TwoTextButton extends Button {
	private final String primaryText;

	public TwoTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoTextButton);
		// The primary text is needed in the layout, since its length is taken below.
		primaryText = a.getString(R.styleable.TwoTextButton_primaryText);
		String secondary = a.getString(R.styleable.TwoTextButton_secondaryText);
		// The attributes are read into locals before recycle, after which the TypedArray can no
		// longer be used.
		a.recycle();
		SpannableString text = new SpannableString(primaryText + "\n" + secondary);
		// The span starts right after the digit and covers the newline and letters; for "2\nABC"
		// that is positions 1 to 5.
		text.setSpan(new RelativeSizeSpan(0.6f), primaryText.length(), text.length(), 0);
		setText(text);
	}

	public String getPrimaryText() {
		return primaryText;
	}
}
