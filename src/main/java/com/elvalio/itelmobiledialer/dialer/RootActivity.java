package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.data.CallFreeChecker;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.itelmobiledialer.signalling.VoipProvider;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/**
 * The launcher: hosts the five tabs, signs in with the saved account and takes the GUI intents
 * (calls, messages, status) on to the signalling. Every tab's activity casts getParent() to it.
 */
public class RootActivity extends TabActivity implements TabHost.OnTabChangeListener {
    public static SignallingState signallingState;
    TabHost tabHost;
    ImageView registrationStatus;
    TextView infoText;
    VoipProvider provider;
    String statusText = "";
    String callerText = "";
    private int shownTab;
    private int previousTab;
    private final DialerGuiReceiver guiReceiver = new DialerGuiReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = VoipProvider.getInstance(this);
        boolean registered = signIn();
        LocalBroadcastManager.getInstance(this).registerReceiver(guiReceiver,
                new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        new RootTabSetup(this).run();
        showRegistration(registered);
    }

    /** Signs in with the account saved in Options; the state also tells RootTabSetup whether IM is on. */
    boolean signIn() {
        SharedPreferences prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        boolean registered = provider.register(prefs.getString("username", ""), prefs.getString("password", ""));
        SignallingState.registered = registered;
        SignallingState.featuresEnabled = registered;
        SignallingState.imsRegistered = registered && provider.isImEnabled();
        SignallingState.balance = provider.getBalance();
        SignallingState.getInstance().IM = SignallingState.imsRegistered;
        return registered;
    }

    /** The registration icon, and the answer to the screens. */
    void showRegistration(boolean registered) {
        registrationStatus.setBackgroundResource(registered ? R.drawable.active : R.drawable.inactive);
        // The dialpad's receiver asks for the rates once the answer says registered.
        provider.sendInfo(getString(registered ? R.string.registered : R.string.not_registered));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(guiReceiver);
        super.onDestroy();
    }

    void addTab(TabHost.TabSpec spec, Drawable drawable, Intent intent) {
        // The tab's word is its activity's label in the manifest.
        tabHost.addTab(spec.setIndicator(intent.resolveActivityInfo(getPackageManager(), 0)
                .loadLabel(getPackageManager()), drawable).setContent(intent));
    }

    void configureTabs() {
        tabHost.setOnTabChangedListener(this);
    }

    /** The dialpad is shown first. */
    void finishTabSetup() {
        tabHost.setCurrentTab(2);
    }

    @Override
    public void onTabChanged(String tabId) {
        previousTab = shownTab;
        shownTab = tabHost.getCurrentTab();
    }

    /** Back from a tab returns to the tab shown before it. */
    public void goBack() {
        tabHost.setCurrentTab(previousTab);
    }

    /** Hands the call to the signalling; once it is placed, records it and opens the in-call screen. */
    public void makeCall(String number, int type) {
        callerText = number;
        if (provider.call(number, type)) {
            CallFreeChecker.getInstance(this).recordCall(number);
            startActivity(new Intent(this, CallFrameGUIActivity.class).putExtra("number", number));
        }
    }

    public void endCall() {
        provider.hangup();
    }

    public void setMuted(boolean muted) {
        provider.control(muted ? "mute_on" : "mute_off");
    }

    /** Asks the provider for the balance and the rate of the number typed on the dialpad. */
    public void refreshRates() {
        Activity dialpad = getLocalActivityManager().getActivity("tid3");
        provider.sendRates(dialpad instanceof ITelMobileDialerGUI ? ((ITelMobileDialerGUI) dialpad).getNumberText() : "");
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void updateStatus(String text) {
        infoText.setText(text);
    }

    public String getStatusText() {
        return statusText;
    }

    public String getCallerText() {
        return callerText;
    }

    public void exitApp() {
        finish();
    }
}
