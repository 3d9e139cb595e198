/*
 * Polls the media layer's quality level once a second during a call and shows it on the call
 * screen as a good, medium or bad label with a matching presence icon. Each tick reads the level,
 * updates both views and then resets the level before the next tick.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.CountDownTimer;
import android.util.Log;

import com.elvalio.itelmobiledialer.media.MediaQuality;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

	final class CallQualityTimer extends CountDownTimer {

		final  CallFrameGUIActivity callFrameActivity;
		
		 CallQualityTimer( CallFrameGUIActivity callFrameGUIActivity) {
			
			// Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer ticks
			// until it is cancelled, and the empty onFinish is not reached during a call.
			super( Integer.MAX_VALUE, 1000 );
			callFrameActivity =	callFrameGUIActivity;
		}
 
		@Override
		public void onFinish() {

		}

		@Override
		public void onTick( long arg0 ) {

			int quality =MediaQuality.getQualityLevel();

			Log.i("QualityLog", "quality is " + quality);

			// Lower values count as better: for example, 5 shows good, 15 shows medium, and 20 or
			// more shows bad.
			if(quality < 10)
			 {
				callFrameActivity.qualityView.setText(callFrameActivity.getString(R.string.quality_good));
				callFrameActivity.qualityIndicator.setBackgroundResource(android.R.drawable.presence_online);
			}
			else if(quality< 20)
			{
				callFrameActivity.qualityView.setText(callFrameActivity.getString(R.string.quality_medium));
				callFrameActivity.qualityIndicator.setBackgroundResource(android.R.drawable.presence_away);
			}
			else 
			{
				callFrameActivity.qualityView.setText(callFrameActivity.getString(R.string.quality_bad));
				callFrameActivity.qualityIndicator.setBackgroundResource(android.R.drawable.presence_busy);
			}

			// The reset comes after display so that the next tick reads a fresh level instead of
			// one carried over.
			MediaQuality.resetQualityLevel();
			
		}


}
