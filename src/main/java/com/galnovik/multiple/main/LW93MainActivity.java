/*
 * Runs the GPS flight screen. onCreate starts FlyCtrl's send and receive threads and the video
 * library, then builds the views, the dialogs and one of two map wrappers, chosen by
 * Applications.isChinese. FlyCtrl's telemetry, calibration and warning codes, SettingDialog's
 * option codes and the confirm dialogs' codes all arrive as messages on uiHandle. The handler
 * updates the text views, the maps and the shared Applications flags on the UI thread. Joystick
 * moves write into the static FlyCtrl.rudderdata array. onFrameRecv feeds video into the filter
 * view once it is shown. onDestroy stops both threads, releases the library and dismisses all
 * seven dialogs.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.filter.widget.LWFilterView3;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.map.GaodeMap;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.utils.ApplicationUtils;
import com.galnovik.multiple.view.CalibrationDialog;
import com.galnovik.multiple.view.CompassDialog;
import com.galnovik.multiple.view.HorizontalCalibrationDialog;
import com.galnovik.multiple.view.ImageFollowDialog;
import com.galnovik.multiple.view.LowChannelDialogs;
import com.galnovik.multiple.view.SettingDialog;
import com.galnovik.multiple.view.StopTipsDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.lwcx.lw139.R;

/**
 * 93 GPS flight screen: owns FlyCtrl, the live view, the joystick, the map (AMap or Google by
 * Applications.isChinese), the settings dialog and the flight dialogs. FlyCtrl, SettingDialog and
 * the dialogs post their codes to uiHandle.
 */
public class LW93MainActivity extends Activity implements View.OnClickListener, LWAPIManeger.DataCb, Rudder.OnRudderListener {

	/**
	 * Message code that uiHandle treats as the order to reveal the filter view. It must not equal
	 * any FlyCtrl or SettingDialog code posted to the same handler, because the switch can't tell
	 * them apart.
	 */
	private final int REFRESH_FLITER_DATA = 478;

	/**
	 * Created in onCreate with uiHandle as its message target; its threads are stopped only in
	 * onDestroy.
	 */
	private FlyCtrl flyCtrl;
	/**
	 * At most one wrapper is ever set. gaodeMap is created in onCreate when
	 * Applications.isChinese, and googlesMap only once the Google map reports ready, so every map
	 * call checks both for null.
	 */
	private GaodeMap gaodeMap;
	private GooglesMap googlesMap;
	/**
	 * Looked up in initView even when the other map is in use. onResume, onPause and onDestroy
	 * forward to it whenever gaodeMap is null, even while googlesMap doesn't exist yet.
	 */
	private MapView googleMapView;
	/**
	 * Whichever map view is in use; setMapMode shows or hides the map through this view's
	 * visibility alone.
	 */
	private View mapView;
	/**
	 * Stays GONE until the first video frame has been posted to uiHandle.
	 */
	private LWFilterView3 mPlayFilterView;

	private Rudder rudder;
	private ImageView iv_Left_Rudder, iv_Right_Rudder;
	private ImageView iv_follow, iv_waypoint, iv_orbit;
	private View linear_waypoint_title;
	private TextView tv_battery, tv_height, tv_distance, tv_speed_v, tv_speed_h, tv_gps_num, tv_north, tv_east;

	private SettingDialog settingDialog;
	private CalibrationDialog calibrationDialog;
	private HorizontalCalibrationDialog horizontalCalibrationDialog;
	private StopTipsDialog stopTipsDialog;
	private ImageFollowDialog imageFollowDialog;
	private CompassDialog compassDialog;
	private LowChannelDialogs lowChannelDialogs;

	/**
	 * Set by SettingDialog's show-air-on-map choice; SHOW_AIR_POSITION moves the air marker only
	 * while this is true.
	 */
	private boolean showAirOnMap = true;
	/**
	 * Latches the MAG_NOISE_1 state so the compass dialog opens once per noise episode;
	 * MAG_NOISE_2 to 4 clear it again.
	 */
	private boolean magNoise = false;
	/**
	 * Last LOW_CHANNAL value, kept so the change from zero to non-zero can be detected.
	 */
	private int lowChannel = 0;
	/**
	 * Landscape size in pixels, with the long side in screenWidth; initView scales the stick
	 * images from these values.
	 */
	private int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtils.FullScreen(this);
		setContentView(R.layout.activity_lw93main);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The navigation bar size is added because widthPixels may leave the bar out in full
		// screen. For example, a widthPixels of 1776 plus a 144-pixel bar gives 1920.
		screenWidth = dm.widthPixels + ApplicationUtils.getNavigationBarHeight(this);
		screenHeight = dm.heightPixels;
		// If the metrics read in portrait, the sides are swapped so screenWidth is the long side;
		// the swap uses the raw metrics, without the bar.
		if (screenWidth < screenHeight) {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}

		// Map mode starts off; the joystick starts at full speed unless the settings chose one.
		Applications.isCircle = 0;
		if (Applications.speed_level == 0) {
			Applications.speed_level = 3;
		}
		// FlyCtrl is handed uiHandle here; the field initialiser has already run before onCreate,
		// so the handler exists.
		flyCtrl = new FlyCtrl(uiHandle);
		// The flag is set in the shared protocol bean before the send thread starts.
		FlyCtrl.mLWUartProtolBean.mControlPara.getFlyInfo = 1;
		flyCtrl.startSendDataThread93();
		flyCtrl.receiveData93();
		// The same HD_flag is what message 161 passes to reConnect.
		LWAPIManeger.getInstance().init(GalnovikLib.HD_flag);

		// initView has to run first, because the map setup below uses googleMapView and the
		// dialogs need the views in place.
		initView();
		initDialog();

		if (Applications.isChinese) {
			findViewById(R.id.map_google).setVisibility(View.GONE);
			gaodeMap = new GaodeMap(this);
			gaodeMap.onCreate(savedInstanceState);
			mapView = findViewById(R.id.map_gaode);
		} else {
			findViewById(R.id.map_gaode).setVisibility(View.GONE);
			// The MapView needs its lifecycle calls forwarded. googlesMap stays null until
			// onMapReady, so messages that arrive earlier leave the Google map untouched.
			googleMapView.onCreate(savedInstanceState);
			googleMapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap map) {
					googlesMap = new GooglesMap(LW93MainActivity.this, map);
				}
			});
			mapView = googleMapView;
		}
		// The map starts hidden, which matches isCircle 0; setMapMode is what shows it.
		mapView.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		mPlayFilterView = (LWFilterView3) findViewById(R.id.lw_filter_view);
		mPlayFilterView.setVisibility(View.GONE);
		googleMapView = (MapView) findViewById(R.id.map_google);
		linear_waypoint_title = findViewById(R.id.linear_waypoint_title);

		tv_battery = (TextView) findViewById(R.id.tv_battery_rocker);
		tv_height = (TextView) findViewById(R.id.tv_height_rocker);
		tv_distance = (TextView) findViewById(R.id.tv_distance_rocker);
		tv_speed_v = (TextView) findViewById(R.id.tv_speed_v_rocker);
		tv_speed_h = (TextView) findViewById(R.id.tv_speed_h_rocker);
		tv_gps_num = (TextView) findViewById(R.id.tv_gps_num_rocker);
		tv_north = (TextView) findViewById(R.id.tv_north_rocker);
		tv_east = (TextView) findViewById(R.id.tv_east_rocker);

		// Every listed button goes to onClick, which dispatches by view id.
		int[] buttons = {R.id.iv_lw93main_setting, R.id.iv_lw93main_takeoff, R.id.iv_lw93main_landing,
				R.id.iv_lw93main_return, R.id.iv_lw93main_lock, R.id.iv_lw93main_flip, R.id.iv_lw93main_stop,
				R.id.iv_lw93main_follow, R.id.iv_lw93main_headless, R.id.iv_lw93main_waypoint,
				R.id.iv_lw93main_orbit, R.id.iv_map_air, R.id.iv_lw93main_mv, R.id.iv_lw93main_album,
				R.id.iv_lw93main_help};
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		iv_follow = (ImageView) findViewById(R.id.iv_lw93main_follow);
		iv_waypoint = (ImageView) findViewById(R.id.iv_lw93main_waypoint);
		iv_orbit = (ImageView) findViewById(R.id.iv_lw93main_orbit);

		iv_Left_Rudder = (ImageView) findViewById(R.id.iv_lw93main_left_rudder);
		iv_Right_Rudder = (ImageView) findViewById(R.id.iv_lw93main_right_rudder);
		// Sized on a 960-unit grid as on the MV screen: a square of 240, left at 150 and 570, top 300.
		RelativeLayout.LayoutParams rdpLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Worked example for a 1920x1080 screen: each stick image is 240*1920/960 = 480 pixels
		// square, the left margins are 300 and 1140, and the top margin is 300*1080/960 = 337
		// after integer division.
		rdpLp.width = 240 * screenWidth / 960;
		// The height is scaled from the width too, so the image stays square.
		rdpLp.height = 240 * screenWidth / 960;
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
		// The stick starts at the stored level, which is 3 unless the settings chose another.
		rudder.setSpeedLevel(Applications.speed_level);
	}

	private void initDialog() {
		// SettingDialog shares uiHandle, so its option changes arrive as the SettingDialog cases
		// in the switch.
		settingDialog = new SettingDialog(this, uiHandle, R.style.PopDialog);
		// Only the dismissal commits the settings: the limits go to FlyCtrl's parameters and
		// ParamsConfig, pointset is cleared a second later, and the map takes the new height.
		settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				settingDialog.getParame();
				settingDialog.getTextParame();
				if (gaodeMap != null) {
					gaodeMap.setMax_height();
				}
				if (googlesMap != null) {
					googlesMap.setMax_height();
				}
			}
		});
		calibrationDialog = new CalibrationDialog(this, R.style.PopDialog);
		horizontalCalibrationDialog = new HorizontalCalibrationDialog(this, R.style.PopDialog);
		stopTipsDialog = new StopTipsDialog(this, uiHandle, R.style.PopDialog);
		imageFollowDialog = new ImageFollowDialog(this, uiHandle, R.style.PopDialog);
		compassDialog = new CompassDialog(this, uiHandle, R.style.PopDialog);
		lowChannelDialogs = new LowChannelDialogs(this, R.style.PopDialog);
	}

	/**
	 * Runs on the main looper, so every view change below happens on the UI thread whichever
	 * thread posted it. Telemetry values in msg.obj are shown through String.valueOf or string
	 * concatenation, so any object type displays.
	 */
	private Handler uiHandle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_FLITER_DATA:
				// This message repeats for every frame; setting VISIBLE again after the first one
				// changes nothing.
				mPlayFilterView.setVisibility(View.VISIBLE);
				break;
			case FlyCtrl.RECV_BATTERY10:
			case FlyCtrl.RECV_BATTERY20:
			case FlyCtrl.RECV_BATTERY40:
			case FlyCtrl.RECV_BATTERY0:
				// All four battery codes share one label; only the text in msg.obj differs.
				tv_battery.setText(String.valueOf(msg.obj));
				break;
			case FlyCtrl.MAP_ALTITUDE:
				tv_height.setText(String.valueOf(msg.obj));
				break;
			case FlyCtrl.MAP_DISTANCE:
				tv_distance.setText(String.valueOf(msg.obj));
				break;
			case FlyCtrl.MAP_SPEED_V:
				tv_speed_v.setText(String.valueOf(msg.obj));
				break;
			case FlyCtrl.MAP_SPEED_H:
				tv_speed_h.setText(String.valueOf(msg.obj));
				break;
			case FlyCtrl.MAP_LATITUDE_S:
				// The hemisphere letter comes from the message code, while msg.obj carries only
				// the value.
				tv_north.setText("S" + msg.obj);
				break;
			case FlyCtrl.MAP_LATITUDE_N:
				tv_north.setText("N" + msg.obj);
				break;
			case FlyCtrl.MAP_LONGITUFE_W:
				tv_east.setText("W" + msg.obj);
				break;
			case FlyCtrl.MAP_LONGITUFE_E:
				tv_east.setText("E" + msg.obj);
				break;
			case FlyCtrl.MAP_satellitenum:
				tv_gps_num.setText(String.valueOf(msg.obj));
				break;
			case FlyCtrl.SHOW_AIR_POSITION:
				if (showAirOnMap) {
					if (gaodeMap != null) {
						gaodeMap.setAirMarker();
					}
					if (googlesMap != null) {
						googlesMap.setAirMarker();
					}
				}
				break;
			case FlyCtrl.MAP_get_paraInfoSync:
				// Parameters read back from the flight controller refresh the dialog's radius and
				// the height limit of whichever map exists.
				settingDialog.setRadiu();
				if (gaodeMap != null) {
					gaodeMap.setMax_height();
				}
				if (googlesMap != null) {
					googlesMap.setMax_height();
				}
				break;
			case FlyCtrl.FLY_VERSION:
				// The version is shown only while the dialog is open; otherwise it is dropped.
				if (settingDialog.isShowing()) {
					settingDialog.setFlyVersion((String) msg.obj);
				}
				break;
			case FlyCtrl.FLY_MODE6:
				if (gaodeMap != null) {
					gaodeMap.setEnabled();
				}
				if (googlesMap != null) {
					googlesMap.setEnabled();
				}
				break;
			case FlyCtrl.FLY_POINT_MODE_NO:
				if (gaodeMap != null) {
					gaodeMap.setEnabledOK();
				}
				if (googlesMap != null) {
					googlesMap.setEnabledOK();
				}
				break;
			case FlyCtrl.FOLLOW_OFF:
				iv_follow.setSelected(false);
				break;
			case FlyCtrl.FOLLOW_ON:
				iv_follow.setSelected(true);
				break;
			case FlyCtrl.MAP_calib_progress:
				// Progress arrives as an Integer; updates that come after the dialog has closed
				// are ignored.
				if (calibrationDialog.isShowing()) {
					calibrationDialog.setProgress((Integer) msg.obj);
				}
				break;
			case FlyCtrl.MAP_Calib_x:
				if (calibrationDialog.isShowing()) {
					calibrationDialog.setVisibility_x();
				}
				break;
			case FlyCtrl.MAP_Calib_y:
				if (calibrationDialog.isShowing()) {
					calibrationDialog.setVisibility_y();
				}
				break;
			case FlyCtrl.MAP_getWayPointParam_ok:// 指南针校准成功
			case SettingDialog.Cancle_CalibrationDialog:
				if (calibrationDialog.isShowing()) {
					calibrationDialog.dismiss();
				}
				// Success and user cancel both stop the timer that GEO_Calibrate started.
				settingDialog.cancelCalibrateShowTimer();
				break;
			case 133:// end of the level calibration window
				if (horizontalCalibrationDialog.isShowing()) {
					horizontalCalibrationDialog.dismiss();
				}
				break;
			case FlyCtrl.LOW_CHANNAL:
				// Posted with every frame: open the dialog only when the value turns non-zero.
				int low = (Integer) msg.obj;
				if (low != 0 && lowChannel == 0 && !lowChannelDialogs.isShowing()) {
					lowChannelDialogs.show();
				}
				lowChannel = low;
				break;
			case FlyCtrl.MAG_NOISE_1:
				if (!magNoise && !compassDialog.isShowing()) {
					compassDialog.show();
				}
				magNoise = true;
				break;
			case FlyCtrl.MAG_NOISE_2:
			case FlyCtrl.MAG_NOISE_3:
			case FlyCtrl.MAG_NOISE_4:
				magNoise = false;
				break;
			case SettingDialog.CACAMERA_INV:
				// Flips the mirroring of the live picture in the video library.
				LWAPIManeger.getInstance().setMirror();
				break;
			case SettingDialog.SHOW_AIR_MAP_YES:
				showAirOnMap = true;
				break;
			case SettingDialog.SHOW_AIR_MAP_NO:
				showAirOnMap = false;
				if (gaodeMap != null) {
					gaodeMap.removeAirMarker();
				}
				if (googlesMap != null) {
					googlesMap.removeAirMarker();
				}
				break;
			case SettingDialog.SPEED_HIGHT:
				// Full speed is level 3 and low is level 1, matching the default that onCreate
				// sets.
				setSpeedLevel(3);
				break;
			case SettingDialog.SPEED_LOW:
				setSpeedLevel(1);
				break;
			case SettingDialog.RIGHT_HAND:
				// These flags decide which rudderdata channels OnLeftRudder and OnRightRudder
				// fill.
				Applications.isRightHandMode = true;
				break;
			case SettingDialog.LEFT_HAND:
				Applications.isRightHandMode = false;
				break;
			case SettingDialog.GRAVITY_YES:
				Applications.isSensorOn = true;
				break;
			case SettingDialog.GRAVITY_NO:
				Applications.isSensorOn = false;
				break;
			case SettingDialog.ACC_Calibrate:
				// The waiting dialog is shown before the level calibration is sent; message 133
				// closes it.
				horizontalCalibrationDialog.show();
				flyCtrl.setOenKeyJiaozheng();
				break;
			case SettingDialog.GEO_Calibrate:
				// The timestamp and flag are left in the shared protocol bean; the dialog stays
				// open until a success or cancel message arrives.
				FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
				FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
				calibrationDialog.show();
				settingDialog.startCalibrateShowTimer();
				break;
			case SettingDialog.STANDARD_h:
				// Map type changes go to whichever wrapper exists.
				if (gaodeMap != null) {
					gaodeMap.map_standard();
				}
				if (googlesMap != null) {
					googlesMap.map_standard();
				}
				break;
			case SettingDialog.SATELLITE_h:
				if (gaodeMap != null) {
					gaodeMap.map_satellite();
				}
				if (googlesMap != null) {
					googlesMap.map_satellite();
				}
				break;
			case SettingDialog.HYBRID_h:
				if (gaodeMap != null) {
					gaodeMap.map_hybrid();
				}
				if (googlesMap != null) {
					googlesMap.map_hybrid();
				}
				break;
			case 161:// the resolution changed
				LWAPIManeger.getInstance().reConnect(GalnovikLib.HD_flag);
				break;
			case 163:// joystick on
				// showRudder reads isAllCtrlHide, so the flag has to be set before that call.
				Applications.isAllCtrlHide = false;
				flyCtrl.joystick_On();
				showRudder();
				break;
			case 164:// joystick off
				Applications.isAllCtrlHide = true;
				flyCtrl.joystick_On();
				showRudder();
				break;
			case 87:// ImageFollowDialog yes
				// The follow command and its time are sent only after the user confirms in
				// ImageFollowDialog.
				flyCtrl.setOneKeyFollow();
				flyCtrl.setFollowTime();
				break;
			case 89:// StopTipsDialog yes
				flyCtrl.setOenKeyStop();
				break;
			}
			// Every message counts as handled, unknown codes included.
			return true;
		}
	});

	private void setSpeedLevel(int level) {
		// The level is stored globally so that onResume and later instances restore it.
		Applications.speed_level = level;
		rudder.setSpeedLevel(level);
	}

	/**
	 * The joystick is shown unless Applications.isAllCtrlHide; the right knob is not drawn, as on
	 * the MV screen, but its pad takes touches.
	 */
	private void showRudder() {
		// INVISIBLE rather than GONE keeps the layout unchanged while the sticks are hidden.
		int visibility = Applications.isAllCtrlHide ? View.INVISIBLE : View.VISIBLE;
		rudder.setVisibility(visibility);
		rudder.setRightRudderVisible(false);
		iv_Left_Rudder.setVisibility(visibility);
		iv_Right_Rudder.setVisibility(visibility);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The video callbacks are attached again on every resume, because opening the album clears
		// them.
		LWAPIManeger.getInstance().setDataCb(this);
		if (gaodeMap != null) {
			gaodeMap.onResume();
		} else {
			// With no gaodeMap, the Google MapView gets the call even while googlesMap is still
			// null.
			googleMapView.onResume();
		}
		showRudder();
		flyCtrl.joystick_On();
		rudder.setSpeedLevel(Applications.speed_level);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gaodeMap != null) {
			gaodeMap.onPause();
		} else {
			googleMapView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (gaodeMap != null) {
			gaodeMap.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both FlyCtrl threads and the library are stopped before the dialogs close and the maps
		// are torn down.
		flyCtrl.stopSendDataThread();
		flyCtrl.stopRecDataThread();
		LWAPIManeger.getInstance().unInit();
		// The timer that GEO_Calibrate starts is stopped here as well as on success or cancel.
		settingDialog.cancelCalibrateShowTimer();
		Dialog[] dialogs = {settingDialog, calibrationDialog, horizontalCalibrationDialog, stopTipsDialog,
				imageFollowDialog, compassDialog, lowChannelDialogs};
		for (Dialog dialog : dialogs) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (gaodeMap != null) {
			gaodeMap.onDestroy();
		} else {
			googleMapView.onDestroy();
		}
		if (googlesMap != null) {
			googlesMap.onDestroy();
		}
		mPlayFilterView.onRelease();
	}

	@Override
	public void onBackPressed() {
		// startIntent finishes this screen and opens the home screen with a slide-from-left
		// animation.
		super.onBackPressed();
		startIntent(HomeActivityNew.class);
	}

	private void startIntent(Class<?> cls) {
		finish();
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lw93main_setting:
			settingDialog.show();
			break;
		case R.id.iv_lw93main_takeoff:
			flyCtrl.setOneKeyUp();
			break;
		case R.id.iv_lw93main_landing:
			flyCtrl.setOneKeyDown();
			break;
		case R.id.iv_lw93main_return:
			flyCtrl.setOneKeyReturn();
			break;
		case R.id.iv_lw93main_lock:
			flyCtrl.setOneLock();
			break;
		case R.id.iv_lw93main_flip:
			flyCtrl.setOneKeyFlip();
			break;
		case R.id.iv_lw93main_stop:
			stopTipsDialog.show();
			break;
		case R.id.iv_lw93main_follow:
			imageFollowDialog.show();
			break;
		case R.id.iv_lw93main_headless:
			// The button's selected state is the headless flag: each tap flips it and sends the
			// new value.
			v.setSelected(!v.isSelected());
			flyCtrl.setHeadless(v.isSelected());
			break;
		case R.id.iv_lw93main_waypoint:
			setMapMode(1);
			break;
		case R.id.iv_lw93main_orbit:
			setMapMode(3);
			break;
		case R.id.iv_map_air:
			if (gaodeMap != null) {
				gaodeMap.setAirPointCenter();
			}
			if (googlesMap != null) {
				googlesMap.setAirPointCenter();
			}
			break;
		case R.id.iv_lw93main_mv:
			// The flag is set before the filter screen opens, and this screen stays underneath in
			// the back stack.
			Applications.isClickMV = true;
			startActivity(new Intent(this, LWPlayFilterActivity.class));
			break;
		case R.id.iv_lw93main_album:
			// The video callbacks are detached before the album opens; onResume attaches them
			// again when the user comes back.
			LWAPIManeger.getInstance().setDataCbNull();
			startActivity(new Intent(this, PlaybackActivityOther.class));
			break;
		case R.id.iv_lw93main_help:
			// Unlike the MV and album buttons, help finishes this screen.
			startIntent(HelpPDFViewActivity_H.class);
			break;
		}
	}

	/**
	 * Waypoint (1) or orbit (3) mode shows the map with that mode's tools; tapping the active
	 * mode's button again hides the map (0).
	 */
	private void setMapMode(int mode) {
		// Worked example: from 0, waypoint gives 1, and waypoint again gives 0. Orbit pressed
		// while in 1 switches straight to 3.
		Applications.isCircle = Applications.isCircle == mode ? 0 : mode;
		// The selected state of both buttons follows the mode, so switching modes deselects the
		// other button.
		iv_waypoint.setSelected(Applications.isCircle == 1);
		iv_orbit.setSelected(Applications.isCircle == 3);
		if (Applications.isCircle == 0) {
			if (gaodeMap != null) {
				gaodeMap.setINVISIBLE();
			}
			if (googlesMap != null) {
				googlesMap.setINVISIBLE();
			}
			mapView.setVisibility(View.INVISIBLE);
			linear_waypoint_title.setVisibility(View.GONE);
			return;
		}
		// The map view is shown first, then the tools for the chosen mode are opened on whichever
		// wrapper exists.
		mapView.setVisibility(View.VISIBLE);
		if (mode == 1) {
			if (gaodeMap != null) {
				gaodeMap.showTrackView();
			}
			if (googlesMap != null) {
				googlesMap.showTrackView();
			}
		} else {
			if (gaodeMap != null) {
				gaodeMap.showCircleView();
			}
			if (googlesMap != null) {
				googlesMap.showCircleView();
			}
		}
	}

	@Override
	public void onFrameRecv(byte[] data, int w, int h, boolean filter) {
		// Visibility changes only through uiHandle. The view is still GONE when this check runs,
		// so at least the frame that posted the first message is never drawn.
		uiHandle.sendEmptyMessage(REFRESH_FLITER_DATA);
		// Frames are handed over only once the view is visible.
		if (mPlayFilterView.getVisibility() == View.VISIBLE) {
			mPlayFilterView.setVideoBuffer(data, w, h);
		}
	}

	@Override
	public void conectWifi() {
		// Shared flag that the rest of the app reads through Applications.
		Applications.isConnectWifi = true;
	}

	@Override
	public void disConectWifi() {
		Applications.isConnectWifi = false;
	}

	@Override
	public void connectSuc(boolean suc, int type) {
	}

	@Override
	public void onFrameRecv(Bitmap bmp, int w, int h) {
	}

	@Override
	public void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4) {
	}

	@Override
	public void onKeyRecv(int keyId, int keyValue) {
	}

	@Override
	public void onPhoto(boolean suc, String file) {
	}

	@Override
	public void onPhotoReceiveProgressCB(int status, int result, int index, int percent) {
	}

	@Override
	public void onReadAacFinish() {
	}

	@Override
	public void onRecordStart(boolean suc) {
	}

	@Override
	public void onRecordStop() {
	}

	@Override
	public void onTakePhotoHand(String file) {
	}

	@Override
	public void onTakeRecordHand() {
	}

	@Override
	public void onUdpRecv(byte[] data, int length) {
	}

	// Stick axes go to the control channels by hand mode and sensor state, as on the MV screen.
	@Override
	public void OnLeftRudder(int lx, int ly) {
		// Worked example in right-hand mode with the sensor off: left stick x goes to channel 4
		// and y to channel 2. With the sensor on, only x is written and channel 2 keeps its value.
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
		// In left-hand mode the right stick feeds channels 1 and 2, and the left stick feeds 3 and
		// 4. The sensor argument is unused here; Applications.isSensorOn decides instead.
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
}
