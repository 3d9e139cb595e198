/*
 * Runnable that writes the stored text into the info TextView of ShowDetailsActivity, looking the
 * view up by id each time it runs; it must run on the main thread because it changes a view.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.widget.TextView;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class InfoTextRunnable implements Runnable {

    final ShowDetailsActivity activity;
	private final CharSequence text;

	InfoTextRunnable(ShowDetailsActivity showDetailsActivity, CharSequence text)
	{
	    activity = showDetailsActivity;
		this.text = text;
	}
	   @Override
	      public final void run()
	      {
          ((TextView) activity.findViewById(R.id.info)).setText(text);
	      }

}
