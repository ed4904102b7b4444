/*
 * Plays a local video file, named by the "video_name" intent extra, through a MediaPlayer whose
 * output surface comes from a VideoRender drawn on a GLSurfaceView. The player is built in read(),
 * the renderer callback. Once it is prepared, a Timer sends a message every second to a
 * main-thread Handler, which moves the seek bar and the time label. Tapping the video toggles both
 * menu bars, and the split-screen button switches the renderer between VR and plane views. The
 * screen closes on completion, on back, or if the file cannot be played.
 */
package com.galnovik.multiple.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.multiple.main.widget.VideoRender;
import com.galnovik.multiple.utils.LWFileUtils;
import com.lwcx.lw139.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity3 extends Activity implements VideoRender.RendererCB, View.OnClickListener, MediaPlayer.OnCompletionListener{

	GLSurfaceView glSurfaceView;
	MediaPlayer mMediaPlayer;
	VideoRender renderer;
	private String vedioPath = "";
	private RelativeLayout layout_player_top_menubar;
	private LinearLayout linear_player_bottom_menubar;
	private ImageView iv_player_top_back;
	private TextView tv_player_top_title;
	private ImageView iv_player_pause;
	private ImageView playBtn;
	private ImageView vrBtn; 
	private TextView timeText;
	private SeekBar seekBar;
	/**
	 * Message code the timer sends. The handler ignores any other code.
	 */
	private final int GET_PROGRESS = 1;
	/**
	 * Playback position in milliseconds. The prepared player starts from it, and user drags and
	 * each timer tick update it.
	 */
	private int progressValue = 0;
	private String timeLength;
	/**
	 * Duration in milliseconds from the prepared player. It is also the seek bar maximum, so bar
	 * progress and player position share the same unit.
	 */
	private int videoLength;
	private boolean isOptBarShow = true;
	private Timer timer;
	private TimerTask task;
	
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there. The timer
	 * thread posts messages here instead of touching views itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GET_PROGRESS) {
				if (mMediaPlayer != null) {
					progressValue = mMediaPlayer.getCurrentPosition();
					seekBar.setProgress(progressValue);
					timeText.setText(timeTransformation(progressValue) + "/" + timeLength);
					// 播放完成
					if (seekBar.getProgress() == videoLength) {
						onBackPressed();
					}
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player2);

		glSurfaceView = (GLSurfaceView) findViewById(R.id.surface_view);
		glSurfaceView.setOnClickListener(this);
		// The GL version has to be set before setRenderer. RENDERMODE_WHEN_DIRTY then draws a
		// frame only when a render is requested, not continuously.
		glSurfaceView.setEGLContextClientVersion(2);
		renderer = new VideoRender(glSurfaceView);
		glSurfaceView.setRenderer(renderer);
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Registers this activity for VideoRender callbacks. read() below is the callback that
		// builds the player.
		renderer.setOnRendererCB(this);
		
		initView();
	}

	public void initView() {
		// 上部
		layout_player_top_menubar = (RelativeLayout) findViewById(R.id.layout_player_top_menubar);
		layout_player_top_menubar.setOnClickListener(this);
		
		linear_player_bottom_menubar = (LinearLayout) findViewById(R.id.linear_player_bottom_menubar);
		linear_player_bottom_menubar.setOnClickListener(this);
    	
		Intent intent = getIntent();
		vedioPath = intent.getStringExtra("video_name");
		
		// 播放时间
		timeText = (TextView) findViewById(R.id.tv_player_bottom_time);
		
		// The length text comes straight from the file path, so the label can be filled before any
		// player exists.
		timeLength = LWFileUtils.getVideoTime(vedioPath);
		
		timeText.setText("00:00" + "/" + timeLength);
		// 标题
		tv_player_top_title = (TextView) findViewById(R.id.tv_player_top_title);
		// The title is only the last path segment: for example, /sdcard/movies/clip.mp4 shows
		// clip.mp4.
		tv_player_top_title.setText((new File(vedioPath)).getName());
		
		// 暂停
		iv_player_pause = (ImageView) findViewById(R.id.iv_player_pause);
		iv_player_pause.setOnClickListener(this);

		// 播放
		playBtn = (ImageView) findViewById(R.id.iv_player_play);
		playBtn.setOnClickListener(this);

		// 后退
		iv_player_top_back = (ImageView) findViewById(R.id.iv_player_top_back);
		iv_player_top_back.setOnClickListener(this);
		
		progressValue = 0;

		// VR
		vrBtn = (ImageView) findViewById(R.id.iv_player_splitscreen93);
		vrBtn.setOnClickListener(this);
		
		// 拖动条
		seekBar = (SeekBar) findViewById(R.id.seekbar_player_play);
		// Disabled until onPrepared enables it, so a drag cannot reach mMediaPlayer before read()
		// has created it.
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// 手动进行进度调整
				if (fromUser) {
					progressValue = progress;
					mMediaPlayer.seekTo(progress);
					playing = true;
					mMediaPlayer.start();
				}
			}
		});
		
	}

	@Override
	@SuppressLint("NewApi")
	public void read() {
		// Each call creates a new player bound to the renderer's surface and prepares it
		// synchronously from vedioPath.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaplayer) {
				// Once prepared, the timer starts, playback resumes from progressValue (0 the
				// first time, from initView), and the bar gets the duration as its maximum.
				startTimer();
				mediaplayer.seekTo(progressValue);
				mediaplayer.start();
				seekBar.setEnabled(true);
				videoLength = mMediaPlayer.getDuration();
				seekBar.setMax(videoLength);
				seekBar.setProgress(progressValue);
			}
		});
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// Decoded frames go to the renderer's surface, which is how the GL view shows the video.
		mMediaPlayer.setSurface(renderer.getSurface());
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset puts the player back in the idle state that setDataSource requires.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(vedioPath);
			mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while setting up the source shows a toast and closes the screen, so the
			// activity never stays open without a usable player.
			Toast.makeText(this, R.string.player_cannot_play, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer stops first. The player is then released and set to null, so a progress
		// message that arrives late finds null and does nothing.
		stopTimer();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaPlayer != null) {
			// This pause leaves playing unchanged, so onResume can tell a user pause apart from
			// one caused by leaving the screen.
			mMediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback restarts only if the user had not paused it. A user pause keeps playing false
		// across leaving and returning.
		if (mMediaPlayer != null && playing) {
			mMediaPlayer.start();
		}
	}

	private boolean vrModel = false;
	/**
	 * Tracks the user's play or pause choice. It starts true because playback begins on its own
	 * once the player is prepared.
	 */
	private boolean playing = true; 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.surface_view:
				if (isOptBarShow) {
					isOptBarShow = false;
					layout_player_top_menubar.setVisibility(View.GONE);
					linear_player_bottom_menubar.setVisibility(View.GONE);
				} else {
					isOptBarShow = true;
					linear_player_bottom_menubar.setVisibility(View.VISIBLE);
					layout_player_top_menubar.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_player_pause:
				// The playing flag guards both buttons, so repeated taps on pause or play make no
				// extra player calls.
				if (playing == true) {
					playing = false;
					mMediaPlayer.pause();
				}
				break;
			case R.id.iv_player_play:
				if (playing == false) {
					playing = true;
					mMediaPlayer.start();
				}
				break;
			case R.id.iv_player_top_back:
				onBackPressed();
				break;
			case R.id.iv_player_splitscreen93:
				// vrModel records which renderer view is active, so each tap switches to the other
				// one.
				if (vrModel == true) {
					vrModel = false;
					renderer.setPlaneView();
				} else {
					vrModel = true;
					renderer.setVRView();
				}
				break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops the progress updates, moves the bar to the end, and closes the screen.
		stopTimer();
		seekBar.setProgress(videoLength);
		finish();
	}
	
	/**
	 * 时间格式转换，毫秒级转成00:00时间格式
	 */
	private String timeTransformation(int time){
		// Milliseconds are cut down to whole seconds, then split into minutes and seconds, with a
		// zero added before either when it is below ten. For example, 754000 gives 754 s, or 12
		// min 34 s, and prints "12:34"; 65000 gives 1 min 5 s and prints "01:05".
		String newTime;
		time /= 1000;
		int minute = time / 60;
		if (minute >= 10) {
			int second = time % 60;
			newTime = minute + (second < 10 ? ":0" : ":") + second;
		} else {
			int second = time % 60;
			if(second < 10){
				newTime = "0" + minute +":0" + second;
			}else{
				newTime = "0" + minute +":" + second;
			}
		}
		return newTime;
	}
	
	/*********************** 定时器操作（修改seekBar进度） ***********************/
	private void startTimer() { 
		// The timer and task are created only when null. stopTimer nulls both, so a later start
		// gets fresh objects, because a cancelled Timer or TimerTask cannot be scheduled again.
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = GET_PROGRESS;
					handler.sendMessage(msg);
				}
			};
		}
		timer.schedule(task, 5, 1000); // 延时5毫秒，间隔1000毫秒
	}
	
	private void stopTimer() {
		if (timer != null) {
			// cancel stops future runs, and purge removes cancelled tasks from the timer's queue.
			timer.cancel();
			timer.purge();
			timer = null;
		}
		
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}
