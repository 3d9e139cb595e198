/*
 * Plain holder of one contact row's views, including a section header; firstInSection marks a row
 * that opens a section.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one contact row.
 */
final class ContactRowHolder {
    TextView nameText;
    ImageView callFreeImage;
    ImageView photoImage;
    TextView headerText;
    LinearLayout contentLayout;
    LinearLayout headerLayout;
    boolean firstInSection;
}
