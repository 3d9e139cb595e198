/*
 * Opens the options overlay of a SendMessageActivity, wires its call, SMS, add-contact and IMS
 * buttons, and animates the button row in. A new listener is created for each button on every
 * click, and each one is given this object.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.ImageButton;

import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class ShowOptionsClickListener implements View.OnClickListener {
  final SendMessageActivity activity;
  final String number;

  ShowOptionsClickListener(SendMessageActivity sendMessageActivity, String number) {
    this.activity = sendMessageActivity;
    this.number = number;
  }

  @Override
  public final void onClick(View view) {
    activity.optionsOverlay.setVisibility(View.VISIBLE);
    View optionsButtons = activity.findViewById(R.id.options_buttons);
    ((ImageButton) optionsButtons.findViewById(R.id.call_button)).setOnClickListener(new CallClickListener(
        this));
    ImageButton smsButton = (ImageButton) optionsButtons.findViewById(R.id.sms_button);
    smsButton.setOnClickListener(new SmsClickListener(this));
    ImageButton addContactButton = (ImageButton) optionsButtons.findViewById(R.id.add_contact_button);
    addContactButton.setOnClickListener(new AddContactClickListener(this));
    // The add-contact button shows only when no number was supplied.
    if (number == null) {
      addContactButton.setVisibility(View.VISIBLE);
    } else {
      addContactButton.setVisibility(View.GONE);
    }
    ImageButton imsButton = (ImageButton) optionsButtons.findViewById(R.id.ims_button);
    // The IMS button gets a listener but stays hidden.
    imsButton.setVisibility(View.GONE);
    imsButton.setOnClickListener(new ImsClickListener(this));
    // SMS is offered only while IMS is registered, read from SignallingState at the time of the
    // click.
    if (SignallingState.imsRegistered) {
      smsButton.setVisibility(View.VISIBLE);
    } else {
      smsButton.setVisibility(View.GONE);
    }
    optionsButtons.startAnimation(activity.getOptionsAnimation());
  }
}
