/*
 * A chat screen for one number, taken from the launching intent, with the ims flag choosing how
 * messages are sent. A send goes either straight to VoipProvider.sendIm or as a sendsms local
 * broadcast to the dialer GUI. Either way the text is echoed into the messages view, with emoticon
 * codes drawn by TextFormatter. A local receiver for DialpadReceiver.ACTION keeps the status line
 * and registration icon current. The options overlay's listeners call back into sendDialerIntent
 * and optionsOverlay.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.DialpadReceiver;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/**
 * Sends text to the "number" extra: as SMS, or as IMS messages when "ims" is set. Tapping the
 * number shows the options overlay.
 */
public class SendMessageActivity extends Activity implements View.OnClickListener {
  /**
   * Package-visible so the overlay's click listeners can hide it. Back closes it before leaving
   * the screen.
   */
  View optionsOverlay;
  /**
   * Handler on the main looper. The first status runnables are posted through it, so they run
   * after onCreate returns.
   */
  Handler handler;
  private String number;
  private boolean ims;
  private EditText messageField;
  private TextView messages;
  private View emoPad;
  private final BroadcastReceiver statusReceiver = new StatusReceiver(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ims_send_message_layout);
    handler = new Handler(getMainLooper());
    number = getIntent().getStringExtra("number");
    // A missing ims extra means the message is sent by SMS.
    ims = getIntent().getBooleanExtra("ims", false);
    TextView sendTo = (TextView) findViewById(R.id.send_to);
    sendTo.setText(number);
    sendTo.setOnClickListener(new ShowOptionsClickListener(this, number));
    optionsOverlay = findViewById(R.id.options_overlay);
    messages = (TextView) findViewById(R.id.messages);
    messageField = (EditText) findViewById(R.id.message);
    messageField.setOnEditorActionListener(new HideEmoPadListener(this));
    findViewById(R.id.send_button).setOnClickListener(this);
    findViewById(R.id.emo_button).setOnClickListener(this);
    emoPad = findViewById(R.id.emo_pad);
    // CODES and ICONS are read at the same index, so ICONS must be at least as long as CODES. Each
    // button keeps its code in its tag for the default branch of onClick.
    for (int i = 0; i < TextFormatter.CODES.length; i++) {
      ImageButton emoticon = new ImageButton(this);
      emoticon.setImageResource(TextFormatter.ICONS[i]);
      emoticon.setTag(TextFormatter.CODES[i]);
      emoticon.setOnClickListener(this);
      ((LinearLayout) emoPad).addView(emoticon);
    }
    // Registered here and unregistered in onDestroy, so the status line follows dialpad broadcasts
    // only while this activity exists.
    LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
        new IntentFilter(DialpadReceiver.ACTION));
    // Fills the status line and icon from static state, so they are not blank until the next
    // broadcast comes.
    handler.post(new SetInfoTextRunnable(this, ITelMobileDialerGUI.lastNumber));
    handler.post(new SetRegistrationIconRunnable(this,
        SignallingState.registered ? R.drawable.active : R.drawable.inactive));
  }

  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    super.onDestroy();
  }

  /**
   * Fades from transparent to opaque over 300 ms. A new instance is made on each call.
   */
  Animation getOptionsAnimation() {
    Animation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(300);
    return animation;
  }

  void hideKeyboard() {
    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(messageField.getWindowToken(), 0);
  }

  /** Closes the overlay and sends the number to the dialer GUI under the given extra. */
  void sendDialerIntent(String extra, String data) {
    // The overlay is hidden before the broadcast, so the screen is left clear whether or not the
    // caller then finishes.
    optionsOverlay.setVisibility(View.GONE);
    LocalBroadcastManager.getInstance(this).sendBroadcast(
        new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra(extra, data));
  }

  @Override
  public void onBackPressed() {
    if (optionsOverlay.getVisibility() == View.VISIBLE) {
      optionsOverlay.setVisibility(View.GONE);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.send_button:
        String text = messageField.getText().toString();
        // An empty message is neither sent nor echoed. Text of only spaces is not trimmed and
        // still goes out.
        if (text.length() == 0) {
          break; // nothing to send
        }
        if (ims) {
          VoipProvider.getInstance(this).sendIm(number, text);
        } else {
          LocalBroadcastManager.getInstance(this).sendBroadcast(
              new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra("sendsms", "")
                  .putExtra("to1", new String[] {number}).putExtra("compose", text));
        }
        // The echo is local and comes right after the hand-off, whether or not the send later
        // succeeds.
        messages.append(TextFormatter.format(this, text));
        messages.append("\n");
        // Clearing the field after the echo keeps a second tap from sending the same text again.
        messageField.setText("");
        break;
      case R.id.emo_button:
        hideKeyboard();
        // The keyboard is hidden first so the pad is not covered. A second tap on the button hides
        // the pad.
        emoPad.setVisibility(emoPad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        break;
      // The pad's buttons are made without an id, so they land here. Any view that reaches this
      // branch must carry a String tag, or the cast throws ClassCastException.
      default:
        // One of the pad's emoticons: its code goes into the message, shown as its image.
        messageField.append(TextFormatter.format(this, (String) v.getTag()));
    }
  }
}
