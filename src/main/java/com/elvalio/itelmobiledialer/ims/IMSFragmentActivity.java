/*
 * Adds a new ImsStatusFragment straight into android.R.id.content, so this activity needs no
 * layout of its own.
 */
package com.elvalio.itelmobiledialer.ims;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** The IM tab: shows ImsStatusFragment. */
public class IMSFragmentActivity extends FragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, ImsStatusFragment.newInstance()).commit();
  }
}
