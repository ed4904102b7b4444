/*
 * Drives a Google Maps view for planning aircraft routes: in track mode (Applications.isCircle ==
 * 1) taps or a finger drag add numbered waypoints joined by a polyline, and in circle mode (== 3)
 * a single tapped point gets an orbit height and radius. Each accepted point is stored twice, as
 * the displayed map coordinate in mapLatLng_line and, converted through PositionUtil when
 * outOfChina is false, in FlyCtrl.mapLatLngList, with per-point height, speed and stay time in
 * parallel FlyCtrl lists at the same index. Marker taps either open a parameter panel whose
 * sliders write back into those lists or, in delete mode, remove the point and redraw every
 * marker. The phone's own map location gates every new point against SettingDialog.MAX_RADIUS, and
 * the start button hands the lists to FlyCtrl.
 */
package com.galnovik.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.PositionUtil;
import com.galnovik.multiple.view.MainWarningDialog;
import com.galnovik.multiple.view.SettingDialog;
import com.galnovik.uart_protol.ControlPara;
import com.lwcx.lw139.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three map callbacks that initMap registers; the constructor looks up views by id,
 * so the activity must already hold the layout that contains them.
 */
@SuppressLint("NewApi")
public class GooglesMap implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationChangeListener {
	private String TAG = "GoogleMap";
	private Activity mActivity;
	private GoogleMap mMap;// 地图引擎
    private UiSettings mUiSettings;//地图设置
	/**
	 * Display size in pixels, read once in the constructor; initWidget scales both parameter
	 * panels from these, so they must be set before it runs.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private LinearLayout linear_delete, linear_waypoint_title, linear_delete_all;
	private RelativeLayout re_draw_l, re_draw_p, re_del_p, re_del_m, re_map_track_params, re_map_point_params;
	
	/**
	 * mLatLngWPS holds the latest point in the coordinate system handed to FlyCtrl, and curLatLng
	 * the phone's last non-zero location from onMyLocationChange; while curLatLng is null no point
	 * can be added.
	 */
	private LatLng mLatLngWPS,curLatLng,airLatLng;
	/*
	 * 以下是地图标记、和点缓存区数组集合
		List<LatLng> savemapLatLng 所有触摸点数据
		List<LatLng> mapLatLng_line 用于画线的地图坐标点
		List<Marker> saveMarker 所有的标记
		List<Polyline> savePolyline 所有画出的线
	 */
	private List<LatLng> savemapLatLng = new ArrayList<LatLng>();
	/**
	 * Map-space copies of the accepted waypoints, index-aligned with FlyCtrl.mapLatLngList and the
	 * three per-point FlyCtrl parameter lists; onMarkerClick recovers a waypoint's index by
	 * matching a marker position against this list, so the lists must keep the same length and
	 * order.
	 */
	private List<LatLng> mapLatLng_line = new ArrayList<LatLng>();
	/**
	 * Every marker and polyline placed by this class, kept so all of them can be removed before a
	 * redraw or a clear.
	 */
	private List<Marker> saveMarker = new ArrayList<Marker>();
	private List<Polyline> savePolyline = new ArrayList<Polyline>();

	private MainWarningDialog warningDialog;
	/**
	 * custom_marker is the most recently added waypoint marker; curAirMarker is the single
	 * aircraft marker that setAirMarker replaces on each call.
	 */
	private Marker custom_marker = null, curAirMarker = null;
	private TextView cusTextMarkerNum, tv_waypoint_title, tv_map_track_params_title, tv_map_track_params_height, tv_map_track_params_stay_time,
			tv_map_point_params_height, tv_map_point_params_radius, tv_north_rocker,  tv_east_rocker;
	/**
	 * intMarkerCount_p is the count behind the number on the next track marker; twoPointDistance
	 * is the orbit point's distance from the phone in whole metres, used to shrink the radius
	 * slider.
	 */
	private int intMarkerCount_p = 0, twoPointDistance = 0;
	private ImageView  iv_map_delete_p, iv_map_delete_m, iv_map_delete_selector, iv_waypoint_draw_l, iv_waypoint_draw_p, iv_waypoint_draw_selector, iv_lw93main_move,
			iv_map_start, iv_map_air ;
	private boolean isDeletePoint = false;// 是否可以删除点
	private SeekBar sb_map_track_height, sb_map_track_stay_time, sb_map_height, sb_map_radius;
	/**
	 * Set only between onStartTrackingTouch and onStopTrackingTouch of any slider, so
	 * onProgressChanged ignores progress set by code, such as the setProgress calls in
	 * onMarkerClick, and only a user drag changes the cur* values.
	 */
	private boolean isStartTrackingTouchSeekBar = false;
	/**
	 * Values being edited in a parameter panel; curTrackMarkerNum is the index in the parallel
	 * lists that the track sliders overwrite on release.
	 */
	private int curTrackMarkerNum = 0, curTrackHeight = 10, curTrackStayTime = 0, curTrackSpeed = 0, curCircleHeight = 10, curCircleRadius = 3;
	private View customMarkerView = null;
	private static final LocationRequest REQUEST = LocationRequest.create().setInterval(1500).setFastestInterval(16).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	/**
	 * Together these make moveMap center the camera on the first two positions it receives and
	 * never again.
	 */
	private boolean isFirstLoc = true;
	private int firstFixCount = 0;
	/**
	 * Set when a marker opens a parameter panel, so the next map tap only closes the panel instead
	 * of adding a point.
	 */
	private boolean isCancleShowParams = false;
	private int intTrackType = 0;//轨迹模式下，1是绘制轨迹，0是对应点的参数调整。圆环模式下，2是画点。
	private static final int POINT_HEIGHT_MAX = 47;//50-3=47，表示圆环模式下SeekBar的最大
	/**
	 * Indices into savemapLatLng used by centerMapPoint to thin a drag: indext_start is the last
	 * touch point kept (initially the first touch), indext_end the next one to test, and distance
	 * the last measured gap in metres; ACTION_DOWN resets them to 0 and 1.
	 */
	private int indext_start = 0, indext_end = 1, distance = 0;//计算两点之间的距离，为了更好的绘制点, 用于地图点的拖动，对画一根线很关键；
	/**
	 * True while track-mode point drawing is switched on by the draw selector; a second press
	 * clears the route and turns it off.
	 */
	Boolean isMapDrawBoolean = false;

	private Polyline mPolyline;

	/**
	 * Sphere radius in metres for gps2m; getDistance uses 6371 km instead, so the two can give
	 * slightly different distances for the same pair of points.
	 */
	private final double EARTH_RADIUS = 6378137.0;

	@SuppressLint({ "InflateParams", "CutPasteId", "NewApi" })
	public GooglesMap(Activity mActivity, GoogleMap mMap) {
		this.mActivity = mActivity;
		DisplayMetrics dm = this.mActivity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.mMap = mMap;
		initWidget();
		initMap();
		initDialog();
	}

	/**
	 * Switches the base map tiles; each of these three does nothing when no GoogleMap was
	 * supplied.
	 */
	public void map_standard() {
		if (mMap != null) {
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
	}
	public void map_satellite() {
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
    }
    public void map_hybrid() {
        if (mMap != null) {
           mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    }

	/**
	 * 初始化控件
	 * **/
	private void initWidget() {
		tv_north_rocker = mActivity.findViewById(R.id.tv_north_rocker);
		tv_east_rocker = mActivity.findViewById(R.id.tv_east_rocker);

		linear_waypoint_title = mActivity.findViewById(R.id.linear_waypoint_title);
		linear_delete = mActivity.findViewById(R.id.linear_delete);
		linear_delete_all = mActivity.findViewById(R.id.linear_delete_all);

		re_draw_l = mActivity.findViewById(R.id.re_waypoint_draw_l);
		iv_waypoint_draw_l = mActivity.findViewById(R.id.iv_waypoint_draw_l);
		re_draw_p = mActivity.findViewById(R.id.re_waypoint_draw_p);
		iv_waypoint_draw_p = mActivity.findViewById(R.id.iv_waypoint_draw_p);
		// The draw buttons, delete buttons, selectors and start button all share one click
		// listener, which dispatches on the view id.
		iv_waypoint_draw_p.setOnClickListener(listener);
		iv_waypoint_draw_l.setOnClickListener(listener);

		re_del_p = mActivity.findViewById(R.id.re_map_delete_p);
		iv_map_delete_p = mActivity.findViewById(R.id.iv_map_delete_p);
		re_del_m = mActivity.findViewById(R.id.re_map_delete_m);
		iv_map_delete_m = mActivity.findViewById(R.id.iv_map_delete_m);
		iv_map_delete_p.setOnClickListener(listener);
		iv_map_delete_m.setOnClickListener(listener);

		iv_map_air = mActivity.findViewById(R.id.iv_map_air);
		tv_waypoint_title = mActivity.findViewById(R.id.tv_waypoint_title);
		iv_waypoint_draw_selector = mActivity.findViewById(R.id.iv_waypoint_draw_selector);
		iv_waypoint_draw_selector.setOnClickListener(listener);
		iv_map_delete_selector = mActivity.findViewById(R.id.iv_map_delete_selector);
		iv_map_delete_selector.setOnClickListener(listener);
		iv_lw93main_move = mActivity.findViewById(R.id.iv_lw93main_move);
		// The drag overlay gets a touch listener rather than a click listener because map_move
		// turns each finger movement into a candidate track point.
		iv_lw93main_move.setOnTouchListener(map_move);
		iv_map_start = mActivity.findViewById(R.id.iv_map_start);
		iv_map_start.setOnClickListener(listener);

		re_map_track_params = mActivity.findViewById(R.id.re_map_track_params);

		re_map_point_params = mActivity.findViewById(R.id.re_map_point_params);
		tv_map_track_params_title = mActivity.findViewById(R.id.tv_map_track_params_title);
		tv_map_track_params_height = mActivity.findViewById(R.id.tv_map_track_params_height);
		tv_map_track_params_stay_time = mActivity.findViewById(R.id.tv_map_track_params_stay_time);
		tv_map_point_params_height = mActivity.findViewById(R.id.tv_map_point_params_height);
		tv_map_point_params_radius = mActivity.findViewById(R.id.tv_map_point_params_radius);

		sb_map_track_height = mActivity.findViewById(R.id.sb_map_track_height);
		sb_map_track_stay_time = mActivity.findViewById(R.id.sb_map_track_stay_time);
		sb_map_height = mActivity.findViewById(R.id.sb_map_height);
		sb_map_radius = mActivity.findViewById(R.id.sb_map_radius);
		// sb_map_track_height and sb_map_height share one listener, which chooses between track
		// and circle values by Applications.isCircle, not by which slider moved.
		sb_map_radius.setOnSeekBarChangeListener(seekBarListenerRadius);
		sb_map_track_height.setOnSeekBarChangeListener(seekBarListenerHeight);
		sb_map_height.setOnSeekBarChangeListener(seekBarListenerHeight);
		sb_map_track_stay_time.setOnSeekBarChangeListener(seekBarListenerStayTime);

		// 圆环半径SeekBar的最大值
		sb_map_radius.setMax(SettingDialog.MAX_RADIUS);
		// Circle height is progress + 3, so a maximum of 47 allows 3 to 50, and progress 7 starts
		// at 10, matching curCircleHeight.
		sb_map_height.setMax(POINT_HEIGHT_MAX);
		sb_map_height.setProgress(7);
		// Track height is progress + 5: with MAX_HEIGHT above 100 the top is 95 + 5 = 100,
		// otherwise MAX_HEIGHT - 5 + 5 = MAX_HEIGHT, so 60 gives a slider maximum of 55.
		if (SettingDialog.MAX_HEIGHT > 100) {
			sb_map_track_height.setMax(95);
		} else {
			sb_map_track_height.setMax(SettingDialog.MAX_HEIGHT - 5);
		}
		sb_map_track_height.setProgress(10);
		// Stay time maps one-to-one onto progress, 0 to 60 seconds.
		sb_map_track_stay_time.setMax(60);
		sb_map_track_stay_time.setProgress(0);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Both panels are sized as fractions of a 960-unit reference; on a 1920x1080 screen the
		// point panel is 720 px wide at left 1200, top 427 (380*1080/960 = 427.5, truncated by int
		// division) and 1080 - 427 = 653 px tall.
		params2.width = 360 * (screenWidth) / 960;
		params2.height = (screenHeight - 380 * screenHeight / 960);
		params2.leftMargin = screenWidth - 360 * (screenWidth) / 960;
		params2.topMargin = 380 * screenHeight / 960;
		re_map_point_params.setLayoutParams(params2);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Same scaling for the track panel: on 1920x1080 it is 880x450 px at left 960 and top 506.
		params3.width = 440 * (screenWidth) / 960;
		params3.height = 400 * (screenHeight) / 960;
		params3.leftMargin = screenWidth - 480 * (screenWidth) / 960;
		params3.topMargin = 450 * screenHeight / 960;
		re_map_track_params.setLayoutParams(params3);
	}

	/**
	 * Reapplies the track height limit from initWidget so a changed SettingDialog.MAX_HEIGHT takes
	 * effect; it skips when the slider was not found.
	 */
	public void setMax_height() {
		if (sb_map_track_height != null) {
			if (SettingDialog.MAX_HEIGHT > 100) {
				sb_map_track_height.setMax(95);
			} else {
				sb_map_track_height.setMax(SettingDialog.MAX_HEIGHT - 5);
			}
		}
	}

	private void initDialog() {
		// Shown when a track point is rejected, either for lying beyond MAX_RADIUS or because the
		// phone's location is still unknown.
		warningDialog = new MainWarningDialog(mActivity, R.style.PopDialog);
		warningDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 地图初始化
	 */
	@SuppressLint("NewApi")
	public void initMap() {
		// One inflated view is reused for every waypoint icon: callers set cusTextMarkerNum before
		// createDrawableFromView, so each bitmap captures the number current at that moment.
		customMarkerView = LayoutInflater.from(mActivity).inflate(R.layout.custom_markers, null);
		cusTextMarkerNum = customMarkerView.findViewById(R.id.tv_marker_num);
		if (mMap != null) {
			mUiSettings = mMap.getUiSettings(); 
			// The location layer stays on with its button hidden; it feeds onMyLocationChange, the
			// only source of curLatLng, and the Maps API requires location permission to be
			// granted before this call.
			mMap.setMyLocationEnabled(true);
			mUiSettings.setMyLocationButtonEnabled(false);
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setCompassEnabled(false);
			mMap.setOnMapClickListener(this);
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMyLocationChangeListener(this);
		}
	}

	/**
	 * 清空当前航路所有点和线
	 * ***/
	private void allMapDelete() {
		iv_map_delete_p.setVisibility(View.INVISIBLE);
		re_del_p.setVisibility(View.INVISIBLE);
		iv_map_delete_m.setVisibility(View.INVISIBLE);
		re_del_m.setVisibility(View.INVISIBLE);
		if (mMap != null) {
			for (int m = 0; m < saveMarker.size(); m++) {
				saveMarker.get(m).remove();
			}
			for (int m = 0; m < savePolyline.size(); m++) {
				savePolyline.get(m).remove();
			}
			saveMarker.clear();
			savePolyline.clear();
		}
		// The FlyCtrl lists are cleared even without a map, so the start button has nothing to
		// send afterwards.
		FlyCtrl.mapLatLngList.clear();
		mapLatLng_line.clear();
		FlyCtrl.mapTtrackPointHeight.clear();
		FlyCtrl.mapTtrackPointSpeed.clear();
		FlyCtrl.mapTtrackPointStayTime.clear();
		savemapLatLng.clear();
		intMarkerCount_p = 0;
		isDeletePoint = false;
		// Clearing the route also writes hover = 1, joystick control mode and a fresh
		// saveCommandTime into the shared control parameters, the same values the single-delete
		// button writes.
		FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
		FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
		FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
	}

	/****
	 * 展示航点航路的View
	 **/
	public void showTrackView() {
		// Track layout: waypoint title, plain draw icon and the delete selector icon;
		// showCircleView leaves the delete icon as it was.
		tv_waypoint_title.
		setText(R.string.str_waypoint_title);
		iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw);
		iv_map_delete_selector.setImageResource(R.drawable.del_selector_state);
		setView();
	}

	/****
	 * 展示圆导航View
	 **/
	public void showCircleView() {
		tv_waypoint_title.setText(R.string.str_huanrao_title);
		iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw_h);
		setView();
	}

	/**
	 * Both show methods end here: the title bar appears and both delete rows are hidden.
	 */
	private void setView() {
		linear_waypoint_title.setVisibility(View.VISIBLE);
		linear_delete.setVisibility(View.INVISIBLE);
		linear_delete_all.setVisibility(View.INVISIBLE);
	}

	public void setEnabled() {
		// Greys out the start button with its pressed-state image; setEnabledOK restores it.
		iv_map_start.setEnabled(false);
		iv_map_start.setImageResource(R.drawable.mapsenddata_state_pre);
	}

	public void setEnabledOK() {
		iv_map_start.setEnabled(true);
		iv_map_start.setImageResource(R.drawable.mapsenddata_state);
	}

	public void setINVISIBLE() {
		// Hides both panels without clearing isCancleShowParams, so the next map tap may still
		// only reset that flag.
		re_map_track_params.setVisibility(View.INVISIBLE);
		re_map_point_params.setVisibility(View.INVISIBLE);
	}

	public void removeAirMarker() {
		if (curAirMarker != null) {
			curAirMarker.remove();
		}
	}

	/**
	 * 设置大头针，标记飞机的位置
	 * **/
	public void setAirMarker() {
		// Removing the previous marker first keeps at most one aircraft marker on the map.
		if (curAirMarker != null) {
			curAirMarker.remove();
		}

		if (mMap != null) {
			if (FlyCtrl.google_mAirLatlng != null) {
			    //判断是否在国内，在国内则转换成火星坐标系，不在国内则默认
			    if (PositionUtil.outOfChina(FlyCtrl.google_mAirLatlng.latitude, FlyCtrl.google_mAirLatlng.longitude)) {
	                    curAirMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(FlyCtrl.google_mAirLatlng.latitude,
	                            FlyCtrl.google_mAirLatlng.longitude)).title("飞机位置").icon(BitmapDescriptorFactory.fromResource(R.drawable.gaodeaircraft_point)));
                    } else {
                        // Inside the region the aircraft position is converted with
                        // gps84_To_Gcj02, the opposite direction from gcj_To_Gps84 applied to
                        // tapped points.
                        curAirMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(
                            PositionUtil.gps84_To_Gcj02(FlyCtrl.google_mAirLatlng.latitude, FlyCtrl.google_mAirLatlng.longitude).latitude,
                            PositionUtil.gps84_To_Gcj02(FlyCtrl.google_mAirLatlng.latitude, FlyCtrl.google_mAirLatlng.longitude).longitude))
                                .title("飞机位置").icon(BitmapDescriptorFactory.fromResource(R.drawable.gaodeaircraft_point)));
				}
			}
			// Runs even with no aircraft position, since moveMap ignores null; it shares moveMap's
			// first-position counter with onMyLocationChange.
			moveMap(FlyCtrl.google_mAirLatlng);
		}
	}

	/**
	 * 定位本机中心
	 **/
	public void setMapPointCenter() {
	    // Recenters on the phone and zooms to 18; nothing happens until a location has arrived.
	    if(curLatLng != null){
	        mMap.moveCamera(CameraUpdateFactory.newLatLng(curLatLng));
	        mMap.animateCamera(CameraUpdateFactory.zoomTo(18f));
	    }
	}

	/**
	 * 定位飞机位置
	 **/
	public void setAirPointCenter() {
	    if(FlyCtrl.google_mAirLatlng != null) {
	        // Converts the aircraft position with PositionUtil.gaode_gps84_To_Gcj02 before
	        // centering and zooming to 18; with no position it does nothing.
	        LatLng aircraftLatlng = new LatLng(PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.google_mAirLatlng.latitude, FlyCtrl.google_mAirLatlng.longitude).latitude, 
	                    PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.google_mAirLatlng.latitude, FlyCtrl.google_mAirLatlng.longitude).longitude);
	        mMap.moveCamera(CameraUpdateFactory.newLatLng(aircraftLatlng));
	        mMap.animateCamera(CameraUpdateFactory.zoomTo(18f));
	    }
	}

	/**
	 * Centers only on the first two calls: call 1 raises firstFixCount to 1 and centers, call 2
	 * raises it to 2, centers again, resets the count and clears isFirstLoc; from call 3 the count
	 * stays 0 and neither branch runs.
	 */
	public void moveMap(LatLng latLng) {
		if (latLng != null && mMap != null) {
			if (isFirstLoc) {
				firstFixCount++;
			}
			if (firstFixCount == 1) {
				mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				mMap.animateCamera(CameraUpdateFactory.zoomTo(18f));
			}
			if (firstFixCount == 2) {
				mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				mMap.animateCamera(CameraUpdateFactory.zoomTo(18f));
				firstFixCount = 0;
				isFirstLoc = false;
			}
		}
	}

	/**
	 * 轨迹模式下，在屏幕触摸点对应的地图位置绘制点
	 * **/
	private void centerMapPoint(Point point) {
		if (mMap != null) {
			// Once 30 waypoints exist drawing stops with a toast; the point returns before
			// reaching savemapLatLng, so the thinning indices still match that list.
			if (FlyCtrl.mapLatLngList.size() >= 30) {
				Toast.makeText(mActivity, mActivity.getString(R.string.str_limited_point), 2000).show();
				return;
			}
			// Touch coordinates come from the overlay view and are read here as map screen pixels.
			LatLng mapLatlng = mMap.getProjection().fromScreenLocation(point);
			savemapLatLng.add(mapLatlng);
			// Each touch is compared with the last kept point. With getCalibrate 5 m, P0, then P1
			// 3 m away, then P2 7 m away: P1 only advances indext_end to 2; P2 exceeds 5 m, so
			// indext_start becomes 2, indext_end 3, and P2 becomes a waypoint. The first touch
			// only anchors and never becomes a waypoint.
			if (savemapLatLng.size() >= 2) {
				distance = (int) getDistance(savemapLatLng.get(indext_start), savemapLatLng.get(indext_end));
				if (distance <= SettingDialog.getCalibrate()) {
					indext_end++;
				} else {
					indext_start = indext_end++;
					mLatLngWPS = PositionUtil.outOfChina(mapLatlng.latitude, mapLatlng.longitude)
							? new LatLng(mapLatlng.latitude, mapLatlng.longitude) : PositionUtil.gcj_To_Gps84(mapLatlng.latitude, mapLatlng.longitude);
					Log.e(TAG, "mLatLngWPS=" + mLatLngWPS);
					if (curLatLng != null) {
						// The range check measures from the phone's map location to the map-space
						// point, not the converted one, against SettingDialog.MAX_RADIUS in
						// metres.
						if (gps2m(curLatLng.latitude, curLatLng.longitude, mapLatlng.latitude, mapLatlng.longitude) <= SettingDialog.MAX_RADIUS) {
							// All five per-point lists grow together with the SettingDialog
							// defaults, keeping one index per waypoint.
							FlyCtrl.mapLatLngList.add(mLatLngWPS);
							mapLatLng_line.add(mapLatlng);
							FlyCtrl.mapTtrackPointHeight.add(SettingDialog.DEH_HEIGHT);
							FlyCtrl.mapTtrackPointSpeed.add(SettingDialog.wayPointSeep);
							FlyCtrl.mapTtrackPointStayTime.add(SettingDialog.wayPointTime);
							intMarkerCount_p++;
							// The number must be set before the bitmap is drawn from the shared
							// view.
							cusTextMarkerNum.setText(Integer.toString(intMarkerCount_p));
							custom_marker = mMap.addMarker(new MarkerOptions().position(new LatLng(mapLatlng.latitude, mapLatlng.longitude)).title("Marker " + intMarkerCount_p)
									.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.
									fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
							saveMarker.add(custom_marker);
							for (int m = 0; m < mapLatLng_line.size(); m++) {
								mPolyline = mMap.addPolyline(new PolylineOptions().addAll(mapLatLng_line).width(10).color(0xff00a2e6).geodesic(true));
								savePolyline.add(mPolyline);
							}
						} else {
							warningDialog.show();
						}
					} else {
						warningDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Same clearing as allMapDelete, but without the UI or hover changes. It also resets the
	 * selected marker index. It runs at the start of every drag and in onDestroy.
	 */
	public void cleanTrackMapMarker() {
		if (mMap != null) {
			for (int m = 0; m < saveMarker.size(); m++) {
				saveMarker.get(m).remove();
			}
			for (int m = 0; m < savePolyline.size(); m++) {
				savePolyline.get(m).remove();
			}
			saveMarker.clear();
			savePolyline.clear();
		}
		FlyCtrl.mapLatLngList.clear();
		mapLatLng_line.clear();
		FlyCtrl.mapTtrackPointHeight.clear();
		FlyCtrl.mapTtrackPointSpeed.clear();
		FlyCtrl.mapTtrackPointStayTime.clear();
		savemapLatLng.clear();
		curTrackMarkerNum = 0;
		intMarkerCount_p = 0;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.e(TAG, "谷歌地图onMarkerClick点击");
		for (int i = 0; i < saveMarker.size(); i++) {
			if (marker.equals(saveMarker.get(i))) {
				if (!isDeletePoint) {
					isDeletePoint = false;
					isCancleShowParams = true;
					if (Applications.isCircle == 1) {
						re_map_track_params.setVisibility(View.VISIBLE);
						re_map_track_params.bringToFront();
						re_map_point_params.setVisibility(View.INVISIBLE);
						Log.e(TAG, "5909090909");
						for (int k = 0; k < mapLatLng_line.size(); k++) {
							if (mapLatLng_line.get(k).equals(marker.getPosition())) {
								tv_map_track_params_title.setText(mActivity.getString(R.string.str_params_title) + (k + 1));
								tv_map_track_params_height.setText(mActivity.getString(R.string.str_height1) + " " + FlyCtrl.mapTtrackPointHeight.get(k) + mActivity.getString(R.string.str_unit));
								tv_map_track_params_stay_time.setText(mActivity.getString(R.string.str_stay_time) + " " + FlyCtrl.mapTtrackPointStayTime.get(k) + "s");
								// Progress is the stored value minus the +5 offset, so height 20
								// sets progress 15; isStartTrackingTouchSeekBar is false here, so
								// the listener leaves curTrackHeight alone.
								sb_map_track_height.setProgress(FlyCtrl.mapTtrackPointHeight.get(k) - 5);
								sb_map_track_stay_time.setProgress(FlyCtrl.mapTtrackPointStayTime.get(k));
								curTrackHeight = FlyCtrl.mapTtrackPointHeight.get(k);
								curTrackStayTime = FlyCtrl.mapTtrackPointStayTime.get(k);
								Log.e(TAG, "当前对应的高度,速度 ,停留时间：" + FlyCtrl.mapTtrackPointHeight.get(k) + ";" + FlyCtrl.mapTtrackPointSpeed.get(k) + ";"
										+ FlyCtrl.mapTtrackPointStayTime.get(k));
								curTrackMarkerNum = k;
							}
						}
					} else if (Applications.isCircle == 3) {
						re_map_track_params.setVisibility(View.INVISIBLE);
						re_map_point_params.setVisibility(View.VISIBLE);
						for (int k = 0; k < mapLatLng_line.size(); k++) {
							if (mapLatLng_line.get(k).equals(marker.getPosition())) {
								tv_map_point_params_height.setText(mActivity.getString(R.string.str_height) + " " + FlyCtrl.mapCirclePointHeight + mActivity.getString(R.string.str_unit));
								tv_map_point_params_radius.setText(mActivity.getString(R.string.str_radius) + " " + FlyCtrl.mapCirclePointRadius + mActivity.getString(R.string.str_unit));
								// Circle values use the +3 offset: the defaults 10 and 3 give
								// progress 7 and 0.
								sb_map_height.setProgress(FlyCtrl.mapCirclePointHeight - 3);
								sb_map_radius.setProgress(FlyCtrl.mapCirclePointRadius - 3);
								curCircleHeight = FlyCtrl.mapCirclePointHeight;
								curCircleRadius = FlyCtrl.mapCirclePointRadius;
							}
						}
					}
				}
			}
		}

		// Delete mode: the matching waypoint leaves both coordinate lists and, in track mode, the
		// three parameter lists at the same index; in circle mode the single point is cleared and
		// height and radius return to 10 and 3.
		if (isDeletePoint) {
			for (int k = 0; k < FlyCtrl.mapLatLngList.size(); k++) {
				if (mapLatLng_line.get(k).equals(marker.getPosition())) {
					FlyCtrl.mapLatLngList.remove(FlyCtrl.mapLatLngList.get(k));
					mapLatLng_line.remove(mapLatLng_line.get(k));
					if (Applications.isCircle == 1) {
						FlyCtrl.mapTtrackPointHeight.remove(k);
						FlyCtrl.mapTtrackPointSpeed.remove(k);
						FlyCtrl.mapTtrackPointStayTime.remove(k);
					} else if (Applications.isCircle == 3) {
						FlyCtrl.mapCirclePointHeight = 10;
						FlyCtrl.mapCirclePointRadius = 3;
						FlyCtrl.mapLatLngList.clear();
						mapLatLng_line.clear();
					}
				}
			}
			// Everything is redrawn from mapLatLng_line: one polyline through the remaining points
			// and markers renumbered from 1, so after deleting marker 2 of 4 the old 3 and 4 show
			// as 2 and 3.
			if (mMap != null) {
				for (int m = 0; m < saveMarker.size(); m++) {
					saveMarker.get(m).remove();
				}
				for (int m = 0; m < savePolyline.size(); m++) {
					savePolyline.get(m).remove();
				}
				saveMarker.clear();
				savePolyline.clear();
				mPolyline = mMap.addPolyline(new PolylineOptions().addAll(mapLatLng_line).width(10).color(0xff00a2e6).geodesic(true));
				for (int k = 0; k < mapLatLng_line.size(); k++) {
					cusTextMarkerNum.setText(Integer.toString(k + 1));
					custom_marker = mMap.addMarker(new MarkerOptions().position(new LatLng(mapLatLng_line.get(k).latitude, mapLatLng_line.get(k).longitude)).title("Marker " + (k + 1))
							.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
					saveMarker.add(custom_marker);
					savePolyline.add(mPolyline);
				}
			}
			// The next added point continues numbering from the remaining count.
			intMarkerCount_p = FlyCtrl.mapLatLngList.size();
			Log.e(TAG, "intMarkerCount_p=" + intMarkerCount_p);
			re_map_track_params.setVisibility(View.INVISIBLE);
			re_map_point_params.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
	    if (isCancleShowParams) {
			isCancleShowParams = false;
			re_map_track_params.setVisibility(View.INVISIBLE);
			re_map_point_params.setVisibility(View.INVISIBLE);
		} else {
		    //判断是否在国内，在国内则转换成GPS84坐标系，不在国内则默认
            if(PositionUtil.outOfChina(latLng.latitude, latLng.longitude)) {
                mLatLngWPS = new LatLng(latLng.latitude, latLng.longitude);
            } else {
                mLatLngWPS = PositionUtil.gcj_To_Gps84(latLng.latitude, latLng.longitude);
            }

			if (curLatLng != null) {
				if (gps2m(curLatLng.latitude, curLatLng.longitude, latLng.latitude, latLng.longitude) <= SettingDialog.MAX_RADIUS) {
					if (Applications.isCircle == 1) {
						if (intTrackType == 1) {// 导航类型是点模式
							FlyCtrl.mapLatLngList.add(mLatLngWPS);
							mapLatLng_line.add(latLng);
							FlyCtrl.mapTtrackPointHeight.add(SettingDialog.DEH_HEIGHT);
							FlyCtrl.mapTtrackPointSpeed.add(SettingDialog.wayPointSeep);
							FlyCtrl.mapTtrackPointStayTime.add(SettingDialog.wayPointTime);
							intMarkerCount_p++;
							cusTextMarkerNum.setText(Integer.toString(intMarkerCount_p));
							if (mMap != null) {
								// The polyline through all points is redrawn on each tap, and
								// every copy is kept in savePolyline so a clear removes them all.
								mPolyline = mMap.addPolyline(new PolylineOptions().addAll(mapLatLng_line).width(10).color(0xff00a2e6).geodesic(true));
								savePolyline.add(mPolyline);
								custom_marker = mMap.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).title("Marker " + intMarkerCount_p)
										.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.
										fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
								saveMarker.add(custom_marker);
							}
						}
					} else if (Applications.isCircle == 3) {
						if (curLatLng != null) {
							// The distance from the phone, truncated to whole metres, later
							// shrinks the radius slider range.
							twoPointDistance = (int) gps2m(curLatLng.latitude, curLatLng.longitude, latLng.latitude, latLng.longitude);
						}
						if (intTrackType == 2) {// 导航类型是点模式
							// Circle mode holds one point: old markers and both coordinate lists
							// are cleared before the new point is stored, and height and radius
							// return to 10 and 3.
							isDeletePoint = false;
							if (mMap != null) {
								for (int m = 0; m < saveMarker.size(); m++) {
									saveMarker.get(m).remove();
								}
								saveMarker.clear();
							}
							FlyCtrl.mapLatLngList.clear();
							mapLatLng_line.clear();
							FlyCtrl.mapLatLngList.add(mLatLngWPS);
							mapLatLng_line.add(latLng);
							// The track height list is emptied too, so no track heights remain
							// beside the orbit point.
							FlyCtrl.mapTtrackPointHeight.clear();
							FlyCtrl.mapCirclePointHeight = 10;
							FlyCtrl.mapCirclePointRadius = 3;
							// The radius slider's top value is MAX_RADIUS minus the distance from
							// the phone, both in metres. For example, MAX_RADIUS 100 and a point
							// 10 m away leave a maximum of 90.
							double max_ra = SettingDialog.MAX_RADIUS;
							BigDecimal bg = new BigDecimal(max_ra);
							BigDecimal max = bg.setScale(0, BigDecimal.ROUND_HALF_UP);
							Log.e(TAG, "航点最大半径设置max_ra=" + max.intValue());
							sb_map_radius.setMax(max.intValue() - twoPointDistance);
							cusTextMarkerNum.setText("1");
							if (mMap != null) {
								custom_marker = mMap.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).title("Marker 1").icon(BitmapDescriptorFactory
										.fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
							}
							saveMarker.add(custom_marker);
						}
					}
				} else {
					// Without a location, or beyond range, the warning appears only in track mode;
					// circle mode taps are ignored silently.
					if (Applications.isCircle == 1) {// 航点超出范围，提示
						warningDialog.show();
					}
				}
			} else {
				if (Applications.isCircle == 1) {// 当前位置未知，提示
					warningDialog.show();
				}
			}
		}
	}

	@Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                moveMap(curLatLng);
            }
        }
    }

    /**
     * Shown only while connected. Coordinates are rounded half-up to 6 decimals. The hemisphere
     * letter stands for the sign, so -12.3456789 is shown as "S12.345679".
     */
    private void getCurLatLng(LatLng latLng) {
		if (Applications.isConnect) {
			if (latLng == null) {
				return;
			}
			// new BigDecimal(double) keeps the exact binary value of the double, which setScale
			// then rounds to 6 places.
			BigDecimal b_latitude = new BigDecimal(latLng.latitude);
			Double roundedLat = b_latitude.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
			BigDecimal b_longitude = new BigDecimal(latLng.longitude);
			Double roundedLon = b_longitude.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
			String latText = Double.toString(Math.abs(roundedLat));
			String lonText = Double.toString(Math.abs(roundedLon));
			if (roundedLat >= 0) {
				tv_north_rocker.setText("N" + latText);
			} else {
				tv_north_rocker.setText("S" + latText);
			}
			if (roundedLon >= 0) {
				tv_east_rocker.setText("E" + lonText);
			} else {
				tv_east_rocker.setText("W" + lonText);
			}
		}
	}

	/**
	 * 将View绘制成Bitmap，用作标记图标
	 **/
	public static Bitmap createDrawableFromView(Context context, View view) {
		// The context must be an Activity because of the cast. Each call allocates a new ARGB_8888
		// bitmap sized to the view's measured size and draws the view into it, so the icon shows
		// whatever text the shared view holds at that moment.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	private SeekBar.OnSeekBarChangeListener seekBarListenerHeight = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// On release the edited track height replaces index curTrackMarkerNum (remove then add
			// at the same index keeps the order); in circle mode it becomes the orbit height.
			isStartTrackingTouchSeekBar = false;
			if (Applications.isCircle == 1) {
				Log.e(TAG, "curTrackMarkerNum=" + curTrackMarkerNum);
				if (FlyCtrl.mapTtrackPointHeight.size() > 0) {
					FlyCtrl.mapTtrackPointHeight.remove(curTrackMarkerNum);
					FlyCtrl.mapTtrackPointHeight.add(curTrackMarkerNum, curTrackHeight);
				}
				for (int i = 0; i < FlyCtrl.mapTtrackPointHeight.size(); i++) {
					Log.e(TAG, "对应点的高度=" + i + " : " + String.valueOf(FlyCtrl.mapTtrackPointHeight.get(i)));
				}
			} else if (Applications.isCircle == 3) {
				FlyCtrl.mapCirclePointHeight = curCircleHeight;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouchSeekBar = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Height is progress + 5 in track mode and progress + 3 in circle mode, so progress 15
			// shows 20 or 18.
			if (!isStartTrackingTouchSeekBar) {
				return;
			}
			if (Applications.isCircle == 1) {
				curTrackHeight = progress + 5;
				tv_map_track_params_height.setText(mActivity.getString(R.string.str_height) + " " + curTrackHeight + mActivity.getString(R.string.str_unit));
				Log.e(TAG, "这里吗curTrackHeight=" + curTrackHeight);
			} else if (Applications.isCircle == 3) {
				curCircleHeight = progress + 3;
				tv_map_point_params_height.setText(mActivity.getString(R.string.str_height) + " " + curCircleHeight + mActivity.getString(R.string.str_unit));
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListenerRadius = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouchSeekBar = false;
			// The radius is published only when the finger lifts; intermediate values stay in
			// curCircleRadius.
			FlyCtrl.mapCirclePointRadius = curCircleRadius;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouchSeekBar = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (!isStartTrackingTouchSeekBar) {
				return;
			}
			// Orbit radii are progress + 3, as in onMarkerClick.
			curCircleRadius = progress + 3;
			tv_map_point_params_radius.setText(mActivity.getString(R.string.str_radius) + " " + curCircleRadius + mActivity.getString(R.string.str_unit));
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListenerSpeed = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouchSeekBar = false;
			// Stores a per-point speed the same way the height and stay-time listeners do, with
			// progress used directly as the value.
			if (FlyCtrl.mapTtrackPointSpeed.size() > 0) {
				FlyCtrl.mapTtrackPointSpeed.remove(curTrackMarkerNum);
				FlyCtrl.mapTtrackPointSpeed.add(curTrackMarkerNum, curTrackSpeed);
				for (int i = 0; i < FlyCtrl.mapTtrackPointSpeed.size(); i++) {
					Log.e(TAG, "对应点的停留时间=" + i + " : " + String.valueOf(FlyCtrl.mapTtrackPointSpeed.get(i)));
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouchSeekBar = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (!isStartTrackingTouchSeekBar) {
				return;
			}
			curTrackSpeed = progress;
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListenerStayTime = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouchSeekBar = false;
			// Stay time replaces index curTrackMarkerNum on release; with no waypoints the list is
			// left untouched.
			if (FlyCtrl.mapTtrackPointStayTime.size() > 0) {
				FlyCtrl.mapTtrackPointStayTime.remove(curTrackMarkerNum);
				FlyCtrl.mapTtrackPointStayTime.add(curTrackMarkerNum, curTrackStayTime);
				for (int i = 0; i < FlyCtrl.mapTtrackPointStayTime.size(); i++) {
					Log.e(TAG, "对应点的停留时间=" + i + " : " + String.valueOf(FlyCtrl.mapTtrackPointStayTime.get(i)));
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouchSeekBar = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (!isStartTrackingTouchSeekBar) {
				return;
			}
			curTrackStayTime = progress;
			tv_map_track_params_stay_time.setText(mActivity.getString(R.string.str_stay_time) + " " + curTrackStayTime + "s");
			Log.e(TAG, "这里吗curTrackStayTime=" + curTrackStayTime);
		}
	};
	@SuppressWarnings("unused")
	private LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
		}
	};

	public double getDistance(LatLng ll1, LatLng ll2) {
		// Great-circle distance in metres by the spherical law of cosines on a 6371 km sphere;
		// 0.0001 degrees of latitude apart gives about 6371000 * 0.0001 * pi / 180 = 11.1 m.
		double radLat1 = ll1.latitude * (Math.PI / 180.0);
		double radLat2 = ll2.latitude * (Math.PI / 180.0);
		double radLng1 = ll1.longitude * (Math.PI / 180.0);
		double radLng2 = ll2.longitude * (Math.PI / 180.0);
		double s = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1));
		s = s * 6371;// 地球半径（千米）
		s = s * 1000;// 返回单位为米
		return s;
	}

	//转换Gps84坐标系下，Gps,默认单位米，单位乘以1000 = kM
	 private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
         // Haversine distance on the EARTH_RADIUS sphere, rounded to 4 decimals: 12.345678 m
         // becomes 12.3457.
         double radLat1 = (lat_a * Math.PI / 180.0);
         double radLat2 = (lat_b * Math.PI / 180);
         double a = radLat1 - radLat2;
         double b = (lng_a - lng_b) * Math.PI / 180.0;
         double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
         s = s * EARTH_RADIUS;
         s = Math.round(s * 10000) / 10000.0;
         return s;
	 }

	public void hideVirtulrockerView() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		// Removes all route markers and empties the shared FlyCtrl lists when the host is
		// destroyed.
		cleanTrackMapMarker();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each drawing branch clears isDeletePoint, so leaving delete mode only takes choosing
			// a draw action.
			switch (v.getId()) {
			case R.id.iv_waypoint_draw_selector:
				if (Applications.isCircle == 1) {
					Log.e(TAG, "kjkjlllkklk33333");
					// Track mode toggles point drawing: on sets intTrackType 1 and hides the other
					// draw buttons; off clears the route through allMapDelete and returns to type
					// 0.
					if (isMapDrawBoolean) {
						isMapDrawBoolean = false;
						iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw);
						allMapDelete();
						intTrackType = 0;
					} else {
						isMapDrawBoolean = true;
						iv_lw93main_move.setVisibility(View.GONE);
						iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
						re_draw_l.setVisibility(View.INVISIBLE);
						iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
						re_draw_p.setVisibility(View.INVISIBLE);
						intTrackType = 1;
						isDeletePoint = false;
						iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw_h);
					}
				} else if (Applications.isCircle == 3) {
					// Circle mode only arms point placement; onMapClick then replaces the single
					// orbit point.
					intTrackType = 2;
					isDeletePoint = false;
					Log.e(TAG, "kjkjlllkk444444444444");
				}
				break;
			case R.id.iv_waypoint_draw_p:// 点绘制
				iv_lw93main_move.setVisibility(View.GONE);
				iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
				re_draw_l.setVisibility(View.INVISIBLE);
				iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
				re_draw_p.setVisibility(View.INVISIBLE);
				intTrackType = 1;
				isDeletePoint = false;
				Log.e(TAG, "111111====");
				break;
			case R.id.iv_waypoint_draw_l:// 线绘制
				// Line drawing shows the drag overlay; map_move hides it when the finger lifts, so
				// each press allows one drag.
				iv_lw93main_move.setVisibility(View.VISIBLE);
				iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
				re_draw_l.setVisibility(View.INVISIBLE);
				iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
				re_draw_p.setVisibility(View.INVISIBLE);
				intTrackType = 0;
				isDeletePoint = false;
				Log.e(TAG, "000000====");
				break;
			case R.id.iv_map_delete_p:
				iv_map_delete_p.setVisibility(View.INVISIBLE);
				re_del_p.setVisibility(View.INVISIBLE);
				iv_map_delete_m.setVisibility(View.INVISIBLE);
				re_del_m.setVisibility(View.INVISIBLE);
				intTrackType = 0;
				// Enters delete mode, in which tapped route markers are removed by onMarkerClick
				// until another button clears the flag, and writes the same hover and joystick
				// values as allMapDelete.
				isDeletePoint = true;
				FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
				FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
				FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
				break;
			case R.id.iv_map_delete_m:
				allMapDelete();
				break;
			case R.id.iv_map_delete_selector:
				if (Applications.isCircle == 1) {
					allMapDelete();
				} else if (Applications.isCircle == 3) {
					// Circle mode arms deletion instead of clearing at once; tapping the orbit
					// marker then clears it.
					isDeletePoint = true;
				}
				break;
			case R.id.iv_map_start:
				// Nothing is sent without at least one point. Track data goes out only when
				// Applications.isPointMode is false; intClickSendMapData records the kind, 1 for
				// track and 2 for circle, before the FlyCtrl call.
				if (FlyCtrl.mapLatLngList.size() == 0) {
					return;
				}
				isDeletePoint = false;
				if (Applications.isCircle == 1) {
					if (!Applications.isPointMode) {
						Applications.intClickSendMapData = 1;
						FlyCtrl.getTrackRouteControlData();
						Log.e(TAG, "航点模式发送数据");
					}
				} else if (Applications.isCircle == 3) {
					if (FlyCtrl.mapLatLngList.size() == 0) {
						return;
					}
					Log.e(TAG, "环绕模式发送数据");
					Applications.intClickSendMapData = 2;
					FlyCtrl.getFlyCircleControlData();
				}
				break;
			default:

				break;
			}
		}
	};

		/**
		 * Turns one finger drag on the overlay into a track: ACTION_DOWN resets the thinning
		 * indices and clears any previous route before recording the first point, each ACTION_MOVE
		 * feeds another point to centerMapPoint, and ACTION_UP hides the overlay; returning true
		 * keeps the whole gesture on this view.
		 */
		private View.OnTouchListener map_move = new View.OnTouchListener() {
		Point mPoint;
		int x, y;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(final View view, final MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The indices are reset together with savemapLatLng, which cleanTrackMapMarker
				// empties, so they start at the new list's first two entries.
				indext_start = 0;
				indext_end = 1;
				x = (int) event.getX();
				y = (int) event.getY();
				mPoint = new Point(x, y);
				cleanTrackMapMarker();
				centerMapPoint(mPoint);
				break;
			case MotionEvent.ACTION_MOVE:
				x = (int) event.getX();
				y = (int) event.getY();
				mPoint = new Point(x, y);
				centerMapPoint(mPoint);
				Log.e(TAG, "22222====");
				break;
			case MotionEvent.ACTION_UP:
				iv_lw93main_move.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return true;
		}
	};
}
