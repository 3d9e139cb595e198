package com.elvalio.itelmobiledialer.phonebook;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one number row, with the number and its details.
 */
final class NumberRowHolder {
    TextView numberText;
    TextView typeText;
    ImageView callFreeImage;
    String number;
    String details;
}
