/*
 * Handles a tap on a phone number row. It stores the digits-only number in the activity's
 * phoneNumber and reveals the options layout. The IMS button shows only when features are enabled
 * and the number is call-free, and the SMS button shows whenever features are enabled. Finally it
 * stops the number list from taking clicks.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.itelmobiledialer.data.CallFreeChecker;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class NumberClickListener implements View.OnClickListener
{
	final NumberAdapter adapter;

	NumberClickListener(NumberAdapter numberAdapter) {
		this.adapter = numberAdapter;
	}
	
	@Override
	public final void onClick(View v) {
		NumberRowHolder holder = (NumberRowHolder) v.getTag();
		// Uses the same digit stripping as NumberAdapter, so the call-free check here sees the
		// same form the row marker used.
		adapter.activity.phoneNumber = holder.number.replaceAll("\\D", "");		
		

        adapter.activity.optionsLayout.setVisibility(View.VISIBLE);
        if ( SignallingState.featuresEnabled && CallFreeChecker.getInstance(adapter.activity).isCallFreeNumber(adapter.activity.phoneNumber))
        {
            adapter.activity.imsButton.setVisibility(View.VISIBLE);
        }
        else
        {
            adapter.activity.imsButton.setVisibility(View.GONE);	            
        }
        if ( SignallingState.featuresEnabled )
        {
            adapter.activity.smsButton.setVisibility(View.VISIBLE);       
        }
        else
        {
            adapter.activity.smsButton.setVisibility(View.GONE);
        }     
        // After a number is chosen, the number list no longer takes clicks.
        adapter.activity.phoneList.setClickable(false);            
       
        
	
	}

}
