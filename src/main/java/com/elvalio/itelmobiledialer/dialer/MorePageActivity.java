/*
 * Inflates more_page and starts one of three screens, chosen by the id of the tapped view. onClick
 * is public and takes a View, the shape a layout's android:onClick attribute needs. Other ids do
 * nothing.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/** The More tab: entries that open Invite friends, Options and About. */
public class MorePageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_page);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_friends:
			startActivity(new Intent(this, InviteFriendsActivity.class));
			break;
		case R.id.options:
			startActivity(new Intent(this, Options.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}
}
