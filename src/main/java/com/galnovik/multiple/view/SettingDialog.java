/*
 * A settings dialog for a flight-control app that shows four pages (drone parameters, joystick,
 * map, general), one at a time, chosen by a row of tabs. Option rows swap a highlighted and a
 * plain icon, then either send a message code to the Handler passed in, write a flag into
 * Applications or GalnovikLib, or persist a choice through ParamsConfig. Numeric limits and flight
 * values live in public static fields, so they outlive any one dialog and other classes can read
 * them. show() fills the fields from those statics, and getParame() writes them back and copies
 * the limits into FlyCtrl's control parameters with pointset set to 1. getTextParame() and the
 * Reset row clear pointset again after a delay, and a one-second timer counts calibration ticks
 * and sends Cancle_CalibrationDialog every 60 ticks.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.LWFileUtils;
import com.galnovik.multiple.utils.ParamsConfig;
import com.lwcx.lw139.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback target for every custom number field: each field reports through its own
 * interface with a boolean, where true means the entry went over its limit and false means editing
 * finished normally.
 */
public class SettingDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, RegionNumberEditText.OnToastListener, RegionNumberEditText_MaxHeight.OnToastListener_MaxHeight ,RegionNumberEditText_R.OnToastListener_maxR, MySpeedEditText.OnFinishComposingListener, MyStayTimeEditText.OnFinishComposingListener_stayTime,MyMinHeightEditText.OnFinishComposingListener_MinHeight{
	protected String Tag = "SettingDialog";

	private TextView activity_setting_title, tv_app_version_content, tv_version_content;
	private BrightImageView activity_setting_cancel_btn;
	private ScrollView scrollview_param, scrollview_virtulrocker, scrollview_map, scrollview_transfer;
	private RegionNumberEditText et_default_height, et_follow_height, et_follow_distant, et_orbit_height, et_orbit_radius;
	private MyMinHeightEditText et_def_homeward_height;
	private RegionNumberEditText_MaxHeight et_max_height;
	private RegionNumberEditText_R et_max_radius;
	private MyStayTimeEditText et_stay_time;
	private MySpeedEditText et_speed_waypoint;
	private TextView tv_speed_waypoint, tv_max_radius, tv_max_point_height, tv_max_stay_time, tv_def, tv_def_homeward_height2;
	private View droneView, joysticView, mapView, generalView;
	private RelativeLayout relative_reset, relative_customize, relative_accelerometer_calibrate_yes, relative_magnetometer_calibrate_yes, relative_mode1, relative_mode2, relative_gravity_yes, relative_gravity_no;
	private RelativeLayout relative_yes, relative_no, relative_speed_h, relative_speed_l, relative_default_height_et, relative_speed_waypoint_et, relative_map;
	private RelativeLayout relative_air_map_yes, relative_air_map_no, relative_map_auto_open, relative_map_auto_close;
	private RelativeLayout relative_joysticl_position_on, relative_joysticl_position_off;
	private RelativeLayout relative_standard, relative_satellite, relative_hybrid;
	private RelativeLayout relative_allowed_hand_yes, relative_allowed_hand_no, relative_camera_inv_yes,relative_dis_guide_yes, relative_dis_guide_no, relative_720p, relative_480p;
	private RelativeLayout relative_param, relative_virtulrocker, relative_transfer;
	private RelativeLayout relative_single_finger, relative_double_finger, relative_screen_auto_rotationg_yes, relative_screen_auto_rotationg_no;
	private ImageView iv_btn_mode1, iv_btn_mode2, iv_btn_yes, iv_btn_no, iv_btn_speed_h, iv_btn_speed_l;
	private ImageView iv_btn_reset, iv_btn_customize, iv_btn_standard, iv_btn_satellite, iv_btn_hybrid;
	private ImageView iv_accelerometer_calibrate_yes, iv_magnetometer_calibrate_yes;
	private ImageView iv_btn_allowed_hand_yes, iv_btn_allowed_hand_no, iv_btn_camera_inv_yes,iv_btn_dis_guide_yes, iv_btn_dis_guide_no;
	private ImageView iv_btn_air_map_yes, iv_btn_air_map_no, iv_btn_map_auto_open, iv_btn_map_auto_close;
	private ImageView iv_btn_joysticl_position_on, iv_btn_joysticl_position_off;
	private ImageView iv_btn_gravity_yes, iv_btn_gravity_no,iv_btn_double_finger,iv_single_finger, iv_btn_screen_auto_rotationg_yes, iv_screen_auto_rotationg_no;
	private ImageView iv_btn_480p, iv_btn_720p;
	/**
	 * Orbit and follow values start at these defaults, are shown by show() and are overwritten by
	 * getParame() from the matching fields.
	 */
	public static int orbitRadius = 5;
	public static int orbitHeight = 5;
	public static int followDistant = 5;
	public static int followHeight = 3;
	/**
	 * Default height in metres, reloaded from ParamsConfig by the constructor and by every show();
	 * the Reset row and values under 5 fall back to 30.
	 */
	public static int DEH_HEIGHT = 30;
	/**
	 * Upper height limit copied into flyParaInfo.limitedHeight; it also caps the homeward and
	 * default heights in getParame() and setRadiu().
	 */
	public static int MAX_HEIGHT = 50;
	/**
	 * Homeward height, never committed below 10 by getParame() and limited to min(MAX_HEIGHT, 50)
	 * when MAX_HEIGHT is the smaller of the two.
	 */
	public static int mDef_homeward_height = 10;
	/**
	 * Last magnetometer seek bar progress, read through getCalibrate(); it stays 10 until the bar
	 * first moves.
	 */
	private static int int_calibrate = 10;
	private String versionName = "";
	/**
	 * Radius limit copied into flyParaInfo.limitedRadius; the Reset row sets 500 when
	 * Applications.isU37 is true and 300 otherwise.
	 */
	public static int MAX_RADIUS = 300;
	public static int wayPointTime = 0;
	/**
	 * Waypoint speed; cleanParam() puts it back to 6, and the field only shows that on the next
	 * show().
	 */
	public static int wayPointSeep = 6;
	private SeekBar seekbar_magnetometer_calibrate;
	private Context context;
	/**
	 * Receives the message codes below; the dialog never handles them itself, so each setting that
	 * depends on a message takes effect only in the owner's handler.
	 */
	private Handler handler;
	private Timer showTimer;
	private ShowTimerTask showTimerTask;
	/**
	 * Ticks counted by ShowTimerTask on the Timer's thread and reset to 0 by
	 * startCalibrateShowTimer() and after every 60th tick.
	 */
	private int count = 0;

	/**
	 * Built in onCreate and shown right after the head-reset message is sent.
	 */
	private ResetDialog resetDialog;
	/**
	 * Message codes passed to handler.sendEmptyMessage; the click listener also sends the bare
	 * numbers 161, 163 and 164, which have no constant here.
	 */
	public final static int CR_HEAD_RESET = 1000, CACAMERA_INV = 1001, STANDARD = 1002, SATELLITE = 1003, HYBRID = 1004,
			SHOW_AIR_MAP_YES = 1005, SHOW_AIR_MAP_NO = 1006, SPEED_HIGHT = 1007, SPEED_LOW = 1008, RIGHT_HAND = 1009, LEFT_HAND = 1010,
			GRAVITY_YES = 1011, GRAVITY_NO = 1012, ACC_Calibrate = 1013, GEO_Calibrate = 1014, SET_SETTING_PARA = 1015,
			STANDARD_h = 1016, SATELLITE_h = 1017, HYBRID_h = 1018, Cancle_CalibrationDialog = 1019,CompassDialog2=10190;

	/**
	 * Loads the stored default height and stay time before any views exist. The Timer created
	 * here runs the calibration ticks until cancelCalibrateShowTimer; a later start makes a new one.
	 */
	public SettingDialog(Context context, Handler mhandler, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.handler = mhandler;
		DEH_HEIGHT = ParamsConfig.readDefault_height(context);
		wayPointTime = ParamsConfig.readStay_time(context);
		showTimer = new Timer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init(), because init() finds every view by id and would
		// get null for each one otherwise.
		setContentView(R.layout.map_setting_dialog);
		init();
		resetDialog = new ResetDialog(context, R.style.PopDialog);
		resetDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Binds all views, sets each number field's range, watcher and callback, limits input to
	 * digits and attaches the Done-key handlers. setRegion appears to take the upper bound first,
	 * as the homeward field pairs setRegion(MAX_HEIGHT, 10) with the label "(10~MAX_HEIGHT m)".
	 */
	private void init() {
		activity_setting_cancel_btn = (BrightImageView) findViewById(R.id.activity_setting_cancel_btn);
		activity_setting_cancel_btn.setOnClickListener(listener);

		tv_app_version_content = (TextView) findViewById(R.id.tv_app_version_content);
		tv_version_content = (TextView) findViewById(R.id.tv_version_content);
		// Fills the firmware version from FlyCtrl's parameter info at creation; setFlyVersion can
		// replace it later.
		tv_version_content.setText(FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.version);

		Log.e(Tag, "SettingDialog=0099090900990");
		droneView = findViewById(R.id.activity_setting_drone_layout);
		joysticView = findViewById(R.id.activity_setting_joysticl_layout);
		mapView = findViewById(R.id.activity_setting_map_layout);
		generalView = findViewById(R.id.activity_setting_general_layout);

		// The drone page starts visible; show() selects it again every time, so the dialog always
		// opens on that page.
		droneView.setVisibility(View.VISIBLE);
		joysticView.setVisibility(View.GONE);
		mapView.setVisibility(View.GONE);
		generalView.setVisibility(View.GONE);
		activity_setting_title = (TextView) findViewById(R.id.activity_setting_title);
		scrollview_param = (ScrollView) findViewById(R.id.scrollview_param);
		scrollview_map = (ScrollView) findViewById(R.id.scrollview_map);
		scrollview_transfer = (ScrollView) findViewById(R.id.scrollview_transfer);
		scrollview_virtulrocker = (ScrollView) findViewById(R.id.scrollview_virtulrocker);
		relative_virtulrocker = (RelativeLayout) findViewById(R.id.relative_virtulrocker);
		relative_map = (RelativeLayout) findViewById(R.id.relative_map);
		relative_param = (RelativeLayout) findViewById(R.id.relative_param);
		relative_transfer = (RelativeLayout) findViewById(R.id.relative_transfer);


		relative_reset = (RelativeLayout) findViewById(R.id.relative_reset);
		relative_customize = (RelativeLayout) findViewById(R.id.relative_customize);
		iv_btn_reset = (ImageView) findViewById(R.id.iv_btn_reset);
		iv_btn_customize = (ImageView) findViewById(R.id.iv_btn_customize);
		relative_mode1 = (RelativeLayout) findViewById(R.id.relative_mode1);
		relative_mode2 = (RelativeLayout) findViewById(R.id.relative_mode2);
		relative_gravity_yes = (RelativeLayout) findViewById(R.id.relative_gravity_yes);
		relative_gravity_no = (RelativeLayout) findViewById(R.id.relative_gravity_no);
		iv_btn_gravity_yes = (ImageView) findViewById(R.id.iv_btn_gravity_yes);
		iv_btn_gravity_no = (ImageView) findViewById(R.id.iv_btn_gravity_no);

		relative_joysticl_position_on = (RelativeLayout) findViewById(R.id.relative_joysticl_position_on);
		relative_joysticl_position_off = (RelativeLayout) findViewById(R.id.relative_joysticl_position_off);
		iv_btn_joysticl_position_on = (ImageView) findViewById(R.id.iv_btn_joysticl_position_on);
		iv_btn_joysticl_position_off = (ImageView) findViewById(R.id.iv_btn_joysticl_position_off);

		relative_yes = (RelativeLayout) findViewById(R.id.relative_yes);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_speed_h = (RelativeLayout) findViewById(R.id.relative_speed_h);
		relative_speed_l = (RelativeLayout) findViewById(R.id.relative_speed_l);
		relative_accelerometer_calibrate_yes = (RelativeLayout) findViewById(R.id.relative_accelerometer_calibrate_yes);
		relative_magnetometer_calibrate_yes = (RelativeLayout) findViewById(R.id.relative_magnetometer_calibrate_yes);
		relative_allowed_hand_yes = (RelativeLayout) findViewById(R.id.relative_allowed_hand_yes);
		relative_allowed_hand_no = (RelativeLayout) findViewById(R.id.relative_allowed_hand_no);
		iv_btn_allowed_hand_yes = (ImageView) findViewById(R.id.iv_btn_allowed_hand_yes);
		iv_btn_allowed_hand_no = (ImageView) findViewById(R.id.iv_btn_allowed_hand_no);
		relative_map_auto_open = (RelativeLayout) findViewById(R.id.relative_map_auto_open);
		relative_map_auto_close = (RelativeLayout) findViewById(R.id.relative_map_auto_close);
		iv_btn_map_auto_open = (ImageView) findViewById(R.id.iv_btn_map_auto_open);
		iv_btn_map_auto_close = (ImageView) findViewById(R.id.iv_btn_map_auto_close);
		relative_dis_guide_yes = (RelativeLayout) findViewById(R.id.relative_dis_guide_yes);
		relative_dis_guide_no = (RelativeLayout) findViewById(R.id.relative_dis_guide_no);
		iv_btn_dis_guide_yes = (ImageView) findViewById(R.id.iv_btn_dis_guide_yes);
		iv_btn_dis_guide_no = (ImageView) findViewById(R.id.iv_btn_dis_guide_no);

		relative_camera_inv_yes = (RelativeLayout) findViewById(R.id.relative_camera_inv_yes);
		iv_btn_camera_inv_yes = (ImageView) findViewById(R.id.iv_btn_camera_inv_yes);
		// For camera flip, the listener goes on the icon rather than the row;
		// relative_camera_inv_yes only receives layout params in show().
		iv_btn_camera_inv_yes.setOnClickListener(listener);

		relative_air_map_yes = (RelativeLayout) findViewById(R.id.relative_air_map_yes);
		iv_btn_air_map_yes = (ImageView) findViewById(R.id.iv_btn_air_map_yes);
		iv_btn_air_map_no = (ImageView) findViewById(R.id.iv_btn_air_map_no);
		relative_air_map_no = (RelativeLayout) findViewById(R.id.relative_air_map_no);

		relative_480p = (RelativeLayout) findViewById(R.id.relative_480p);
		relative_720p = (RelativeLayout) findViewById(R.id.relative_720p);
		iv_btn_480p = (ImageView) findViewById(R.id.iv_btn_480p);
		iv_btn_720p = (ImageView) findViewById(R.id.iv_btn_720p);


		relative_default_height_et = (RelativeLayout) findViewById(R.id.relative_default_height_et);

		relative_double_finger = (RelativeLayout) findViewById(R.id.relative_double_finger);
		relative_double_finger.setOnClickListener(listener);
		relative_single_finger = (RelativeLayout) findViewById(R.id.relative_single_finger);
		relative_single_finger.setOnClickListener(listener);

		iv_btn_double_finger = (ImageView) findViewById(R.id.iv_btn_double_finger);
		iv_single_finger = (ImageView) findViewById(R.id.iv_single_finger);

		relative_screen_auto_rotationg_yes = (RelativeLayout) findViewById(R.id.relative_screen_auto_rotationg_yes);
		relative_screen_auto_rotationg_yes.setOnClickListener(listener);

		relative_screen_auto_rotationg_no = (RelativeLayout) findViewById(R.id.relative_screen_auto_rotationg_no);
		relative_screen_auto_rotationg_no.setOnClickListener(listener);

		iv_btn_screen_auto_rotationg_yes = (ImageView) findViewById(R.id.iv_btn_screen_auto_rotationg_yes);
		iv_screen_auto_rotationg_no = (ImageView) findViewById(R.id.iv_screen_auto_rotationg_no);

		relative_standard = (RelativeLayout) findViewById(R.id.relative_standard);
		relative_standard.setOnClickListener(listener);
		iv_btn_standard = (ImageView) findViewById(R.id.iv_btn_standard);
		relative_satellite = (RelativeLayout) findViewById(R.id.relative_satellite);
		relative_satellite.setOnClickListener(listener);
		iv_btn_satellite = (ImageView) findViewById(R.id.iv_btn_satellite);
		relative_hybrid = (RelativeLayout) findViewById(R.id.relative_hybrid);
		relative_hybrid.setOnClickListener(listener);
		iv_btn_hybrid = (ImageView) findViewById(R.id.iv_btn_hybrid);

		et_max_height = (RegionNumberEditText_MaxHeight) findViewById(R.id.et_max_height);
		tv_max_point_height = (TextView) findViewById(R.id.tv_max_point_height);
		et_def_homeward_height = (MyMinHeightEditText) findViewById(R.id.et_def_homeward_height);
		tv_def_homeward_height2 = (TextView) findViewById(R.id.tv_def_homeward_height2);
		
		et_speed_waypoint = (MySpeedEditText) findViewById(R.id.et_speed_waypoint);
		relative_speed_waypoint_et = (RelativeLayout) findViewById(R.id.relative_speed_waypoint_et);
		et_stay_time = (MyStayTimeEditText) findViewById(R.id.et_stay_time);
		et_default_height = (RegionNumberEditText) findViewById(R.id.et_default_height);
		// Each region field is configured in the same order: range, then text watcher, then the
		// listener this dialog implements, which later receives the over-limit flag.
		et_default_height.setRegion(20, 5);
		et_default_height.setTextWatcher();
		et_default_height.setOnToastListener(this);
		et_max_radius = (RegionNumberEditText_R) findViewById(R.id.et_max_radius);
		tv_max_radius = (TextView) findViewById(R.id.tv_max_radius);

		// This lower bound of 0 holds only until the first show(), which narrows the field to
		// 5–200.
		et_max_height.setRegion(200, 0);
		et_max_height.setTextWatcher();
		et_max_height.setOnToastListener_MaxHeight(this);
		et_max_radius.setTextWatcher();
		et_max_radius.setOnToastListener_MaxR(this);
		et_speed_waypoint.setRegion(6, 1);
		et_speed_waypoint.setTextWatcher();
		et_speed_waypoint.setOnFinishComposingListener(this);
		et_stay_time.setRegion(60, 0);
		et_stay_time.setTextWatcher();
		et_stay_time.setOnFinishComposingListener_stayTime(this);
		et_max_radius.setRegion(500, 0);
		// The homeward range reads MAX_HEIGHT as it stands now; setRadiu() later replaces it with
		// a cap of 50. With MAX_HEIGHT at 50 the label reads "(10~50m)".
		et_def_homeward_height.setRegion(MAX_HEIGHT, 10);
		tv_def_homeward_height2.setText("(10~"+MAX_HEIGHT+"m)");
		
		et_orbit_radius = (RegionNumberEditText) findViewById(R.id.et_orbit_radius);
		et_orbit_radius.setRegion(10, 5);
		et_orbit_radius.setTextWatcher();
		et_orbit_radius.setOnToastListener(this);
		et_orbit_height = (RegionNumberEditText) findViewById(R.id.et_orbit_height);
		// Minimum and maximum are both 5 here, so the only in-range orbit height is 5.
		et_orbit_height.setRegion(5, 5);
		et_orbit_height.setTextWatcher();
		et_orbit_height.setOnToastListener(this);
		et_follow_distant = (RegionNumberEditText) findViewById(R.id.et_follow_distant);
		et_follow_distant.setRegion(15, 3);
		et_follow_distant.setTextWatcher();
		et_follow_distant.setOnToastListener(this);
		et_follow_height = (RegionNumberEditText) findViewById(R.id.et_follow_height);
		et_follow_height.setRegion(5, 3);
		et_follow_height.setTextWatcher();
		et_follow_height.setOnToastListener(this);
		et_def_homeward_height.setTextWatcher();
		et_def_homeward_height.setOnFinishComposingListener_MinHeight(this);

		tv_def = (TextView) findViewById(R.id.tv_def);
		tv_speed_waypoint = (TextView) findViewById(R.id.tv_speed_waypoint);
		tv_max_stay_time = (TextView) findViewById(R.id.tv_max_stay_time);
		iv_btn_mode1 = (ImageView) findViewById(R.id.iv_btn_mode1);
		iv_btn_mode2 = (ImageView) findViewById(R.id.iv_btn_mode2);
		iv_btn_yes = (ImageView) findViewById(R.id.iv_btn_yes);
		iv_btn_no = (ImageView) findViewById(R.id.iv_btn_no);
		iv_btn_speed_h = (ImageView) findViewById(R.id.iv_btn_speed_h);
		iv_btn_speed_l = (ImageView) findViewById(R.id.iv_btn_speed_l);
		iv_accelerometer_calibrate_yes = (ImageView) findViewById(R.id.iv_accelerometer_calibrate_yes);
		iv_accelerometer_calibrate_yes.setOnClickListener(listener);
		findViewById(R.id.iv_credle_head_reset_yes).setOnClickListener(listener);

		iv_magnetometer_calibrate_yes = (ImageView) findViewById(R.id.iv_magnetometer_calibrate_yes);
		seekbar_magnetometer_calibrate = (SeekBar) findViewById(R.id.seekbar_magnetometer_calibrate);
		seekbar_magnetometer_calibrate.setOnSeekBarChangeListener(this);

		iv_magnetometer_calibrate_yes.setOnClickListener(listener);
		relative_virtulrocker.setOnClickListener(listener);
		relative_map.setOnClickListener(listener);
		relative_param.setOnClickListener(listener);
		relative_transfer.setOnClickListener(listener);
		relative_reset.setOnClickListener(listener);
		relative_customize.setOnClickListener(listener);

		relative_mode1.setOnClickListener(listener);
		relative_mode2.setOnClickListener(listener);
		relative_gravity_yes.setOnClickListener(listener);
		relative_gravity_no.setOnClickListener(listener);
		relative_joysticl_position_on.setOnClickListener(listener);
		relative_joysticl_position_off.setOnClickListener(listener);
		relative_yes.setOnClickListener(listener);
		relative_no.setOnClickListener(listener);
		relative_speed_h.setOnClickListener(listener);
		relative_speed_l.setOnClickListener(listener);
		relative_air_map_yes.setOnClickListener(listener);
		relative_air_map_no.setOnClickListener(listener);
		relative_allowed_hand_no.setOnClickListener(listener);
		relative_allowed_hand_yes.setOnClickListener(listener);
		relative_map_auto_open.setOnClickListener(listener);
		relative_map_auto_close.setOnClickListener(listener);
		relative_dis_guide_yes.setOnClickListener(listener);
		relative_dis_guide_no.setOnClickListener(listener);
		relative_720p.setOnClickListener(listener);
		relative_480p.setOnClickListener(listener);

		// Digit-only input keeps signs and letters out of the fields. A field can still be empty,
		// which is why the Done handlers check for "" and readField falls back.
		et_def_homeward_height.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_default_height.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_max_height.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_max_radius.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_speed_waypoint.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_stay_time.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_orbit_radius.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_orbit_height.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_follow_distant.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_follow_height.setInputType(InputType.TYPE_CLASS_NUMBER);
		/**
		 * 完成键动作
		 */
		et_default_height.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					if (!et_default_height.getText().toString().equals("")) {
						int nValue = Integer.parseInt(et_default_height.getText().toString());
						if (nValue < 5) {
							DEH_HEIGHT = 30;
							et_default_height.setText(Integer.toString(DEH_HEIGHT));
						}
					}
					Log.e(Tag, "222=默认高度点击完成时候监听");
					break;
				}
				return false;
			}
		});

		/**
		 * 完成键动作
		 */
		et_max_height.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					// Values under 5 snap to 50. Otherwise MAX_HEIGHT is left for getParame to
					// set.
					if (!et_max_height.getText().toString().equals("")) {
						int nValue = Integer.parseInt(et_max_height.getText().toString());
						if (nValue < 5) {
							MAX_HEIGHT = 50;
							et_max_height.setText(Integer.toString(MAX_HEIGHT));
						}
					}
					break;
				}
				return false;
			}
		});


		/**
		 * 完成键动作
		 */
		et_def_homeward_height.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					if (!et_def_homeward_height.getText().toString().equals("")) {
						int nValue = Integer.parseInt(et_def_homeward_height.getText().toString());
						if (nValue < 10) {
							mDef_homeward_height = 10;
							et_def_homeward_height.setText(Integer.toString(mDef_homeward_height));
						}
					}
					break;
				}
				return false;
			}
		});


	
	}

	/**
	 * One listener serves every clickable row and icon and dispatches on the view id. Choice rows
	 * follow one pattern: mark their own icon btn_normal_h and the others btn_normal, then update
	 * state or send a code.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_setting_cancel_btn:
				// cancel() closes the dialog, and the calibration timer is also stopped so its
				// thread does not keep counting after the dialog is gone.
				cancel();
				cancelCalibrateShowTimer();
				break;
			case R.id.iv_credle_head_reset_yes:// 机头校准
				// The head-reset code is sent first, then resetDialog (built in onCreate) is shown
				// on top.
				handler.sendEmptyMessage(CR_HEAD_RESET);
				resetDialog.show();
				break;
			case R.id.iv_accelerometer_calibrate_yes:// 水平校准
				handler.sendEmptyMessage(ACC_Calibrate);
				break;
			case R.id.iv_magnetometer_calibrate_yes:// 地磁校准
				// Besides the message, the control parameters get geoCalibrate = 1 stamped with
				// the current time, and Applications.check_calibira is cleared.
				handler.sendEmptyMessage(GEO_Calibrate);
				FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
				FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
				Applications.check_calibira = false;
				break;
			case R.id.iv_btn_camera_inv_yes:// 相机控制
				handler.sendEmptyMessage(CACAMERA_INV);
				break;
			case R.id.relative_720p:// 改变屏幕分辨率
				// Each resolution row selects its own resolution, saves it through
				// writeHardwareDecode and highlights its icon.
				GalnovikLib.HD_flag = 1;
				ParamsConfig.writeHardwareDecode(context.getApplicationContext(), 1);
				iv_btn_720p.setImageResource(R.drawable.btn_normal_h);
				iv_btn_480p.setImageResource(R.drawable.btn_normal);
				Log.e(Tag, "GalnovikLib.HD_flag =" + GalnovikLib.HD_flag);
				handler.sendEmptyMessage(161);
				break;
			// Mirror of the 720p row: HD_flag 0 is saved and the 480p icon is highlighted before
			// the same 161 code is sent.
			case R.id.relative_480p:// 改变屏幕分辨率
				GalnovikLib.HD_flag = 0;
				ParamsConfig.writeHardwareDecode(context.getApplicationContext(), 0);
				iv_btn_720p.setImageResource(R.drawable.btn_normal);
				iv_btn_480p.setImageResource(R.drawable.btn_normal_h);
				Log.e(Tag, "GalnovikLib.HD_flag =" + GalnovikLib.HD_flag);
				handler.sendEmptyMessage(161);
				break;
			// Tab rows: the chosen tab gets opaque grey 0xFF999999, the other three get 0 (fully
			// transparent), and exactly one of the four page views stays visible with a matching
			// title.
			case R.id.relative_virtulrocker:
				relative_virtulrocker.setBackgroundColor(0xFF999999);
				relative_map.setBackgroundColor(0);
				relative_transfer.setBackgroundColor(0);
				relative_param.setBackgroundColor(0);
				activity_setting_title.setText(context.getString(R.string.lw_setting_joystick));
				droneView.setVisibility(View.GONE);
				joysticView.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				generalView.setVisibility(View.GONE);

				break;
			case R.id.relative_map:
				relative_virtulrocker.setBackgroundColor(0);
				relative_map.setBackgroundColor(0xFF999999);
				relative_transfer.setBackgroundColor(0);
				relative_param.setBackgroundColor(0);

				activity_setting_title.setText(context.getString(R.string.lw_setting_map));
				droneView.setVisibility(View.GONE);
				joysticView.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				generalView.setVisibility(View.GONE);

				break;
			case R.id.relative_param:
				relative_virtulrocker.setBackgroundColor(0);
				relative_map.setBackgroundColor(0);
				relative_transfer.setBackgroundColor(0);
				relative_param.setBackgroundColor(0xFF999999);

				// showDronePage() sets the title and page visibility but not the tab colours,
				// which is why those are set just above.
				showDronePage();
				break;
			case R.id.relative_transfer:
				relative_virtulrocker.setBackgroundColor(0);
				relative_map.setBackgroundColor(0);
				relative_transfer.setBackgroundColor(0xFF999999);
				relative_param.setBackgroundColor(0);
				activity_setting_title.setText(context.getString(R.string.lw_setting_general));
				droneView.setVisibility(View.GONE);
				joysticView.setVisibility(View.GONE);
				mapView.setVisibility(View.GONE);
				generalView.setVisibility(View.VISIBLE);

				break;
			case R.id.relative_reset:// 参数重置
				// Restores default height 30, max height 50 and homeward height 10. Only the
				// default height is persisted through ParamsConfig; the other values live only in
				// the statics and the fields.
				DEH_HEIGHT = 30;
				MAX_HEIGHT = 50;
				mDef_homeward_height = 10;
				if (Applications.isU37) {
					MAX_RADIUS = 500;
				}else {
					MAX_RADIUS = 300;
				}

				ParamsConfig.writeDefault_height(context, DEH_HEIGHT);
				et_default_height.setText(Integer.toString(DEH_HEIGHT));
				et_max_height.setText(Integer.toString(MAX_HEIGHT));
				et_max_radius.setText(Integer.toString(MAX_RADIUS));
				et_def_homeward_height.setText(Integer.toString(mDef_homeward_height));
				// The fixed "(10~50m)" label matches the homeward range because MAX_HEIGHT was
				// just reset to 50.
				tv_def_homeward_height2.setText("(10~"+50+"m)");

				iv_btn_reset.setImageResource(R.drawable.btn_normal_h);
				iv_btn_customize.setImageResource(R.drawable.btn_normal);
				// Pushes the reset limits the same way getParame() does: timestamp, pointset = 1
				// and the three flyParaInfo values.
				FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
				FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 1;
				FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedRadius = MAX_RADIUS;
				FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight = MAX_HEIGHT;
				FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.homewardHeight = mDef_homeward_height;
				// After 300 ms pointset is cleared again. The Handler is tied to the looper of the
				// thread running onClick, which is the UI thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 0;
					}
				}, 300);

				Log.e(Tag, "9999=参数重置");
				break;

			// Only marks Customize as selected; values stay as they are until getParame() reads
			// the fields.
			case R.id.relative_customize:
				iv_btn_reset.setImageResource(R.drawable.btn_normal);
				iv_btn_customize.setImageResource(R.drawable.btn_normal_h);
				break;
			case R.id.relative_yes:
				// The GPS choice only sets Applications.isGPSLocationSuccess and sends no message;
				// show() does not restore these icons.
				Applications.isGPSLocationSuccess = true;
				iv_btn_yes.setImageResource(R.drawable.btn_normal_h);
				iv_btn_no.setImageResource(R.drawable.btn_normal);
				break;
			case R.id.relative_no:
				Applications.isGPSLocationSuccess = false;
				iv_btn_yes.setImageResource(R.drawable.btn_normal);
				iv_btn_no.setImageResource(R.drawable.btn_normal_h);
				break;
			case R.id.relative_gravity_yes:
				iv_btn_gravity_yes.setImageResource(R.drawable.btn_normal_h);
				iv_btn_gravity_no.setImageResource(R.drawable.btn_normal);
				handler.sendEmptyMessage(GRAVITY_YES);
				break;
			case R.id.relative_gravity_no:
				iv_btn_gravity_yes.setImageResource(R.drawable.btn_normal);
				iv_btn_gravity_no.setImageResource(R.drawable.btn_normal_h);
				handler.sendEmptyMessage(GRAVITY_NO);
				break;
			case R.id.relative_mode1:
				iv_btn_mode1.setImageResource(R.drawable.btn_normal_h);
				iv_btn_mode2.setImageResource(R.drawable.btn_normal);
				handler.sendEmptyMessage(RIGHT_HAND);
				break;
			case R.id.relative_mode2:
				iv_btn_mode1.setImageResource(R.drawable.btn_normal);
				iv_btn_mode2.setImageResource(R.drawable.btn_normal_h);
				handler.sendEmptyMessage(LEFT_HAND);
				break;
			case R.id.relative_speed_h:
				iv_btn_speed_h.setImageResource(R.drawable.btn_normal_h);
				iv_btn_speed_l.setImageResource(R.drawable.btn_normal);
				handler.sendEmptyMessage(SPEED_HIGHT);
				break;
			case R.id.relative_speed_l:
				iv_btn_speed_h.setImageResource(R.drawable.btn_normal);
				iv_btn_speed_l.setImageResource(R.drawable.btn_normal_h);
				handler.sendEmptyMessage(SPEED_LOW);
				break;
			case R.id.relative_standard:
				// mapTapy 1, 2 or 3 records the map type, and show() uses it to decide which icon
				// to highlight. The message sent is the _h variant of each code.
				Applications.mapTapy = 1;
				handler.sendEmptyMessage(STANDARD_h);
				iv_btn_standard.setImageResource(R.drawable.btn_normal_h);
				iv_btn_satellite.setImageResource(R.drawable.btn_normal);
				iv_btn_hybrid.setImageResource(R.drawable.btn_normal);
				break;
			case R.id.relative_satellite:
				Applications.mapTapy = 2;
				handler.sendEmptyMessage(SATELLITE_h);
				iv_btn_standard.setImageResource(R.drawable.btn_normal);
				iv_btn_satellite.setImageResource(R.drawable.btn_normal_h);
				iv_btn_hybrid.setImageResource(R.drawable.btn_normal);
				break;
			case R.id.relative_hybrid:
				Applications.mapTapy = 3;
				handler.sendEmptyMessage(HYBRID_h);
				iv_btn_standard.setImageResource(R.drawable.btn_normal);
				iv_btn_satellite.setImageResource(R.drawable.btn_normal);
				iv_btn_hybrid.setImageResource(R.drawable.btn_normal_h);
				break;
			case R.id.relative_air_map_yes:
				iv_btn_air_map_yes.setImageResource(R.drawable.btn_normal_h);
				iv_btn_air_map_no.setImageResource(R.drawable.btn_normal);
				handler.sendEmptyMessage(SHOW_AIR_MAP_YES);
				break;
			case R.id.relative_air_map_no:
				iv_btn_air_map_yes.setImageResource(R.drawable.btn_normal);
				iv_btn_air_map_no.setImageResource(R.drawable.btn_normal_h);
				handler.sendEmptyMessage(SHOW_AIR_MAP_NO);
				break;
			// The allowed-hand, map auto-open and guide rows only swap icons; nothing is stored or
			// sent, and show() never resets them.
			case R.id.relative_allowed_hand_yes:
				iv_btn_allowed_hand_yes.setImageResource(R.drawable.btn_normal_h);
				iv_btn_allowed_hand_no.setImageResource(R.drawable.btn_normal);
				break;
			case R.id.relative_allowed_hand_no:
				iv_btn_allowed_hand_yes.setImageResource(R.drawable.btn_normal);
				iv_btn_allowed_hand_no.setImageResource(R.drawable.btn_normal_h);
				break;
			case R.id.relative_screen_auto_rotationg_yes:
				// The rotation choice goes into Applications.screenRotating and ParamsConfig, and
				// show() reads the stored value back to set the icons.
				Applications.screenRotating = true;
				iv_btn_screen_auto_rotationg_yes.setImageResource(R.drawable.btn_normal_h);
				iv_screen_auto_rotationg_no.setImageResource(R.drawable.btn_normal);
				ParamsConfig.writeScreen_auto_rotationg(context, true);
				break;
			case R.id.relative_screen_auto_rotationg_no:
				Applications.screenRotating = false;
				iv_btn_screen_auto_rotationg_yes.setImageResource(R.drawable.btn_normal);
				iv_screen_auto_rotationg_no.setImageResource(R.drawable.btn_normal_h);
				ParamsConfig.writeScreen_auto_rotationg(context, false);
				break;
			// The stored flag is inverted: "off" writes true and sends 164, "on" writes false and
			// sends 163. show() highlights "off" when readDefJoyticl returns true, so both sides
			// agree.
			case R.id.relative_joysticl_position_off:
				iv_btn_joysticl_position_on.setImageResource(R.drawable.btn_normal);
				iv_btn_joysticl_position_off.setImageResource(R.drawable.btn_normal_h);
				ParamsConfig.writeDefJoyticl(context, true);
				handler.sendEmptyMessage(164);
				break;
			case R.id.relative_joysticl_position_on:
				iv_btn_joysticl_position_on.setImageResource(R.drawable.btn_normal_h);
				iv_btn_joysticl_position_off.setImageResource(R.drawable.btn_normal);
				ParamsConfig.writeDefJoyticl(context, false);
				handler.sendEmptyMessage(163);
				break;
			case R.id.relative_map_auto_open:
				iv_btn_map_auto_open.setImageResource(R.drawable.btn_normal_h);
				iv_btn_map_auto_close.setImageResource(R.drawable.btn_normal);
				break;
			case R.id.relative_map_auto_close:
				iv_btn_map_auto_open.setImageResource(R.drawable.btn_normal);
				iv_btn_map_auto_close.setImageResource(R.drawable.btn_normal_h);
				break;
			case R.id.relative_dis_guide_yes:
				iv_btn_dis_guide_yes.setImageResource(R.drawable.btn_normal_h);
				iv_btn_dis_guide_no.setImageResource(R.drawable.btn_normal);
				break;
			case R.id.relative_dis_guide_no:
				iv_btn_dis_guide_yes.setImageResource(R.drawable.btn_normal);
				iv_btn_dis_guide_no.setImageResource(R.drawable.btn_normal_h);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Leaves the tab backgrounds alone, so every caller colours the tabs itself.
	 */
	private void showDronePage() {
		activity_setting_title.setText(context.getString(R.string.lw_setting_drone));
		droneView.setVisibility(View.VISIBLE);
		joysticView.setVisibility(View.GONE);
		mapView.setVisibility(View.GONE);
		generalView.setVisibility(View.GONE);
	}

	/**
	 * Only usable after onCreate, since tv_version_content is null before init() runs.
	 */
	public void setFlyVersion(String ver) {
		tv_version_content.setText(ver);
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	public void show() {
		RelativeLayout.LayoutParams lEdiText;

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Point size2 = new Point();
		wm.getDefaultDisplay().getSize(size2);
		// super.show() comes first because showing the dialog the first time runs onCreate and
		// init(); every field used below would still be null otherwise.
		super.show();
		// The window is sized from the display: on a 1920×1080 display it becomes 1344×712 (1080 ×
		// 0.66 = 712.8, truncated).
		getWindow().setLayout((int) (size2.x * 0.7), (int) (size2.y * 0.66));

		// 0x0000 is transparent, so each show() starts with only the drone tab highlighted.
		relative_virtulrocker.setBackgroundColor(0x0000);
		relative_map.setBackgroundColor(0x0000);
		relative_transfer.setBackgroundColor(0x0000);
		relative_param.setBackgroundColor(0xFF999999);
		showDronePage();

		versionName = LWFileUtils.getAppVersionName(context);
		tv_app_version_content.setText(versionName);
		Log.e("SettingDialog", "显示settingdialog");
		// Each choice row gets a left margin that is a fraction of the display width, so rows line
		// up across screen sizes. "Yes" columns sit at 0.40–0.44 and "no" columns at 0.54–0.58;
		// for example, 0.42 × 1920 gives 806 px.
		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.42);
		relative_mode1.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.56);
		relative_mode2.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.40);
		relative_reset.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.54);
		relative_customize.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.58);
		relative_no.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.42);
		relative_gravity_yes.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.56);
		relative_gravity_no.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.44);
		relative_yes.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.44);
		relative_speed_h.setLayoutParams(lEdiText);
		// One LayoutParams object is shared by two rows in different sections, giving both the
		// same 0.44 offset.
		relative_screen_auto_rotationg_yes.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.44);
		relative_double_finger.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.44);
		relative_joysticl_position_on.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.58);
		relative_joysticl_position_off.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.58);
		relative_speed_l.setLayoutParams(lEdiText);
		relative_screen_auto_rotationg_no.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.58);
		relative_single_finger.setLayoutParams(lEdiText);

		
		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.56);
		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.56);
		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.56);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.44);
		relative_air_map_yes.setLayoutParams(lEdiText);
		relative_allowed_hand_yes.setLayoutParams(lEdiText);
		relative_dis_guide_yes.setLayoutParams(lEdiText);
		relative_720p.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.58);
		relative_air_map_no.setLayoutParams(lEdiText);
		relative_allowed_hand_no.setLayoutParams(lEdiText);
		relative_dis_guide_no.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.42);
		relative_map_auto_open.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.56);
		relative_map_auto_close.setLayoutParams(lEdiText);
		relative_camera_inv_yes.setLayoutParams(lEdiText);

		lEdiText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置组件的位置和大小
		lEdiText.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lEdiText.topMargin = 0;
		lEdiText.leftMargin = (int) (size2.x * 0.58);
		relative_480p.setLayoutParams(lEdiText);

		// Both persisted values are read again and every field is refilled from the statics, so
		// text typed during an earlier showing but never committed through getParame() is
		// discarded.
		DEH_HEIGHT = ParamsConfig.readDefault_height(context);
		wayPointTime = ParamsConfig.readStay_time(context);
		et_default_height.setText(Integer.toString(DEH_HEIGHT));
		et_stay_time.setText(Integer.toString(wayPointTime));
		et_speed_waypoint.setText(Integer.toString(wayPointSeep));
		et_orbit_radius.setText(Integer.toString(orbitRadius));
		et_orbit_height.setText(Integer.toString(orbitHeight));
		et_follow_distant.setText(Integer.toString(followDistant));
		et_follow_height.setText(Integer.toString(followHeight));

		Log.e(Tag, "高度MAX_HEIGHT=" + MAX_HEIGHT);
		Log.e(Tag, "半径MAX_RADIUS=" + MAX_RADIUS);
		
		setRadiu();

		// The toggle icons are restored from storage, so choices made in earlier sessions show
		// correctly.
		if (ParamsConfig.readScreen_auto_rotationg(context)) {
			iv_btn_screen_auto_rotationg_yes.setImageResource(R.drawable.btn_normal_h);
			iv_screen_auto_rotationg_no.setImageResource(R.drawable.btn_normal);
		} else {
			iv_btn_screen_auto_rotationg_yes.setImageResource(R.drawable.btn_normal);
			iv_screen_auto_rotationg_no.setImageResource(R.drawable.btn_normal_h);
		}

		if (ParamsConfig.readDefJoyticl(context)) {
			iv_btn_joysticl_position_on.setImageResource(R.drawable.btn_normal);
			iv_btn_joysticl_position_off.setImageResource(R.drawable.btn_normal_h);
		} else {
			iv_btn_joysticl_position_on.setImageResource(R.drawable.btn_normal_h);
			iv_btn_joysticl_position_off.setImageResource(R.drawable.btn_normal);
		}
		Log.e(Tag, "ParamsConfig.readDefJoyticl(context)=" + ParamsConfig.readDefJoyticl(context));
		// If mapTapy is anything other than 1, 2 or 3, all three map icons keep whatever they
		// showed last.
		if (Applications.mapTapy == 1) {
			iv_btn_standard.setImageResource(R.drawable.btn_normal_h);
			iv_btn_satellite.setImageResource(R.drawable.btn_normal);
			iv_btn_hybrid.setImageResource(R.drawable.btn_normal);
		} else if (Applications.mapTapy == 2) {
			iv_btn_standard.setImageResource(R.drawable.btn_normal);
			iv_btn_satellite.setImageResource(R.drawable.btn_normal_h);
			iv_btn_hybrid.setImageResource(R.drawable.btn_normal);
		} else if (Applications.mapTapy == 3) {
			iv_btn_standard.setImageResource(R.drawable.btn_normal);
			iv_btn_satellite.setImageResource(R.drawable.btn_normal);
			iv_btn_hybrid.setImageResource(R.drawable.btn_normal_h);
		}

		// Overrides the ranges set in init() for every show. The max height field then accepts
		// 5–200, as Done and getParame do.
		et_max_height.setRegion(200, 5);
		tv_max_point_height.setText("(5~200m)");
		et_max_radius.setRegion(500, 0);
		tv_max_radius.setText("(0~500m)");

		if (GalnovikLib.HD_flag == 1) {
			iv_btn_720p.setImageResource(R.drawable.btn_normal_h);
			iv_btn_480p.setImageResource(R.drawable.btn_normal);
		} else {
			iv_btn_720p.setImageResource(R.drawable.btn_normal);
			iv_btn_480p.setImageResource(R.drawable.btn_normal_h);
		}
	}

	/**
	 * Writes the radius, max height and homeward height into their fields. The null checks make it
	 * a no-op before onCreate. The homeward upper bound is min(MAX_HEIGHT, 50) whatever isU37 is:
	 * with MAX_HEIGHT 30 the range is 10–30 labelled "(10~30m)", and with 120 it is 10–50.
	 */
	public void setRadiu() {
		if (et_max_radius != null) {
			et_max_radius.setText(Integer.toString(MAX_RADIUS));
		}
		if (et_max_height != null) {
			et_max_height.setText(Integer.toString(MAX_HEIGHT));
		}
		if (et_def_homeward_height != null) {
			Log.e(Tag, "33=MAX_HEIGHT=" + MAX_HEIGHT + "  , mDef_homeward_height=" + mDef_homeward_height);
			if (Applications.isU37) {
				if (MAX_HEIGHT>=50) {
					et_def_homeward_height.setRegion(50,  10);
				}else {
					et_def_homeward_height.setRegion(MAX_HEIGHT,  10);
				}
			}else {
				if (MAX_HEIGHT>=50) {
					et_def_homeward_height.setRegion(50,  10);
				}else {
					et_def_homeward_height.setRegion(MAX_HEIGHT,  10);
				}
			}

			
			et_def_homeward_height.setText(Integer.toString(mDef_homeward_height));
		}
		if (tv_def_homeward_height2 != null) {
			if (Applications.isU37) {
				if (MAX_HEIGHT>=50) {
					tv_def_homeward_height2.setText("(10~"+50+"m)");
				}else {
					tv_def_homeward_height2.setText("(10~"+ MAX_HEIGHT+"m)");
				}
			}else {
				if (MAX_HEIGHT>=50) {
					tv_def_homeward_height2.setText("(10~"+50+"m)");
				}else {
					tv_def_homeward_height2.setText("(10~"+ MAX_HEIGHT+"m)");
				}
			}
		}
	}

	/**
	 * Commits every field to the static settings and the flight-control parameters. MAX_HEIGHT is
	 * parsed before the homeward and default heights because both are clamped against it. A field
	 * that is empty or not a number keeps its setting's current value, and the rest is committed.
	 */
	public void getParame() {
		try {
			DEH_HEIGHT = readField(et_default_height, DEH_HEIGHT);
			// Values under 5 fall back to 30 here too, matching the Done-key handler.
			if (DEH_HEIGHT < 5) {
				DEH_HEIGHT = 30;
				et_default_height.setText(Integer.toString(DEH_HEIGHT));
			}
			Log.e(Tag, "DEH_HEIGHT=" + DEH_HEIGHT);
			MAX_HEIGHT = readField(et_max_height, MAX_HEIGHT);
			if (MAX_HEIGHT < 5) {
				MAX_HEIGHT = 50;
				et_max_height.setText(Integer.toString(MAX_HEIGHT));
			}
			Log.e(Tag, "MAX_HEIGHT=" + MAX_HEIGHT);
			
			// The radius is not clamped here; only the field's own range and its over-limit toast
			// limit it.
			MAX_RADIUS = readField(et_max_radius, MAX_RADIUS);
			Log.e(Tag, "MAX_RADIUS=" + MAX_RADIUS);
			mDef_homeward_height = readField(et_def_homeward_height, mDef_homeward_height);
			if (mDef_homeward_height < 10) {
				mDef_homeward_height = 10;
				et_def_homeward_height.setText(Integer.toString(mDef_homeward_height));
			}
			Log.e(Tag, "33=8888="+MAX_HEIGHT+"  ,"+mDef_homeward_height);
			// A homeward height above the max height is pulled down to min(MAX_HEIGHT, 50): max 30
			// with homeward 40 gives 30, and the field shows it. Otherwise the field is read
			// again, which gives the same value, or 10 if the step above rewrote it.
			if (MAX_HEIGHT<mDef_homeward_height) {
				if (Applications.isU37) {
					if (MAX_HEIGHT>=50) {
						 mDef_homeward_height = 50;
					}else {
						mDef_homeward_height = MAX_HEIGHT;
					}
				}else {
					if (MAX_HEIGHT>=50) {
						mDef_homeward_height = 50;
					}else {
						mDef_homeward_height = MAX_HEIGHT;
					}
				}
				
				et_def_homeward_height.setText(Integer.toString(mDef_homeward_height));
			}else {
				mDef_homeward_height = readField(et_def_homeward_height, mDef_homeward_height);
			}
			// The default height is capped by the max height, so max 10 with default 15 commits 10
			// and rewrites the field.
			if (MAX_HEIGHT<DEH_HEIGHT) {
					DEH_HEIGHT = MAX_HEIGHT;
					et_default_height.setText(Integer.toString(DEH_HEIGHT));
			}else {
				DEH_HEIGHT = readField(et_default_height, DEH_HEIGHT);
			}
			// The remaining fields are taken as typed, with no clamping; an empty or non-numeric
			// field keeps its static's current value.
			wayPointTime = readField(et_stay_time, wayPointTime);
			orbitRadius = readField(et_orbit_radius, orbitRadius);
			orbitHeight = readField(et_orbit_height, orbitHeight);
			followDistant = readField(et_follow_distant, followDistant);
			followHeight = readField(et_follow_height, followHeight);
			wayPointSeep = readField(et_speed_waypoint, wayPointSeep);

			// Only the default height and stay time are persisted; the limits go to the flight
			// controller through mControlPara, and the rest stay in statics.
			ParamsConfig.writeDefault_height(context, DEH_HEIGHT);
			ParamsConfig.writeStay_time(context, wayPointTime);
			FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
			// pointset stays 1 until something clears it; within this class that is
			// getTextParame's one-second runnable or the Reset row's 300 ms one.
			FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 1;
			FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedRadius = MAX_RADIUS;
			FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight = MAX_HEIGHT;
			FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.homewardHeight = mDef_homeward_height;
		} catch (NumberFormatException e) {
		}
	}

	/** The field's number, or current when the field is empty or not a number. */
	private int readField(TextView field, int current) {
		// A digit string too long for an int also makes parseInt throw, so it falls back to
		// current as well.
		try {
			return Integer.parseInt(field.getText().toString());
		} catch (NumberFormatException e) {
			return current;
		}
	}

	/**
	 * Clears pointset one second after the call. new Handler() binds to the caller's looper, so it
	 * must be called on a thread that has one, such as the UI thread.
	 */
	public void getTextParame() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 0;
			}
		}, 1000);
	}

	public void cleanParam() {
		wayPointSeep = 6;
	}

	public int wayPointSpeed(int speed) {
		return speed;
	}

	/**
	 * Returns the seek bar progress last stored by onProgressChanged, or 10 if the bar has not
	 * moved yet.
	 */
	public static int getCalibrate() {
		return int_calibrate;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Stored on every change, including programmatic ones, since fromUser is not checked.
		SettingDialog.int_calibrate = progress;
		Log.e(Tag, "int_calibrate=" + SettingDialog.int_calibrate);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Shared by the default, orbit and follow fields, which the field argument tells apart. When
	 * over the limit, the cursor moves to the end and a toast appears; when editing ends normally,
	 * Customize is marked selected because a value was changed by hand.
	 */
	@Override
	public void onToastShow(RegionNumberEditText field, boolean isToast) {
		if (isToast) {
			field.setSelection(field.getText().length());
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
		} else {
			iv_btn_reset.setImageResource(R.drawable.btn_normal);
			iv_btn_customize.setImageResource(R.drawable.btn_normal_h);
			Log.e(Tag, "222=def_b退出软键盘");
		}
	}

	@Override
	public void onToastShow_MaxHeight(boolean isShow) {
		// Same handling as onToastShow, for the max height field.
		if (isShow) {
			et_max_height.setSelection(et_max_height.getText().length());
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
		} else {
			iv_btn_reset.setImageResource(R.drawable.btn_normal);
			iv_btn_customize.setImageResource(R.drawable.btn_normal_h);
			Log.e(Tag, "222=max_h退出软键盘");
		}
	}


	
	
	@Override
	public void finishComposing(boolean isSpeed) {
		Log.e(Tag, "isSpeed=" + isSpeed);
		// Waypoint speed shows the toast when over its limit but, unlike the height and radius
		// fields, does not switch the selection to Customize when editing ends.
		if (isSpeed) {
			et_speed_waypoint.setSelection(et_speed_waypoint.getText().length());
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
			Log.e(Tag, "超出最大值");
		} else {
			Log.e(Tag, "退出软键盘");
		}
	}

	@Override
	public void finishComposingStayTime(boolean isStayTime) {
		Log.e(Tag, "isStayTime=" + isStayTime);
		// Stay time shows the toast when over its limit and marks Customize selected when editing
		// ends normally.
		if (isStayTime) {
			et_stay_time.setSelection(et_stay_time.getText().length());
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
			Log.e(Tag, "停留时间超出最大值");
		} else {
			iv_btn_reset.setImageResource(R.drawable.btn_normal);
			iv_btn_customize.setImageResource(R.drawable.btn_normal_h);
			Log.e(Tag, "222=isStayTime退出软键盘");
		}
	}
	
	
	@Override
	public void finishComposingMinHeight(boolean isMinHeight) {
		// Homeward height shows the toast when over its limit and only logs when editing ends,
		// leaving the Reset/Customize icons alone.
		if (isMinHeight) {
			et_def_homeward_height.setSelection(et_def_homeward_height.getText().length());
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
			Log.e(Tag, "超出最大值");
		} else {
			Log.e(Tag, "退出软键盘");
		}
	}
	
	
	
	
	@Override
	public void onToastShow_MaxR(boolean isShow) {
		// Same handling as onToastShow, for the max radius field.
		if (isShow) {
			et_max_radius.setSelection(et_max_radius.getText().length());
			Toast.makeText(context, context.getString(R.string.str_over_limit),1000).show();
			Log.e(Tag, "222=111111111111");
		} else {
		iv_btn_reset.setImageResource(R.drawable.btn_normal);
		iv_btn_customize.setImageResource(R.drawable.btn_normal_h);
		Log.e(Tag, "222=max_r退出软键盘");
		}
	}
	
	
	
	
	
	/**
	 * Restarts the count and cancels any earlier task, so only one task ticks at a time. A Timer
	 * cancelled by cancelCalibrateShowTimer() cannot take new tasks, so a fresh one is built when
	 * the field is null. The first tick comes after 1 s, then one every second.
	 */
	public void startCalibrateShowTimer() {
		count = 0;
		if (showTimer != null && showTimerTask != null) {
			showTimerTask.cancel();
		}
		if (showTimer == null) {
			showTimer = new Timer();
		}
		showTimerTask = new ShowTimerTask();
			showTimer.schedule(showTimerTask, 1000, 1000);
}
	/**
	 * The task is cancelled first, then the Timer and its thread, and the field is set to null so
	 * the next start builds a new Timer.
	 */
	public void cancelCalibrateShowTimer() {
		if (showTimer != null && showTimerTask != null) {
			showTimerTask.cancel();
			Log.e(Tag, "取消计时器");
		}
		// Ends the Timer's background thread too; startCalibrateShowTimer makes a new Timer.
		if (showTimer != null) {
			showTimer.cancel();
			showTimer = null;
		}
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread, so it only bumps the shared count and
	 * hands work to handler. At tick 60 the count wraps to 0, so without a cancel the close
	 * message repeats about every 60 seconds.
	 */
	private class ShowTimerTask extends TimerTask {

		@Override
		public void run() {
			count = count + 1;
			if (count == 60) {
				count = 0;
				handler.sendEmptyMessage(Cancle_CalibrationDialog);
			}
			Log.e(Tag, "计时器计数 count=" + count);
		}
	}

}
