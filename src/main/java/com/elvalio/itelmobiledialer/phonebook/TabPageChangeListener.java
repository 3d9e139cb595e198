/*
 * Reacts to page changes in the phonebook pager. Every selection sets
 * ContactsFragment.reloadNeeded so the side index is rebuilt on the next draw, and shows the
 * indicator under the selected tab.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{ 
        final PhoneBookFragmentActivity activity; 

       
        TabPageChangeListener(PhoneBookFragmentActivity activity) {
            this.activity = activity; 
        } 

       @Override
       public final void onPageScrollStateChanged(int state) 
       { 
            
       } 

       @Override
       public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
       { 
           
       } 

       @Override
       public final void onPageSelected(int position) 
       { 
           // Set on every page change, including moves to the favourites page.
           ContactsFragment.reloadNeeded = true; 
           
           // Page 0 is contacts and page 1 is favourites; any other position leaves both
           // indicators as they are.
           switch (position) { 
       
                   case 0: activity.findViewById(R.id.contacts_indicator).setVisibility(View.VISIBLE); 
                           activity.findViewById(R.id.favourites_indicator).setVisibility(View.INVISIBLE); 
                           break; 
       
                   case 1: activity.findViewById(R.id.contacts_indicator).setVisibility(View.INVISIBLE); 
                           activity.findViewById(R.id.favourites_indicator).setVisibility(View.VISIBLE); 
                           break; 
           } 
       } 
}
