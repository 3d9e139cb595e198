package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** Shows the emoticon codes that the emoticon pad inserts as small images; the text stays as typed. */
public final class TextFormatter {
  /** The pad's codes and their images, in the pad's order. */
  public static final String[] CODES = {":)", ":(", ";)"};
  public static final int[] ICONS = {R.drawable.emo_smile, R.drawable.emo_sad, R.drawable.emo_wink};

  private TextFormatter() {
  }

  public static CharSequence format(Context context, String text) {
    SpannableString formatted = new SpannableString(text);
    for (int i = 0; i < CODES.length; i++) {
      String code = CODES[i];
      for (int at = text.indexOf(code); at >= 0; at = text.indexOf(code, at + code.length())) {
        formatted.setSpan(new ImageSpan(context, ICONS[i]), at, at + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return formatted;
  }
}
