package com.elvalio.itelmobiledialer.phonebook;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one favourite row.
 */
final class FavoriteRowHolder {
    TextView nameText;
    ImageView callFreeImage;
    ImageView photoImage;
}
