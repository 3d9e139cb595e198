/*
 * Shows the version name from the package manager in R.id.version and sets the registration image
 * through ImageBackgroundSetter.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** The app's name and version, and the registration icon. */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// When the package info isn't found, the version view keeps its layout text.
		try {
			((TextView) findViewById(R.id.version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// SignallingState.registered is read once at creation; nothing here updates the image
		// later.
		new ImageBackgroundSetter(this, SignallingState.registered ? R.drawable.active : R.drawable.inactive).run();
	}
}
