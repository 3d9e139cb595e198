/*
 * Handles editor actions for a SendMessageActivity by hiding the soft keyboard and the emo_pad
 * view, then returning false so the action still gets its default handling.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class HideEmoPadListener implements TextView.OnEditorActionListener {
  final SendMessageActivity activity;

  HideEmoPadListener(SendMessageActivity sendMessageActivity) {
    this.activity = sendMessageActivity;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    activity.hideKeyboard();
    activity.findViewById(R.id.emo_pad).setVisibility(View.GONE);
    return false;
  }
}
