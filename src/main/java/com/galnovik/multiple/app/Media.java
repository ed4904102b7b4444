/*
 * Loads the shutter sound into a one-stream SoundPool when constructed, and plays it once, at full
 * volume and normal rate, on each playShutter call.
 */
package com.galnovik.multiple.app;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.lwcx.lw139.R;

/**
 * Plays the camera's shutter sound (res/raw/shutter).
 */
public class Media {

	private final SoundPool soundPool;
	private final int shutterId;

	public Media(Context context) {
		soundPool = new SoundPool.Builder().setMaxStreams(1)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
				.build();
		// SoundPool loads asynchronously, so the sound may not be ready for a play right after
		// construction.
		shutterId = soundPool.load(context, R.raw.shutter, 1);
	}

	public void playShutter() {
		// Left and right volume 1.0, priority 1, no loop (0), normal rate 1.0.
		soundPool.play(shutterId, 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
