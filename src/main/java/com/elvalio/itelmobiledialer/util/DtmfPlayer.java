package com.elvalio.itelmobiledialer.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/** Plays one DTMF tone briefly: 0-9 the digits, 10 '*', 11 '#' (ToneGenerator's TONE_DTMF_*). */
public final class DtmfPlayer {
	/** One generator for the app: players are made for every key press. */
	private static ToneGenerator generator;
	private int tone;

	public void setTone(int tone) {
		this.tone = tone;
	}

	public void play() {
		if (generator == null) {
			generator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		}
		generator.startTone(tone, 150);
	}
}
