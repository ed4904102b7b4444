package com.galnovik.multiple.main;

import android.app.Activity;
import android.os.Bundle;

import com.galnovik.lib.RecList;
import com.lwcx.lw139.R;

/**
 * The album screen: hosts PlaybackFragment. videoLists is the drone SD card's recording list that
 * the fragment fetches and keeps in step with its grid; ReplayActivity_new reads it by position.
 * Back returns to the screen that opened the album.
 */
public class PlaybackActivityOther extends Activity {

	public static RecList[] videoLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback_other);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.playback_other_container, PlaybackFragment.newInstance()).commit();
		}
	}
}
