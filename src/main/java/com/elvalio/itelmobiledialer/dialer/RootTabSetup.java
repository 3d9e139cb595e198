/*
 * Builds the main tabbed screen on the root activity. It fetches the shared signalling state,
 * inflates the root layout, binds the tab host and header views, adds five tabs, and then lets the
 * activity configure and finish the setup. The fourth tab depends on the state's IM flag, showing
 * messages when the flag is set and settings otherwise. Tabs appear in the order of the addTab
 * calls.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookFragmentActivity;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

final class RootTabSetup implements Runnable {
    final RootActivity _rootActivity;

    RootTabSetup( RootActivity rootActivity ) {
        _rootActivity = rootActivity;
    }

    public final void run() {
        // The state is stored in a static field before any tab is built, because the IM choice
        // below reads it.
        RootActivity.signallingState = SignallingState.getInstance();
        // The content view must be set before the findViewById calls, or the tab host and header
        // views would not be found.
        _rootActivity.setContentView( R.layout.root );
        _rootActivity.tabHost = (TabHost) _rootActivity.findViewById( android.R.id.tabhost );
        _rootActivity.registrationStatus = (ImageView) _rootActivity.findViewById(R.id.registration_status);
        _rootActivity.infoText = (TextView) _rootActivity.findViewById(R.id.info);
        // Each spec gets its own tag, which the tab host uses to tell the tabs apart.
        TabHost.TabSpec callLogSpec = _rootActivity.tabHost.newTabSpec( "tide1" );
        TabHost.TabSpec phonebookSpec = _rootActivity.tabHost.newTabSpec( "tid2" );
        TabHost.TabSpec dialerSpec = _rootActivity.tabHost.newTabSpec( "tid3" );
        TabHost.TabSpec imSpec = _rootActivity.tabHost.newTabSpec( "tid4" );
        TabHost.TabSpec moreSpec = _rootActivity.tabHost.newTabSpec( "tid5" );

        _rootActivity.addTab( callLogSpec, _rootActivity.getResources().getDrawable( R.drawable.history ), new Intent( _rootActivity, CallLogActivity.class ) );
        _rootActivity.addTab( phonebookSpec, _rootActivity.getResources().getDrawable( R.drawable.contacts ), new Intent( _rootActivity, PhoneBookFragmentActivity.class ) );
        _rootActivity.addTab( dialerSpec, _rootActivity.getResources().getDrawable( R.drawable.dialpad ), new Intent( _rootActivity, ITelMobileDialerGUI.class ) );
        // Both branches use the same spec and slot, so there are always five tabs and the tabs
        // after this one keep their positions.
        if ( RootActivity.signallingState.IM ) {
            _rootActivity.addTab( imSpec, _rootActivity.getResources().getDrawable( R.drawable.messages ), new Intent( _rootActivity, IMSFragmentActivity.class) );
        }
        else {
            _rootActivity.addTab( imSpec, _rootActivity.getResources().getDrawable( R.drawable.settings_tab ), new Intent( _rootActivity, Options.class ) );
        }
        _rootActivity.addTab( moreSpec, _rootActivity.getResources().getDrawable( R.drawable.more ), new Intent( _rootActivity, MorePageActivity.class ) );
        // Called after the last addTab so that configuration sees every tab.
        _rootActivity.configureTabs();
        _rootActivity.finishTabSetup();
    }
}
