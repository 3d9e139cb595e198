/*
 * Hosts the phone book as two ViewPager pages, contacts at index 0 and favourites at index 1, with
 * an indicator view under each tab marking the current one. Tab taps arrive in onClick, page
 * swipes go to a TabPageChangeListener, and Back is handed to the parent RootActivity.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.util.ArrayList;

public class PhoneBookFragmentActivity extends FragmentActivity {

  private ContactsPagerAdapter pagerAdapter;
  private ViewPager pager;

  public void onClick(View v) {
    Log.v("Tab id", v.getId() + "");
    // Set on every tap, including taps with unknown ids, before the page switches.
    ContactsFragment.reloadNeeded = true;
    switch (v.getId()) {
      
      case R.id.favourites:
        findViewById(R.id.contacts_indicator).setVisibility(View.INVISIBLE);
        findViewById(R.id.favourites_indicator).setVisibility(View.VISIBLE);
        // Page indices follow the order in which onCreate adds the fragments.
        pager.setCurrentItem(1);
        break;
      
      case R.id.contacts:
        findViewById(R.id.contacts_indicator).setVisibility(View.VISIBLE);
        findViewById(R.id.favourites_indicator).setVisibility(View.INVISIBLE);
        pager.setCurrentItem(0);
        break;

      default:
        break;
    }
    
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phonebook_main);

    pager = (ViewPager) findViewById(R.id.viewPager);

    ArrayList<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();
    fragments.add(new ContactsFragment());
    fragments.add(new FavoriteFragment());
    pagerAdapter = new ContactsPagerAdapter(this, fragments);
    pager.setAdapter(pagerAdapter);
    pager.setCurrentItem(0);
    findViewById(R.id.contacts_indicator).setVisibility(View.VISIBLE);
    findViewById(R.id.favourites_indicator).setVisibility(View.INVISIBLE);
    pager.setOnPageChangeListener(new TabPageChangeListener(this));
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        ((RootActivity) getParent()).goBack();
        return true;
    }
    return false;
  }
}
