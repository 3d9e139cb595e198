/*
 * Lets the user pick a presence status from four checkable rows and edit a free-text note. Both
 * values are kept in static fields and in the MobileDialer shared preferences. onCreateView
 * restores the saved status and note, marks the matching row and loads the device owner's profile
 * photo. Tapping a row runs selectStatus, which leaves only that row checked and updates the
 * current-status label, and then postStatus, which broadcasts a changestatus request, saves both
 * values and shows a toast. Tapping the note area opens a dialog prefilled with the current note.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

public final class ImsStatusFragment extends Fragment implements View.OnClickListener {
  /**
   * Static, so it is shared by every instance. Holds the status string last chosen by selectStatus
   * ("available", "busy", "away" or "closed") or restored from preferences.
   */
  public static String presenceStatus = "";

  /**
   * The last note that was restored or posted; postStatus copies it from statusText before saving.
   */
  public static String presenceNote = "";

  public static Fragment newInstance() {
    return new ImsStatusFragment();
  }

  private ViewGroup rootView = null;
  private SharedPreferences prefs;
  TextView statusText;
  private ImageView ownerImage;
  private TextView currentStatusLabel;
  private CheckedTextView availableCheck;
  private CheckedTextView busyCheck;
  private CheckedTextView awayCheck;
  private CheckedTextView offlineCheck;
  private LinearLayout statusLayout;
  
  /**
   * The row that the last selectStatus call toggled on; it stops that row being toggled a second
   * time, which would uncheck it.
   */
  private CheckedTextView selectedCheck = null;
  
  /**
   * Maps a row id to its view, status string and presence drawable. An id that matches none of the
   * four rows changes nothing, including presenceStatus. The offline row is stored as "closed".
   */
  private void selectStatus(int id){
    CheckedTextView selectedView = null;
    CheckedTextView[] checks = new CheckedTextView[] {availableCheck, busyCheck, awayCheck,
        offlineCheck};
    int drawable = 0;
    switch (id) {
      case R.id.ims_status_available_chek:
        selectedView = availableCheck;
        presenceStatus = "available";
        drawable =  android.R.drawable.presence_online;
        break;
      case R.id.ims_status_busy_chek:
        selectedView = busyCheck;
        presenceStatus = "busy";
        drawable =  android.R.drawable.presence_busy;
        break;
      case R.id.ims_status_away_chek:
        selectedView = awayCheck;
        presenceStatus = "away";
        drawable =  android.R.drawable.presence_away;
        break;
      case R.id.ims_status_offline_chek:
        selectedView = offlineCheck;
        presenceStatus = "closed";
        drawable =  android.R.drawable.presence_offline;
        break;
      default:
    }
    if(selectedView!=null) {
      // Unchecks every other row that is checked, so only the chosen row can stay on.
      for(int i=0; i<4;i++) {
        if(checks[i]!=selectedView && selectedView.getId()!=checks[i].getId() && checks[i].isChecked())
          checks[i].toggle();
      }
      if(selectedCheck!=selectedView) {
        selectedView.toggle();
        selectedCheck = selectedView;
      }
      // The label copies the row's text and shows the status drawable at its right end.
      currentStatusLabel.setText(selectedView.getText().toString());
      currentStatusLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }
  }
  
  /**
   * Reads the note from statusText, so the note must be in that view before this is called;
   * presenceStatus is whatever selectStatus last set.
   */
  public void postStatus() {
    Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
    presenceNote = statusText.getText().toString();
    // The changestatus extra carries an empty array; the new values live in the static fields and
    // preferences, not in the intent.
    intent.putExtra("changestatus", new String[]{});
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    // commit writes synchronously, so both values are stored before the toast is shown.
    prefs.edit().putString("presence_note", presenceNote).putString("presence_status", presenceStatus).commit();
    statusText.setTextKeepState(TextFormatter.format(getActivity(), presenceNote));
    Toast.makeText(getActivity(), R.string.status_posted, Toast.LENGTH_LONG).show();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so any layout parameters on the layout's root element are
    // ignored.
    rootView = (ViewGroup) inflater.inflate(R.layout.ims_status_change_new_layout, null);
    prefs = getActivity().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
    statusText = (TextView) rootView.findViewById(R.id.ims_status_textview);
    currentStatusLabel = (TextView) rootView.findViewById(R.id.ims_status_current_state);
    availableCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_available_chek);
    availableCheck.setOnClickListener(this);
    busyCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_busy_chek);
    busyCheck.setOnClickListener(this);
    awayCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_away_chek);
    awayCheck.setOnClickListener(this);
    offlineCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_offline_chek);
    offlineCheck.setOnClickListener(this);
    // On first run the status defaults to available and the note to empty. A stored status that
    // matches none of the four strings leaves every row unchecked and the label unset.
    presenceStatus = prefs.getString("presence_status", "available");
    presenceNote = prefs.getString("presence_note", "");
    if(presenceStatus.equals("available")) {
      selectStatus(R.id.ims_status_available_chek);
    } else if(presenceStatus.equals("busy")) {
      selectStatus(R.id.ims_status_busy_chek);
    } else if(presenceStatus.equals("away")) {
      selectStatus(R.id.ims_status_away_chek);
    } else if(presenceStatus.equals("closed")) {
      selectStatus(R.id.ims_status_offline_chek);
    }
    statusLayout = (LinearLayout) rootView.findViewById(R.id.ims_status_layout);
    statusLayout.setOnClickListener(this);
    statusText.setText(TextFormatter.format(getActivity(), prefs.getString("presence_note", "")));
    ownerImage = (ImageView) rootView.findViewById(R.id.ownerImage);
    Uri ownerImageUri = null;
    Context context = getActivity();
    // the device owner's profile photo is only available from API 14
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // Reads photo_uri from the owner profile's data rows and uses the first row. A null cursor,
      // an empty result or a null value falls back to the placeholder image.
      String[] projection = {"photo_uri"};
      Cursor cursor = context.getContentResolver().query(
          Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data"), projection, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
        if (photoUri != null) {
          ownerImageUri = Uri.parse(photoUri);
        }
      }
      if (cursor != null) cursor.close();
    }
    if (ownerImageUri != null) {
      ownerImage.setImageURI(ownerImageUri);
    } else {
      ownerImage.setImageResource(R.drawable.pic_phonebook_no_image);
    }
    return rootView;
  }

  /**
   * Hides any soft keyboard attached to this window when the fragment pauses.
   */
  @Override
  public void onPause() {
    super.onPause();
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(statusText.getWindowToken(), 0);
  }
  
  @Override
  public void onClick(View v) {
    // Only the status layout and the four rows register this listener, so the default branch
    // always receives a row id.
    switch(v.getId()) {
      case R.id.ims_status_layout:
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.set_status);
        
        final EditText input = new EditText(getActivity());
        input.setText(statusText.getText().toString());
        // Caps the note at 500 characters and places the cursor at the end of the prefilled text.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});
        input.setSelection(input.getText().toString().length());
        builder.setView(input);

        builder.setPositiveButton(R.string.ok_button, new StatusOkListener(this, input));

        builder.setNegativeButton(R.string.cancel, new StatusCancelListener(this));
        builder.create().show();
        break;
      default:
        selectStatus(v.getId());
        postStatus();
    }
  }

}
