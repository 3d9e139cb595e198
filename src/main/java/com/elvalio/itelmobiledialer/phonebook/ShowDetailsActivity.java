/*
 * Shows one contact's name, favourite star, phone numbers and photo, identified by the name, _id
 * and lookup intent extras. The photo is scaled to screen width and shown as a centred band 160dp
 * tall; dragging down widens the band step by step, and lifting the finger snaps it back. Call,
 * SMS and IMS buttons in an options layout send phoneNumber, stripped to digits, as a local dialer
 * broadcast and then close the screen. setDisplayText and setActiveIndicator post their work to a
 * main-looper handler, and a receiver for dialpad broadcasts is registered from onCreate until
 * onDestroy.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.itelmobiledialer.util.ContactPhotoLoader;
import com.elvalio.itelmobiledialer.util.ForegroundTracker;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ShowDetailsActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {
  private ImageButton favButton = null;
  private String name = null;
  private String lookupKey = null;
  /**
   * Taken from the _id extra and -1 when absent; it is used as a string key for the favourite and
   * number lookups and in the photo query.
   */
  Long contactId = null;
  /**
   * The number the option buttons act on; onClick strips it to digits in place before using it.
   */
  String phoneNumber = "";
  LinearLayout optionsLayout = null;
  private LinearLayout detailsLayout = null;
  private ImageButton callButton = null;
  ImageButton smsButton = null;
  ImageButton imsButton = null;
  private Bitmap fullBitmap = null;
  private Bitmap croppedBitmap = null;
  private float screenWidth;
  private float screenHeight;
  /**
   * Photo height after scaling, used to recompute the resting scrollOffset.
   */
  private float scaledHeight;
  /**
   * Number of rows cut from both the top and the bottom of fullBitmap to form the visible band; 0
   * shows the whole image.
   */
  private int scrollOffset;
  private boolean scrolled = false;
  private GestureDetector gestureDetector;
  private ImageView contactImage;
  ListView phoneList;
  
  private Handler handler;

  /**
   * Converts dp to pixels as densityDpi / 160 * dp, never below 1; for example, at 320 dpi, 160dp
   * gives 320px and 5dp gives 10px.
   */
  private static float dpToPx(float dp, Context context) {
    
    float px = (context.getResources().getDisplayMetrics().densityDpi / 160f) * dp;
    if(px < 1) {
      px = 1;
    }
    return px;
  }
  
  @Override
  public boolean onDown(MotionEvent e) {
    return true;
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return true;
  }
  
  @Override
  public void onLongPress(MotionEvent e) {
    
  }
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // GestureDetector reports distanceY as previous minus current position, so a negative value
    // means a downward drag. Each event shrinks the offset by one 5dp step and shows a band two
    // steps taller, until less than one step is left. For example, with a 960px image and 10px
    // steps, offset 320 becomes 310 and the band grows from 320px to 340px.
    int scrollAmount = (int) dpToPx(5, this);
    scrolled = true;
    if (distanceY < 0 && scrollOffset >= scrollAmount) {
      Log.d("Rtaylor", "Values of X : " + distanceX + " Values of Y : " + distanceY + " "
          + scrollOffset);
      scrollOffset -= scrollAmount;
      contactImage.setImageBitmap(Bitmap.createBitmap(fullBitmap, 0, scrollOffset, fullBitmap.getWidth(),
          fullBitmap.getHeight() - (scrollOffset * 2)));
    }
    return true;
  }
  
  @Override
  public void onShowPress(MotionEvent e) {
    
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return true;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      Log.d("Debug", "on Up");
      if (scrolled) {
        scrolled = false;
        scrollOffset = (int) ((scaledHeight - dpToPx(160, this)) / 2);
        contactImage.setImageBitmap(croppedBitmap);
      }
    }
    return gestureDetector.onTouchEvent(event);
  }
  
  void refreshFavIcon() {
    // A failed lookup is logged and shown as not favourite.
    boolean favouritesState = false;
    try {
      favouritesState = ContactPhotoLoader.isFavourite(this, contactId + "");
      
    } catch (Exception e) {
      Log.e("ShowDetailsActivity", "Could not load favourite data. cause (" + e.getMessage() + ")");
    }
    if (favouritesState) {
      favButton.setBackgroundResource(android.R.drawable.btn_star_big_on);
    } else {
      favButton.setBackgroundResource(android.R.drawable.btn_star_big_off);
    }
  }
  
  private BroadcastReceiver dialpadReceiver = new DialpadReceiver(this);
  
  private void sendDialerIntent(String extra, String data) {
    Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
    intent.putExtra(extra, data);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
  
  public final void setDisplayText(final String text) {
    // Posting to the main-looper handler lets this be called from any thread while the work runs
    // on the main thread.
    this.handler.post(new InfoTextRunnable(this, text));
  }

  public final void setActiveIndicator(boolean active) {
    final int imgId = active ? R.drawable.active : R.drawable.inactive;
    this.handler.post(new RegistrationStatusRunnable(this, imgId));
  }
  
  @Override
  public void onBackPressed() {
    // Back first closes an open options layout and re-enables clicks on the number list; only a
    // second Back leaves the screen.
    if (optionsLayout.getVisibility() == View.VISIBLE) {
      optionsLayout.setVisibility(View.GONE);
      phoneList.setClickable(true);
    } else {
      super.onBackPressed();
    }
  }
  
  @Override
  public void onClick(View v) {
    // Removes every non-digit, including a leading plus; for example, "(12) 34-56" becomes
    // "123456".
    phoneNumber = phoneNumber.replaceAll("\\D", "");
    switch (v.getId()) {
      case R.id.call_button:
        sendDialerIntent("startcall", phoneNumber);
        finish();
        Log.d("Call", phoneNumber);
        break;
      case R.id.sms_button:
        sendDialerIntent("startsms", phoneNumber);
        finish();
        Log.d("Call", phoneNumber);
        break;
      case R.id.ims_button:
        sendDialerIntent("startims", phoneNumber);
        finish();
        Log.d("Call", phoneNumber);
        break;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.phonebook_show_details);
    
    // Created before anything calls setDisplayText or setActiveIndicator, since both post to it.
    this.handler = new Handler(getMainLooper());
    name = getIntent().getStringExtra("name");
    contactId = getIntent().getLongExtra("_id", -1);
    lookupKey = getIntent().getStringExtra("lookup");

    optionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
    callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
    callButton.setOnClickListener(this);
    smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
    smsButton.setOnClickListener(this);
    imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
    imsButton.setOnClickListener(this);
    optionsLayout.setVisibility(View.GONE);
    detailsLayout = (LinearLayout) findViewById(R.id.show_details);
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver,
        new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
    favButton = (ImageButton) findViewById(R.id.fav);
    favButton.setOnClickListener(new FavouriteToggleListener(this));
    refreshFavIcon();
    ArrayList phoneNumbers = ContactPhotoLoader.loadNumbers(this, contactId + "");
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    // Display.getSize exists from API 13; older devices use the deprecated width and height
    // getters.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      display.getSize(size);
      screenWidth = size.x;
      screenHeight = size.y;
    } else {
      screenWidth = display.getWidth();
      screenHeight = display.getHeight();
    }
    gestureDetector = new GestureDetector(this, this);

    contactImage = (ImageView) findViewById(R.id.contact_image);
    contactImage.setMinimumHeight((int) dpToPx(160, this));
    String photoId;
    Uri thumb = null;
    String[] projection = null;
    // PHOTO_URI exists from API 11; older devices read PHOTO_ID and build a Data row URI from it.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
      projection = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_URI};
    } else {
      projection = new String[] {ContactsContract.Contacts._ID,
          ContactsContract.Contacts.PHOTO_ID};
    }
    Cursor c = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
        ContactsContract.Contacts._ID + "=" + contactId, null, null);
    if (null != c && c.moveToFirst()) {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
        String photo_uri = c
            .getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
        if (photo_uri != null) {
          thumb = Uri.parse(photo_uri);
        }
      } else {
        photoId = c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
        if (photoId != null) {
          Long photo_id = Long.parseLong(photoId);
          thumb = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photo_id);
        }
      }
    }
    if (c != null) c.close();
    BufferedInputStream buf = null;
    if (thumb == null) {
      fullBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_phonebook_no_image);
    } else {
      try {
        // A missing file is only logged, leaving buf null.
        buf = new BufferedInputStream(this.getContentResolver().openInputStream(thumb));
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      fullBitmap = BitmapFactory.decodeStream(buf);
      try { if (buf != null) buf.close(); } catch (IOException e) {}
      // An image that doesn't decode falls back to the placeholder.
      if (fullBitmap == null) {
        fullBitmap = BitmapFactory.decodeResource(getResources(),
            R.drawable.pic_phonebook_no_image);
      }
    }
    // Only images narrower than the screen are scaled, keeping their aspect ratio; wider ones keep
    // their height while their width is set to the screen width. For example, a 360x480 image on a
    // 720px screen gets scale 2 and becomes 720x960.
    float scale = 1;
    if (fullBitmap.getWidth() < screenWidth) {
      scale = screenWidth / fullBitmap.getWidth();
    }
    scaledHeight = scale * fullBitmap.getHeight();
    fullBitmap = Bitmap.createScaledBitmap(fullBitmap, (int) screenWidth, (int) scaledHeight, false);
    // Centres a 160dp band: with scaledHeight 960 and 160dp = 320px, the offset is 320 and rows
    // 320 to 639 are shown. An image shorter than 160dp gets offset 0 and is shown whole.
    scrollOffset = (int) ((scaledHeight - dpToPx(160, this)) / 2);
    if (scrollOffset <= 0) {
      scrollOffset = 0;
    }
    croppedBitmap = Bitmap.createBitmap(fullBitmap, 0, scrollOffset, fullBitmap.getWidth(),
        fullBitmap.getHeight() - (scrollOffset * 2));
    contactImage.setImageBitmap(croppedBitmap);
    TextView dNameView = (TextView) findViewById(R.id.display_name);
    phoneList = ((ListView) findViewById(R.id.phoneno));
    dNameView.setText(name);
    phoneList.setAdapter(new NumberAdapter(this, this, phoneNumbers));
    // Seeds the display text with ITelMobileDialerGUI.lastNumber and the indicator with the
    // current IMS registration flag.
    this.setDisplayText(ITelMobileDialerGUI.lastNumber);
    this.setActiveIndicator(SignallingState.imsRegistered);
  }
  
  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
    super.onDestroy();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // The screen is marked foreground on resume and background when the user leaves via
    // onUserLeaveHint, not on pause.
    ForegroundTracker.markForeground();
  }
  
  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    ForegroundTracker.markBackground();
  }
}
