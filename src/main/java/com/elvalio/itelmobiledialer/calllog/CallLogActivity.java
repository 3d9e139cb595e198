package com.elvalio.itelmobiledialer.calllog;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.data.CallFreeChecker;

/**
 * The calls placed through the app, newest first. Started for a result (request 2 of the
 * dialpad), a tap hands the number back in the extra "number".
 */
public class CallLogActivity extends ListActivity {

	@Override
	protected void onResume() {
		super.onResume();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				CallFreeChecker.getInstance(this).getCallLog()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (getParent() == null) {
			setResult(RESULT_OK, new Intent().putExtra("number", (String) l.getItemAtPosition(position)));
			finish();
		}
	}
}
