/*
 * Shows a live video stream through a GPU filter view, where the user picks a split-screen layout,
 * a color filter, rotation and pinch zoom, takes photos, records filtered video and drives
 * on-screen sticks. Frames arrive through the DataCb method onFrameRecv, which posts a message
 * that makes the filter view visible and then hands each raw buffer to that view. Filter choices
 * are written into the shared LWFilterFactory singleton and only take effect when setFilter is
 * called on the view. Record and photo callbacks from LWAPIManeger are turned into numbered
 * messages for uiHandle, so the button icon, elapsed-time label and media-scanner broadcasts are
 * handled on the main looper. onResume registers this activity as data callback and TCP listener,
 * while back and the album button detach the data callback again; stick moves write straight into
 * FlyCtrl.rudderdata.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.filter.LWFilterFactory;
import com.galnovik.filter.LWGPUImageCGAColorspaceFilter;
import com.galnovik.filter.LWGPUImageColorInvertFilter;
import com.galnovik.filter.LWGPUImageFalseColorFilter;
import com.galnovik.filter.LWGPUImageGlassSphereFilter;
import com.galnovik.filter.LWGPUImageHalftoneFilter;
import com.galnovik.filter.LWGPUImageOpacityFilter;
import com.galnovik.filter.LWGPUImagePosterizeFilter;
import com.galnovik.filter.LWGPUImageRGBFilter;
import com.galnovik.filter.widget.LWFilterView3;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.OnTcpListener;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Media;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.main.widget.LWMultiTouchView;
import com.galnovik.multiple.utils.ApplicationUtils;
import com.galnovik.multiple.utils.DateUtils;
import com.galnovik.multiple.utils.PathConfig;
import com.lwcx.lw139.R;
import com.tony.drawing.Drawer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 93播放界面
 */
public class LWPlayFilterActivity extends Activity implements View.OnClickListener, LWAPIManeger.DataCb, Rudder.OnRudderListener, Rudder.HandUp {

	private String TAG = "LWPlayFilterActivity";
	/**
	 * Stick view; assigned in initView, so any use before initView runs would hit null.
	 */
	private Rudder rudder = null;//虚拟
	private boolean isConnectWifi = false;
	private float rate = 0.0F;
	
	/**
	 * Stays GONE until the first REFRESH_FLITER_DATA message is handled, and onFrameRecv only
	 * passes buffers to it while it is VISIBLE.
	 */
	private LWFilterView3 mPlayFilterView;
	
	private ImageView filterBtn, cancelBtn, takePicBtn, takeRecBtn, filterAlb;
	/**
	 * Layout buttons; each has a matching ...Sel checkmark, and screenBtnSel keeps exactly one
	 * checkmark visible.
	 */
	private RelativeLayout screen1Btn, screen2Btn, screen3Btn, screen4Btn, screen6Btn, screen9Btn;//屏幕比，滤镜比选择
	private ImageView screen1Sel,	screen2Sel, screen3Sel, screen4Sel, screen6Sel, screen9Sel;

	private ImageView musicBtn1, gameBtn, iv_rotate;
	private TextView musicBtn2;
	
	private ImageView iv_Left_Rudder;
	private ImageView iv_Right_Rudder;
	
	private LinearLayout finlterLin;
	/**
	 * Landscape size in pixels, with width as the longer side; initView scales the stick images
	 * from these values.
	 */
	private int screenWidth, screenHeight;
	
	private RelativeLayout filter_fb_07,filter_fb_11, filter_fb_13, filter_fb_15, filter_fb_17;
	private RelativeLayout filter_fb_23, filter_fb_25, filter_fb_27, filter_fb_29;
	private ImageView filter_fb_07_sel, filter_fb_11_sel, filter_fb_13_sel, filter_fb_15_sel, filter_fb_17_sel;
	private ImageView filter_fb_23_sel, filter_fb_25_sel, filter_fb_27_sel, filter_fb_29_sel;

	private Media media;
	private SeekBar seekBar;

	private TextView aacStartTime, aacEndTime;
	/**
	 * True while the filter panel finlterLin is shown; toggled by lw_filter_btn.
	 */
	private boolean filterSelView = false;

	private Drawer mDrawer;
	private TextView recTextView;
	/**
	 * Seconds counted since the recording started, advanced by setTime once per changed wall-clock
	 * second.
	 */
	private int recTime;
	/**
	 * Last wall-clock second seen by setTime; a tick only counts when this value changes.
	 */
	private int second;
	/**
	 * One Timer for the whole activity; startShowTimer swaps tasks on it and onDestroy cancels it.
	 */
	private Timer showTimer;
	private ShowTimerTask showTimerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtils.FullScreen(this);
		setContentView(R.layout.activity_play_filter);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The navigation bar height is added to the reported width before comparing sides.
		screenWidth = dm.widthPixels + ApplicationUtils.getNavigationBarHeight(LWPlayFilterActivity.this);
		screenHeight = dm.heightPixels;
		// Forces landscape order. For example, widthPixels 1080, heightPixels 2028 and bar 132
		// give 1212 < 2028, so width becomes 2028 and height 1080, and the bar height is dropped
		// in that case.
		if (screenWidth < screenHeight) {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}

		initView();
    	
    	// Posted to the main looper, so delayedUi stays false for about 600 ms after creation and
    	// is true afterwards.
    	new Handler().postDelayed(new Runnable() {
			public void run() {
				delayedUi = true;
			}
		}, 600);
    	
		media = new Media(LWPlayFilterActivity.this);
		// Sets the global height-limit flag and speed level 3, then pushes that level to the stick
		// view; this must come after initView, which assigns rudder.
		Applications.isLimitedHigh = true;
		Applications.speed_level = 3;
		rudder.setSpeedLevel(Applications.speed_level);
	}

	private void initView(){
		// Created once here; later recordings reuse it through startShowTimer.
		showTimer = new Timer();
		//音乐按钮
		musicBtn2 = ((TextView)findViewById(R.id.mv_music2));
		musicBtn2.setOnClickListener(this);
		musicBtn1 = ((ImageView)findViewById(R.id.mv_music1));
		musicBtn1.setOnClickListener(this);
		
		//摇杆按钮
		gameBtn = ((ImageView)findViewById(R.id.lw_game_btn));
		gameBtn.setOnClickListener(this);
		
		mPlayFilterView = ((LWFilterView3)findViewById(R.id.lw_filter_view));
		// Each frame encoded by the filter view goes to LWAPIManeger for the recording, so the
		// saved video carries the chosen filter.
		mPlayFilterView.setImageEncodeCB(new ImageEncoderCoreCB.OnImageEncoderListener() {

			@Override
			public void onImageEncoder(ImageEncoderCoreCB.ImageInfo info) {
				LWAPIManeger.getInstance().takeRecordEncodeFram(info);
			}
		});
		mPlayFilterView.setVisibility(View.GONE);
		((LWMultiTouchView) findViewById(R.id.lw_multi_touch_view)).setZoomListener(new LWMultiTouchView.ZoomListener() {

			@Override
			public void zoomNumber(float zoomNumber, PointF zoomPoint) {
				// Pinch zoom factor and center are stored in the factory first, then setFilter
				// applies them to the view.
				LWFilterFactory.getInstance().setFactorPart(zoomNumber);
				LWFilterFactory.getInstance().setCenterPart(zoomPoint);
				mPlayFilterView.setFilter();
			}
		});
		filterBtn = ((ImageView)findViewById(R.id.lw_filter_btn));
		filterBtn.setOnClickListener(this);

		finlterLin = (LinearLayout)findViewById(R.id.lw_filter_lin);
		// Starts hidden to match filterSelView being false.
		finlterLin.setVisibility(View.GONE);
		cancelBtn = ((ImageView)findViewById(R.id.cancel_btn));
		cancelBtn.setOnClickListener(this);
		
		iv_rotate = (ImageView)findViewById(R.id.iv_rotate);
		iv_rotate.setOnClickListener(this);
		
		takePicBtn = ((ImageView)findViewById(R.id.lw_take_photo_btn));
		takePicBtn.setOnClickListener(this);
		takeRecBtn = ((ImageView)findViewById(R.id.lw_take_rec_btn));
		takeRecBtn.setOnClickListener(this);
		
		recTextView = (TextView) findViewById(R.id.filter_record_time);
		recTextView.setText("00:00");
		recTextView.setVisibility(View.GONE);
		filterAlb = ((ImageView)findViewById(R.id.le_filter_folder));
		filterAlb.setOnClickListener(this);
	
		screen1Btn = (RelativeLayout) findViewById(R.id.screen1_btn);
		screen2Btn = (RelativeLayout) findViewById(R.id.screen2_btn);
		screen3Btn = (RelativeLayout) findViewById(R.id.screen3_btn);
		screen4Btn = (RelativeLayout) findViewById(R.id.screen4_btn);
		screen6Btn = (RelativeLayout) findViewById(R.id.screen6_btn);
		screen9Btn = (RelativeLayout) findViewById(R.id.screen9_btn);
		screen1Btn.setOnClickListener(this);
		screen2Btn.setOnClickListener(this);
		screen3Btn.setOnClickListener(this);
		screen4Btn.setOnClickListener(this);
		screen6Btn.setOnClickListener(this);
		screen9Btn.setOnClickListener(this);
		
		screen1Sel = (ImageView) findViewById(R.id.screen1_sel);
		screen2Sel = (ImageView) findViewById(R.id.screen2_sel);
		screen3Sel = (ImageView) findViewById(R.id.screen3_sel);
		screen4Sel = (ImageView) findViewById(R.id.screen4_sel);
		screen6Sel = (ImageView) findViewById(R.id.screen6_sel);
		screen9Sel = (ImageView) findViewById(R.id.screen9_sel);
		
		// Marks the one-pane layout as selected; this only changes the checkmark and makes no
		// factory call.
		screenBtnSel(screen1Sel);
		
		filter_fb_07 = (RelativeLayout) findViewById(R.id.le_filter_fb_07_btn);
		filter_fb_11 = (RelativeLayout) findViewById(R.id.le_filter_fb_11_btn);
		filter_fb_13 = (RelativeLayout) findViewById(R.id.le_filter_fb_13_btn);
		filter_fb_15 = (RelativeLayout) findViewById(R.id.le_filter_fb_15_btn);
		filter_fb_17 = (RelativeLayout) findViewById(R.id.le_filter_fb_17_btn);
		
		filter_fb_23 = (RelativeLayout) findViewById(R.id.le_filter_fb_23_btn);
		filter_fb_25 = (RelativeLayout) findViewById(R.id.le_filter_fb_25_btn);
		filter_fb_27 = (RelativeLayout) findViewById(R.id.le_filter_fb_27_btn);
		filter_fb_29 = (RelativeLayout) findViewById(R.id.le_filter_fb_29_btn);
		
		filter_fb_07.setOnClickListener(this);
		filter_fb_11.setOnClickListener(this);
		filter_fb_13.setOnClickListener(this);
		filter_fb_15.setOnClickListener(this);
		filter_fb_17.setOnClickListener(this);
		
		filter_fb_23.setOnClickListener(this);
		filter_fb_25.setOnClickListener(this);
		filter_fb_27.setOnClickListener(this);
		filter_fb_29.setOnClickListener(this);
		
		filter_fb_07_sel = (ImageView) findViewById(R.id.le_filter_fb_07_sel);
		filter_fb_11_sel = (ImageView) findViewById(R.id.le_filter_fb_11_sel);
		filter_fb_13_sel = (ImageView) findViewById(R.id.le_filter_fb_13_sel);
		filter_fb_15_sel = (ImageView) findViewById(R.id.le_filter_fb_15_sel);
		filter_fb_17_sel = (ImageView) findViewById(R.id.le_filter_fb_17_sel);
		
		filter_fb_23_sel = (ImageView) findViewById(R.id.le_filter_fb_23_sel);
		filter_fb_25_sel = (ImageView) findViewById(R.id.le_filter_fb_25_sel);
		filter_fb_27_sel = (ImageView) findViewById(R.id.le_filter_fb_27_sel);
		filter_fb_29_sel = (ImageView) findViewById(R.id.le_filter_fb_29_sel);
		
		filter_fb_07_sel = (ImageView) findViewById(R.id.le_filter_fb_07_sel);
		// Marks the first filter entry as selected, again without a factory call.
		filterBtnSel(filter_fb_07_sel);
		
		
		seekBar = (SeekBar)this.findViewById(R.id.filter_seekbar);
		aacStartTime = (TextView)this.findViewById(R.id.filter_aac_start_time);
		aacEndTime = (TextView)this.findViewById(R.id.filter_aac_end_time);
		
		iv_Left_Rudder = (ImageView)findViewById(R.id.iv_lw93main_left_rudder);
		iv_Right_Rudder = (ImageView)findViewById(R.id.iv_lw93main_right_rudder);
		
		RelativeLayout.LayoutParams rdpLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Stick images are scaled from a 960-unit reference. With width 1920 each image is 480 px
		// square, since height also uses the width.
		rdpLp.width = 240 * screenWidth / 960;
		rdpLp.height = 240 * screenWidth / 960;
		// With width 1920 and height 1080 the left image sits at x 300, y 337 (300*1080/960 =
		// 337.5, truncated), and the right one at x 1140.
		rdpLp.leftMargin = 150 * screenWidth / 960;
		rdpLp.topMargin = 300 * screenHeight / 960;
		iv_Left_Rudder.setLayoutParams(rdpLp);
		
		RelativeLayout.LayoutParams rdpLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rdpLp2.width = 240 * screenWidth / 960;
		rdpLp2.height = 240 * screenWidth / 960;
		rdpLp2.leftMargin = 570 * screenWidth / 960;
		rdpLp2.topMargin = 300 * screenHeight / 960;
		iv_Right_Rudder.setLayoutParams(rdpLp2);

		rudder = (Rudder) findViewById(R.id.rudder_lw93main);
		rudder.setOnRudderListener(this);
		// Starts invisible; onResume decides visibility from Applications.isAllCtrlHide.
		rudder.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the selected audio track by passing an empty path and -1 for both numbers.
		LWAPIManeger.getInstance().setAAC("", -1, -1);
		// After this cancel the Timer can no longer schedule tasks, so startShowTimer must not run
		// after onDestroy.
		showTimer.cancel();
	}
	
	/**
	 * Created on the main thread, so its messages are handled on the main looper whatever thread
	 * sent them.
	 */
	private Handler uiHandle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 17 is sent by onRecordStart on success: the counter is reset, the per-second timer
			// starts and the recording icon is shown.
			case 17:
				Log.e("" , "HandlerParams.RECORD_START_OK");
				initTime();
				startShowTimer();
				takeRecBtn.setImageResource(R.drawable.videoen);
				break;
			// 10 is posted by ShowTimerTask about once a second.
			case 10:
				//更新录像时间
				Log.e("" , "HandlerParams.UPDATE_RECORDTIME");
				setTime();
				break;
			// 18 has no break and falls into case 19, so a failed start resets the label, timer
			// and icon the same way a stop does.
			case 18:
				Log.e("" , "HandlerParams.RECORD_START_FAIL");
			case 19:
				Log.e("" , "HandlerParams.RECORD_STOP");
				clearTime();
				takeRecBtn.setImageResource(R.drawable.videodis);
				break;
			// Sent for every received frame, so setVisibility is called again and again after the
			// first one.
			case REFRESH_FLITER_DATA:
				mPlayFilterView.setVisibility(View.VISIBLE);
				break;
			// 56 carries the saved photo path from onPhoto to the media scanner broadcast.
			case 56:
				updatePhotoToAlbum((String) msg.obj);
				break;
			}
			return true;
		}
	});

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on every resume because onBackPressed and the album button clear the
		// data callback.
		LWAPIManeger.getInstance().setDataCb(this);
		aacStartTime.setText("00:00");
		aacEndTime.setText("00:00");
		// With an audio track chosen, the seek bar range becomes the track length and the end
		// label shows it; setTime later sets progress to recTime.
		if(LWAPIManeger.getInstance().hadAac()) {
			int timeLenght = LWAPIManeger.getInstance().getAacTimeLenght();
			seekBar.setMax(timeLenght);
			seekBar.setProgress(0);
			aacEndTime.setText(DateUtils.getHourStringDate2(timeLenght));
		}
		Applications.mGalnovikLib.setOnTcpListener(tcpListener);
		
		// Stick visibility follows the global isAllCtrlHide flag, and the right stick inside
		// Rudder is always turned off here.
		if (!Applications.isAllCtrlHide) {
			rudder.setVisibility(View.VISIBLE);
			rudder.setRightRudderVisible(false);
			iv_Left_Rudder.setVisibility(View.VISIBLE);
			iv_Right_Rudder.setVisibility(View.VISIBLE);
			gameBtn.setImageResource(R.drawable.on_icon);
		} else {
			rudder.setVisibility(View.INVISIBLE);
			iv_Left_Rudder.setVisibility(View.INVISIBLE);
			iv_Right_Rudder.setVisibility(View.INVISIBLE);
			gameBtn.setImageResource(R.drawable.off_icon);
		}
	}
	
	/**
	 * 虚拟摇杆的显示与隐藏
	 */
	private void setRocker() {
		// Toggles the global flag and writes joystickOn into the shared control bean: 0 when the
		// sticks are hidden, 1 when they are shown. onResume changes only visibility and leaves
		// joystickOn alone.
		if (!Applications.isAllCtrlHide) {
			Applications.isAllCtrlHide = true;
			FlyCtrl.mLWUartProtolBean.mControlPara.joystickOn = 0;
			rudder.setVisibility(View.INVISIBLE);
			iv_Left_Rudder.setVisibility(View.INVISIBLE);
			iv_Right_Rudder.setVisibility(View.INVISIBLE);
			gameBtn.setImageResource(R.drawable.off_icon);
		} else {
			FlyCtrl.mLWUartProtolBean.mControlPara.joystickOn = 1;
			Applications.isAllCtrlHide = false;
			rudder.setVisibility(View.VISIBLE);
			rudder.setRightRudderVisible(false);
			iv_Left_Rudder.setVisibility(View.VISIBLE);
			iv_Right_Rudder.setVisibility(View.VISIBLE);
			gameBtn.setImageResource(R.drawable.on_icon);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A recording in progress is stopped whenever the activity pauses, including when the
		// album or music screen is opened.
		if (LWAPIManeger.getInstance().isRecording93()) {
			LWAPIManeger.getInstance().stopRecFilter(true);
		}
		Log.e(TAG, "onPause==========");
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; then any recording is stopped, frames stop coming in
		// because the data callback is cleared, and the filter view releases its resources.
		super.onBackPressed();
		if (LWAPIManeger.getInstance().isRecording93()) {
			LWAPIManeger.getInstance().stopRecFilter(true);
		}
		LWAPIManeger.getInstance().setDataCbNull();
		mPlayFilterView.onRelease();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen1_btn:
			screenBtnSel(screen1Sel);
			// The six layout buttons pass (1,1), (2,1), (3,1), (2,2), (3,2) and (3,3), whose
			// products 1, 2, 3, 4, 6 and 9 match the button numbers.
			LWFilterFactory.getInstance().setLWLw9x9Filter(1, 1);
			mPlayFilterView.setFilter();
			break;
		case R.id.screen2_btn:
			screenBtnSel(screen2Sel);
			LWFilterFactory.getInstance().setLWLw9x9Filter(2, 1);
			mPlayFilterView.setFilter();
			break;
		case R.id.screen3_btn:
			screenBtnSel(screen3Sel);
			LWFilterFactory.getInstance().setLWLw9x9Filter(3, 1);
			mPlayFilterView.setFilter();
			break;
		case R.id.screen4_btn:
			screenBtnSel(screen4Sel);
			LWFilterFactory.getInstance().setLWLw9x9Filter(2, 2);
			mPlayFilterView.setFilter();
			break;
		case R.id.screen6_btn:
			screenBtnSel(screen6Sel);
			LWFilterFactory.getInstance().setLWLw9x9Filter(3, 2);
			mPlayFilterView.setFilter();
			break;
		case R.id.screen9_btn:
			screenBtnSel(screen9Sel);
			LWFilterFactory.getInstance().setLWLw9x9Filter(3, 3);
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_07_btn:
			filterBtnSel(filter_fb_07_sel);
			// The first filter entry resets the factory's filter group instead of installing a
			// filter object.
			LWFilterFactory.getInstance().resetFilterGroupFilter();
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_11_btn:
			filterBtnSel(filter_fb_11_sel);
			
			// Each of the two factory setters gets its own new instance, so they never share one
			// filter object; the same pattern holds for every filter button below.
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImageRGBFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImageRGBFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_13_btn:
			filterBtnSel(filter_fb_13_sel);
			
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImageColorInvertFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImageColorInvertFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_15_btn:
			filterBtnSel(filter_fb_15_sel);
			
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImageFalseColorFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImageFalseColorFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_17_btn:
			filterBtnSel(filter_fb_17_sel);
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImageCGAColorspaceFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImageCGAColorspaceFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_23_btn:
			filterBtnSel(filter_fb_23_sel);
			
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImageGlassSphereFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImageGlassSphereFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_25_btn:
			filterBtnSel(filter_fb_25_sel);
			
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImageHalftoneFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImageHalftoneFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_27_btn:
			filterBtnSel(filter_fb_27_sel);
			
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImagePosterizeFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImagePosterizeFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.le_filter_fb_29_btn:
			filterBtnSel(filter_fb_29_sel);
			LWFilterFactory.getInstance().setFilterFilter(new LWGPUImageOpacityFilter());
			LWFilterFactory.getInstance().setFilterFilterCB(new LWGPUImageOpacityFilter());
			mPlayFilterView.setFilter();
			break;
		case R.id.lw_game_btn:
			setRocker();
			break;
		case R.id.cancel_btn:
			// Cancel behaves exactly like the back key, including stopping a recording.
			onBackPressed();
			break;
		case R.id.iv_rotate:
			// Rotation state lives in the factory; setFilter applies it to the view.
			LWFilterFactory.getInstance().transRight();
			mPlayFilterView.setFilter();
			break;
		case R.id.lw_filter_btn:
			// Toggles the filter panel and swaps the button image between its normal and pressed
			// drawables.
			if (filterSelView) {
				filterSelView = false;
				finlterLin.setVisibility(View.GONE);
				filterBtn.setImageResource(R.drawable.mv_filter);
			} else {
				filterSelView = true;
				finlterLin.setVisibility(View.VISIBLE);
				filterBtn.setImageResource(R.drawable.mv_filter_pre);
			}
			break;
		case R.id.le_filter_folder:
			// Before the playback screen opens, any recording is stopped and frame delivery is
			// detached; the "fromFilter" extra tells that screen where it was opened from.
			if (LWAPIManeger.getInstance().isRecording93()) {
				LWAPIManeger.getInstance().stopRecFilter(true);
			}
			LWAPIManeger.getInstance().setDataCbNull();
			Intent it = new Intent(this, PlaybackActivityOther.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromFilter", "fromFilter");
			it.putExtras(bundle);
			startActivity(it);
			break;
		case R.id.lw_take_photo_btn:
			/**
			 * 抓拍
			 */
			Log.e(TAG, "Applications.isConnectWifi===" + Applications.isConnectWifi);
			// Taps are ignored until onPhoto sets takePhotoFinish back to true, so only one photo
			// request is pending at a time.
			if (takePhotoFinish == false) {
				return;
			}
			takePhotoFinish = false;
			LWAPIManeger.getInstance().takePhoto();
			// The shutter sound plays when the photo is requested, not when it is confirmed.
			media.playShutter();
			break;
		case R.id.lw_take_rec_btn:
			startRecord();
			break;
		case R.id.mv_music1:
		case R.id.mv_music2:
			startActivity(new Intent(this , LWMusicActivity.class));
			break;
		}
	}

	/**
	 * Hides all six layout checkmarks, then shows only the one passed in.
	 */
	private void screenBtnSel(ImageView view){
		screen1Sel.setVisibility(View.GONE);
		screen2Sel.setVisibility(View.GONE);
		screen3Sel.setVisibility(View.GONE);
		screen4Sel.setVisibility(View.GONE);
		screen6Sel.setVisibility(View.GONE);
		screen9Sel.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same rule for the nine filter checkmarks: all are hidden, then the given one is shown.
	 */
	private void filterBtnSel(ImageView view){
		filter_fb_07_sel.setVisibility(View.GONE);
		filter_fb_11_sel.setVisibility(View.GONE);
		filter_fb_13_sel.setVisibility(View.GONE);
		filter_fb_15_sel.setVisibility(View.GONE);
		filter_fb_17_sel.setVisibility(View.GONE);
		
		filter_fb_23_sel.setVisibility(View.GONE);
		filter_fb_25_sel.setVisibility(View.GONE);
		filter_fb_27_sel.setVisibility(View.GONE);
		filter_fb_29_sel.setVisibility(View.GONE);
		
		filter_fb_07_sel.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onTakePhotoHand(String file) {
	}

	/**
	 * Path of the current or most recent recording; it is kept after a stop and replaced at the
	 * next start.
	 */
	private String fileMP4;

	private void startRecord() {
		// Toggles on isRecording93: a stop scans the last file into the gallery, while a start
		// makes a new path and asks LWAPIManeger to record to it.
		if (LWAPIManeger.getInstance().isRecording93()) {// 结束录屏
			LWAPIManeger.getInstance().stopRecFilter(true);
			if (fileMP4 != null) {
				updatePhotoToAlbum(fileMP4);
			}
			Log.e("", "LWPlayFulterActivity stopRecord");
		} else {// 开始录屏
			Log.e("", "LWPlayFulterActivity startRecord");
			fileMP4 = PathConfig.getVideoPath();
			// The UI only turns to "recording" once onRecordStart reports success through message
			// 17.
			LWAPIManeger.getInstance().startRecFilter(fileMP4, true, 15);
			Log.e(TAG, "fileMP4==" + fileMP4);
		}
	}

	@Override
	public void onTakeRecordHand() {
	}

	@Override
	public void onFrameRecv(byte[] data, int w, int h , boolean filter) {
		boolean mFilterDrawer = delayedUi;
		uiHandle.sendEmptyMessage(REFRESH_FLITER_DATA);
		Log.e("" , "卡mPlayFilterView\ufffd? mFilter=" + filter);
		if (mPlayFilterView.getVisibility()==View.VISIBLE) {
			mPlayFilterView.setVideoBuffer(data, w, h);
		}
	}

	@Override
	public void onFrameRecv(Bitmap bmp, int w, int h) {
	}

	@Override
	public void onUdpRecv(byte[] data, int length) {
	}

	@Override
	public void onReadAacFinish() {
		Log.e("", "LWPlayFulterActivity onReadAacFinish");
	}

	private boolean takePhotoFinish = true;

	@Override
	public void onPhoto(boolean suc, String file) {
		Message msg = null;
		// Only a successful photo posts message 56 with the path; the guard flag is reset on
		// failure too, so another photo can be taken.
		if (suc) {
			msg = Message.obtain();
			msg.what = 56;
			msg.obj = file;
			uiHandle.sendMessage(msg);
		}
		takePhotoFinish = true;
	}

	@Override
	public void onKeyRecv(int keyValue, int keyParam) {
	}

	@Override
	public void onPhotoReceiveProgressCB(int status, int result, int index, int percent) {
		Log.e(TAG, "拍照进度percentage==" + percent);
	}

	@Override
	public void onRecordStart(boolean suc) {
		Log.e("" , "录像onRecordStart  suc="+suc);
		// On success the filter view starts recording, which drives the encoder callback set in
		// initView; on failure message 18 resets the UI.
		if (suc == true) {
			uiHandle.sendEmptyMessage(17);
			mPlayFilterView.startRecording();
		} else {
			uiHandle.sendEmptyMessage(18);
		}
	}
	@Override
	public void conectWifi() {
		// Only the global flag is updated; the field isConnectWifi in this class is left
		// unchanged.
		Applications.isConnectWifi = true;
	}
	@Override
	public void disConectWifi() {
		Applications.isConnectWifi = false;
	}
	@Override
	public void onRecordStop() {
		// Posts the UI reset first, then stops the filter view's recording output.
		uiHandle.sendEmptyMessage(19);
		mPlayFilterView.stopRecording();
	}

	private void initTime() {
		// Starts counting from zero and stores the current wall-clock second so the first setTime
		// tick only counts once that second has changed.
		recTime = 0;
		Time now = new Time();
		now.setToNow();
		second = now.second;
		recTextView.setText("00:00");
		recTextView.setVisibility(View.VISIBLE);
	}

	private void setTime() {
		Time now = new Time();
		now.setToNow();
		int secondTemp = now.second;
		// Counts one second per change of the wall-clock second; because the timer fires every
		// 1000 ms starting 500 ms in, each tick usually falls in a new second.
		if(second != secondTemp){
			second = secondTemp;
			recTime++;
			int hour = recTime / 3600;
			int min = (recTime % 3600) / 60;
			int second = recTime % 60;
			// Only minutes and seconds are shown: recTime 75 gives "01:15", and 3725 gives "02:05"
			// because hours are dropped.
			String time = String.format("%02d", min)+":"+String.format("%02d", second);
			recTextView.setText(time);
			
			// The audio start label and seek bar follow the recording time while a track is
			// chosen.
			aacStartTime.setText(time);
			if(LWAPIManeger.getInstance().hadAac())
				seekBar.setProgress(recTime);
		}
	}

	private void clearTime() {
		// Resets the stored second, cancels only the task and hides the label; recTime stays as it
		// is until the next initTime.
		second = 0;
		cancleTimer();
		recTextView.setVisibility(View.GONE);
	}

	private void startShowTimer() {
		// The old task is cancelled first so only one task posts message 10 at a time.
		if (showTimer != null && showTimerTask != null) {
			showTimerTask.cancel();
		}
		showTimerTask = new ShowTimerTask();
		showTimer.schedule(showTimerTask, 500, 1000);
	}

	/**
	 * Only the task is cancelled. The Timer created in initView is kept and reused by the next
	 * startShowTimer, until onDestroy cancels it.
	 */
	private void cancleTimer() {
		if (showTimer != null && showTimerTask != null) {
			showTimerTask.cancel();
		}
		aacStartTime.setText("00:00");
	}

	/**
	 * Runs on the Timer thread, so it only posts message 10 and leaves all view work to uiHandle.
	 */
	private class ShowTimerTask extends TimerTask {

		@Override
		public void run() {
			uiHandle.sendEmptyMessage(10);
		}

	}

	/**
	 * Message code for the first frame, kept apart from codes 10, 17, 18, 19 and 56.
	 */
	private final int REFRESH_FLITER_DATA = 478;
	private boolean delayedUi = false;

	// Stick axes are mapped to control channels depending on hand mode and sensor state
	@Override
	public void OnLeftRudder(int lx, int ly) {
		// Right-hand without sensor: ly goes to channel 2 and lx to 4. With sensor on, only lx to
		// 4. Left-hand: ly to 3 and lx to 4.
		if (Applications.isRightHandMode) {
			if (Applications.isSensorOn) {
				FlyCtrl.rudderdata[4] = lx;
			} else {
				FlyCtrl.rudderdata[2] = ly;
				FlyCtrl.rudderdata[4] = lx;
			}
		} else {
			FlyCtrl.rudderdata[3] = ly;
			FlyCtrl.rudderdata[4] = lx;
		}
	}

	@Override
	public void OnRightRudder(int rx, int ry, boolean sensor) {
		// Right-hand without sensor: rx goes to channel 1 and ry to 3. With sensor on, only ry to
		// 3. Left-hand: rx to 1 and ry to 2. The sensor argument is not read.
		if (Applications.isRightHandMode) {
			if (Applications.isSensorOn) {
				FlyCtrl.rudderdata[3] = ry;
			} else {
				FlyCtrl.rudderdata[1] = rx;
				FlyCtrl.rudderdata[3] = ry;
			}
		} else {
			FlyCtrl.rudderdata[1] = rx;
			FlyCtrl.rudderdata[2] = ry;
		}
	}

	@Override
	public void OnRightRudderUp() {

	}

	private void updatePhotoToAlbum(String imgFile) {
		// Asks the system media scanner to index the file so it appears in the gallery; used for
		// both photos and recordings.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(imgFile));
		Log.e("Display Activity", "uri  " + uri.toString());
		intent.setData(uri);
		getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void connectSuc(boolean suc, int sdNotEnough) {

	}
	
	/**
	 * Remote key handler; keys 2 and 3 switch to the UI thread before touching views, while key 4
	 * calls startRecord on the listener's calling thread.
	 */
	private OnTcpListener tcpListener = new OnTcpListener() {
		
		@Override
		public void TcpRemoteKeyListener(int key_value, int key_paramter_1, int key_paramter_2) {
			// Key 2 goes through startRecord, which toggles, so what it does depends on
			// isRecording93; the icon is set to recording either way.
			if(key_value == 2){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						startRecord();
						takeRecBtn.setImageResource(R.drawable.videoen);
						Log.e(TAG, "key_value == 2");
					}
				});
			}else if(key_value == 3){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						takeRecBtn.setImageResource(R.drawable.videodis);
						if(LWAPIManeger.getInstance().isRecording93()){
							LWAPIManeger.getInstance().stopRecFilter(true);
							Log.e("", "LWPlayFulterActivity stopRecord");
						}
						Log.e(TAG, "key_value == 3");
					}
				});
			}else if(key_value == 4){
				startRecord();
			}
		}
		
		@Override
		public void TcpReceive(byte[] bufffer, int size) {
			
		}
		
		@Override
		public void TcpDisconnected() {
			
		}
		
		@Override
		public void TcpConnected() {
			
		}
		
		@Override
		public void OnTakePhotoOk(int cndOk, String filename) {
			// A result of 1 means success: the file, if named, is scanned into the gallery and the
			// shutter sound plays.
			if (cndOk == 1) {
				if (filename != null) {
					updatePhotoToAlbum(filename);

					Log.e(TAG, "path==99999==" + filename);

				}
				media.playShutter();
			}
		}
		
		@Override
		public void OnCameraOk(int cameraid, int cndOk) {
			
		}
	};

	@Override
	public void onHeartBit(String freeSize, int res, int bitrate, int fps, int power) {
	}

	@Override
	public void handMoveAway() {
	}
}
