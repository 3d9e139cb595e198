/*
 * Runnable that sets the stored drawable as the background of the registration_status ImageView in
 * ShowDetailsActivity; it changes a view, so it must run on the main thread.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.widget.ImageView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class RegistrationStatusRunnable implements Runnable {
	
	private final int resourceId;
	final ShowDetailsActivity activity;
	
	RegistrationStatusRunnable(ShowDetailsActivity showDetailsActivity, int resourceId)
	{
	    activity = showDetailsActivity;
		this.resourceId = resourceId;
	}
	   @Override
	      public final void run() 
	      {
           ((ImageView) activity.findViewById(R.id.registration_status)).setBackgroundResource(resourceId);
	      }
	

}
