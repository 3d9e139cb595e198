package com.elvalio.itelmobiledialer.signalling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;

import com.elvalio.itelmobiledialer.dialer.DialpadReceiver;
import com.elvalio.itelmobiledialer.media.MediaQuality;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN, not the real service: the VoIP provider (SIP registrar and call routing, billing for
 * balance and rates, SMS and presence gateways, the sign-up service) and the SIP/media stack that
 * talks to it cannot be had here. This plain stand-in keeps accounts, balances and the running call
 * in memory and answers the app the way the stack does: as local broadcasts to the screens
 * (DialpadReceiver's messages) and to the in-call screen (CALL_ACTION). SMS leave through the
 * device's SmsManager.
 */
public final class VoipProvider {
    /** The in-call screen's messages: display_status, display_duration, call_finish. */
    public static final String CALL_ACTION = "com.elvalio.itelmobiledialer.callframeintent";
    static final String STARTING_BALANCE = "5.00";
    /** Per-minute rates by dialled prefix; the longest matching prefix wins. */
    private static final String[][] RATES = {{"1", "0.02"}, {"44", "0.03"}, {"49", "0.04"},
            {"91", "0.05"}, {"880", "0.08"}};

    private static VoipProvider instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Known accounts: username to password. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Float> balances = new HashMap<String, Float>();
    /** Sign-up PINs sent by SMS and not verified yet: number to PIN. */
    private final Map<String, String> pins = new HashMap<String, String>();
    private final Random random = new Random();
    private String user;
    private String callNumber;
    private String callRate;
    private int callSeconds;
    private String operatorCode;
    private long mediaClock;
    boolean muted, speaker, bluetooth;
    final StringBuilder dtmfSent = new StringBuilder();

    private VoipProvider(Context context) {
        this.context = context;
    }

    /** One provider per application (a new application starts a new provider). */
    public static synchronized VoipProvider getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new VoipProvider(app);
        }
        return instance;
    }

    /** SIP registration: an empty username or password is refused; any other account registers. */
    public boolean register(String username, String password) {
        if (username == null || password == null || username.length() == 0 || password.length() == 0) {
            user = null;
            return false;
        }
        accounts.put(username, password);
        if (!balances.containsKey(username)) {
            balances.put(username, Float.parseFloat(STARTING_BALANCE));
        }
        user = username;
        return true;
    }

    /** IM is enabled for every registered account. */
    public boolean isImEnabled() {
        return user != null;
    }

    public String getBalance() {
        Float b = user == null ? null : balances.get(user);
        return String.format(Locale.US, "%.2f", b == null ? 0f : b);
    }

    /** A number is one of the provider's users when an account of that name is known. */
    public boolean isUser(String number) {
        return number != null && accounts.containsKey(number);
    }

    /** Billing: the per-minute rate for a number, or "undefined" when no prefix matches. */
    public String rateFor(String number) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        String rate = "undefined";
        int best = 0;
        for (String[] entry : RATES) {
            if (digits.startsWith(entry[0]) && entry[0].length() > best) {
                best = entry[0].length();
                rate = entry[1];
            }
        }
        return rate;
    }

    /** Sends the balance and the rate of a number to the screens. */
    public void sendRates(String number) {
        Intent intent = new Intent(DialpadReceiver.ACTION);
        intent.putExtra(DialpadReceiver.BALANCE, getBalance());
        intent.putExtra(DialpadReceiver.RATE, rateFor(number));
        send(intent);
    }

    /** Sends an info text and the registration state to the screens. */
    public void sendInfo(String info) {
        Intent intent = new Intent(DialpadReceiver.ACTION);
        intent.putExtra(DialpadReceiver.INFO, info);
        intent.putExtra(DialpadReceiver.REGISTERED, user != null);
        send(intent);
    }

    // ---- calls (SIP INVITE / BYE and the media stream) ----

    private final Runnable connect = new Runnable() {
        public void run() {
            sendCall("display_status", context.getString(
                    com.elvalio.mobiledialer.call_biz.talk_saves_1909.R.string.connected));
            mediaClock = SystemClock.uptimeMillis();
            handler.postDelayed(tick, 1000);
        }
    };

    private final Runnable tick = new Runnable() {
        public void run() {
            callSeconds++;
            // the media stream: 50 packets a second; those due beyond a second came too late (lost)
            long now = SystemClock.uptimeMillis();
            int due = (int) (now - mediaClock) / 20;
            mediaClock = now;
            MediaQuality.addPackets(Math.min(due, 50), Math.max(due - 50, 0));
            String duration = String.format(Locale.US, "%02d:%02d", callSeconds / 60, callSeconds % 60);
            sendCall("display_duration", duration);
            Intent intent = new Intent(DialpadReceiver.ACTION);
            intent.putExtra(DialpadReceiver.CALL_RATE, callRate);
            intent.putExtra(DialpadReceiver.CALL_DURATION, duration);
            send(intent);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Places a call (type 1 VoIP, 2 call-through); it connects a second later. A call-through is
     * dialled with the operator code: without one nothing is placed and the screens are asked for
     * it (OPERATOR_CODE, with the number).
     */
    public boolean call(String number, int type) {
        if (user == null || callNumber != null) {
            sendInfo(user == null ? "Call refused: not registered" : "Call refused: a call is running");
            return false;
        }
        if (type == 2 && operatorCode == null) {
            send(new Intent(DialpadReceiver.ACTION).putExtra(DialpadReceiver.OPERATOR_CODE, number));
            return false;
        }
        callNumber = number;
        callRate = rateFor(number);
        callSeconds = 0;
        muted = speaker = bluetooth = false;
        dtmfSent.setLength(0);
        handler.postDelayed(connect, 1000);
        return true;
    }

    public void setOperatorCode(String code) {
        operatorCode = code;
    }

    /** Ends the call; the minutes used (started minutes count whole) are charged at its rate. */
    public void hangup() {
        if (callNumber == null) {
            return;
        }
        handler.removeCallbacks(connect);
        handler.removeCallbacks(tick);
        if (!callRate.equals("undefined")) {
            int minutes = (callSeconds + 59) / 60;
            balances.put(user, balances.get(user) - minutes * Float.parseFloat(callRate));
        }
        String number = callNumber;
        callNumber = null;
        sendCall("display_status", context.getString(
                com.elvalio.mobiledialer.call_biz.talk_saves_1909.R.string.call_end));
        sendCall("call_finish", number);
        sendRates(number);
    }

    /** In-call controls: mute, speaker, Bluetooth and DTMF digits are taken by the call. */
    public void control(String command) {
        if (callNumber == null) {
            return;
        }
        if (command.equals("mute_on") || command.equals("mute_off")) {
            muted = command.equals("mute_on");
        } else if (command.equals("speaker_on") || command.equals("speaker_off")) {
            speaker = command.equals("speaker_on");
            // the stack routes the call's audio through the app: the dialpad switches the speaker
            send(new Intent(DialpadReceiver.ACTION).putExtra(DialpadReceiver.SPEAKER, speaker));
        } else if (command.equals("start_bluetooth") || command.equals("stop_bluetooth")) {
            bluetooth = command.equals("start_bluetooth");
        } else if (command.startsWith("dtmf_")) {
            dtmfSent.append(command.substring(5));
        }
    }

    // ---- SMS and presence gateways ----

    /** The SMS gateway: each message goes out to the number and is acknowledged as an info text. */
    public void sendSms(String to, String text) {
        SmsManager.getDefault().sendTextMessage(to, null, text, null, null);
        sendInfo("SMS sent to " + to);
    }

    /** An IM to another user of the provider; anyone else cannot be reached. */
    public void sendIm(String to, String text) {
        sendInfo(isUser(to) ? "Message delivered to " + to : "Message not delivered: " + to + " is offline");
    }

    /** Presence: the account's status and note, acknowledged as an info text. */
    public void publishPresence(String status, String note) {
        if (user != null) {
            sendInfo("Status " + status + (note.length() == 0 ? "" : ": " + note));
        }
    }

    // ---- sign-up service ----

    /**
     * A request ("requesttype" signup) is answered with sms_ack and a new PIN goes to the device
     * by SMS from the service's sender; "pinverification" with that PIN creates the account (the
     * number as username, the PIN as password) and answers success; a wrong PIN gets no answer.
     * Answers are global broadcasts, as the sign-up screen registers for them.
     */
    public void signup(Bundle request) {
        String number = request.getString("number");
        if ("pinverification".equals(request.getString("requesttype"))) {
            if (request.getString("pin").equals(pins.get(number))) {
                accounts.put(number, pins.remove(number));
                context.sendBroadcast(new Intent("com.elvalio.itelmobiledialer.signupintent").putExtra("requesttype", "success"));
            }
            return;
        }
        String pin = String.format(Locale.US, "%04d", random.nextInt(10000));
        pins.put(number, pin);
        context.sendBroadcast(new Intent("com.elvalio.itelmobiledialer.signupintent").putExtra("requesttype", "sms_ack"));
        String from = context.getString(com.elvalio.mobiledialer.call_biz.talk_saves_1909.R.string.signup_sms_token);
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu(from, pin)}));
    }

    /** A GSM SMS-DELIVER PDU (3GPP TS 23.040): no SMSC, a numeric sender, UCS-2 text. */
    public static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no SMSC address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        pdu.write(from.length()); // sender digits
        pdu.write(0x81); // unknown type, ISDN numbering
        for (int i = 0; i < from.length(); i += 2) { // BCD, low nibble first, F padding
            pdu.write((from.charAt(i) - '0') | (i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4);
        }
        pdu.write(0); // protocol id
        pdu.write(0x08); // data coding: UCS-2
        pdu.write(new byte[] {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0}, 0, 7); // time stamp, BCD swapped
        byte[] data = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(data.length);
        pdu.write(data, 0, data.length);
        return pdu.toByteArray();
    }

    private void sendCall(String key, String value) {
        Intent intent = new Intent(CALL_ACTION);
        intent.putExtra(key, value);
        send(intent);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
