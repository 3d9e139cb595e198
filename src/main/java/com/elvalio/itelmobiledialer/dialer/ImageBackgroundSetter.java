/*
 * Runnable that sets the background of the about screen's registration status image to a resource
 * chosen at construction. It must run on the UI thread because it changes a view.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.ImageView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class ImageBackgroundSetter implements Runnable {
    final AboutActivity aboutActivity;
    private final int imageResId;

    ImageBackgroundSetter(AboutActivity abActivity, int imgResId) {
        this.aboutActivity = abActivity;
        this.imageResId = imgResId;
    }

    public final void run() {
        ((ImageView) this.aboutActivity.findViewById(R.id.registration_status)).setBackgroundResource(this.imageResId);
    }
}
