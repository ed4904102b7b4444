/*
 * Plays the video named by the "video_name" intent extra full screen in a VideoView with the
 * standard media controller. Playback starts as soon as the screen is created. When the video
 * ends, the view is hidden and the screen closes. The back image stops playback first and then
 * takes the normal back action.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lwcx.lw139.R;

public class PlayerHomeActivity extends Activity implements View.OnClickListener {
	private String uri;
	private VideoView videoView;
	private ImageView iv_player_top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home_play);

		// 拿到上一个Activity传递过来的地址
		uri = getIntent().getStringExtra("video_name");
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoURI(Uri.parse(uri));
		// start only requests playback. The VideoView begins playing once its source is prepared,
		// so the controller can still be attached afterwards.
		videoView.start();
		videoView.requestFocus();

		MediaController controller = new MediaController(this);
		videoView.setMediaController(controller);
		// Finishing on completion returns to the previous screen without the user pressing back.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVisibility(View.GONE);
				finish();
			}
		});
		
		iv_player_top_back = (ImageView) findViewById(R.id.iv_player_top_back);
		iv_player_top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_player_top_back:
			// Stopping first releases the VideoView's player before the activity goes away.
			videoView.stopPlayback();
			onBackPressed();
			break;
		}
	}

	private void startIntent(Class<?> cls) {
		finish();
		Intent intent = new Intent();
		intent.setClass(PlayerHomeActivity.this, cls);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
