/*
 * Wraps an AMap TextureMapView inside an Activity so the user can plan a route for the aircraft.
 * In waypoint mode (Applications.isCircle == 1), taps or a drag on an overlay add numbered markers
 * joined by a polyline; in orbit mode (isCircle == 3), a single tap sets one centre point. Each
 * accepted point is kept twice: in map coordinates in mapLatLng_line for drawing, and after
 * PositionUtil.gaode_gcj_To_Gps84 in the shared FlyCtrl.gaode_mapLatLngList, next to FlyCtrl's
 * per-point height, speed and stay-time lists that are appended and cleared with it. Points
 * farther than SettingDialog.MAX_RADIUS from the phone position are refused with a warning dialog.
 * Marker clicks open parameter panels whose seek bars write back into FlyCtrl, and
 * sendMapWayPointData hands the route to FlyCtrl; the host must call onCreate before onResume and
 * forward the other lifecycle calls.
 */
package com.galnovik.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ApplicationUtils;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.utils.PositionUtil;
import com.galnovik.multiple.view.MainWarningDialog;
import com.galnovik.multiple.view.SettingDialog;
import com.galnovik.uart_protol.ControlPara;
import com.lwcx.lw139.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GaodeMap implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnMyLocationChangeListener {
    private Activity mActivity;
    private UiSettings mUisettings;
    private String TAG = "GaodeMap";
    private TextureMapView gaode_mapView;
    /**
     * After the constructor these hold landscape sizes: screenWidth is the longer side and
     * screenHeight the shorter, whatever the orientation was at creation.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;


    Projection gaode_proj;
    private TextView tv_north_rocker, tv_east_rocker,cusTextMarkerNum;
    private TextView tv_lat_lon;
    private Marker custom_marker;
    /**
     * Raw drag samples in map coordinates, one per touch event of the current drag. indext_start
     * and indext_end index into it, and only some samples become waypoints.
     */
    private List<LatLng> savemapLatLng = new ArrayList<>();
    /**
     * Accepted points in map coordinates, in the same order and of the same size as
     * FlyCtrl.gaode_mapLatLngList. Marker lookup by position in onMarkerClick searches this list
     * to find a point's index.
     */
    private List<LatLng> mapLatLng_line = new ArrayList<>();
    /**
     * Overlays owned by this class. They must be removed from the map before these lists are
     * cleared, or they stay drawn with no handle left to remove them.
     */
    private List<Marker> saveMarker = new ArrayList<>();
    private List<Polyline> savePolyline = new ArrayList<>();
    private Polyline mPolyline;
    /**
     * Phone position in map coordinates, the centre for every MAX_RADIUS check. It is null until
     * drawCircel, setPhone_Gps_LatLan or a location fix sets it, and while null, taps only raise
     * the warning.
     */
    private LatLng curLatLng;
    private AMap mMap;
    private Marker curAirMarker = null;
    private RelativeLayout re_draw_p, re_draw_l, re_del_p, re_del_m;
    private LinearLayout linear_waypoint_title, linear_delete, linear_delete_all;
    private ImageView iv_waypoint_draw_p, iv_waypoint_draw_l, iv_map_delete_p, iv_map_delete_m, iv_map_air, iv_waypoint_draw_selector, iv_map_delete_selector, iv_lw93main_move,iv_map_start;
    private TextView tv_waypoint_title;
    private MainWarningDialog warningDialog;
    /**
     * Number printed on the next marker. It resets to 0 with the route and is resynced to the list
     * size after a single-point deletion.
     */
    private int intMarkerCount_p =0;
    private int twoPointDistance = 0;
    /**
     * When true, a click on a route marker deletes that point instead of opening its parameter
     * panel.
     */
    private boolean isDeletePoint = false;
    /**
     * One flag shared by all seek bars. It is true only between a user's start and stop of a drag,
     * so setProgress calls made in code do not change the pending values.
     */
    private boolean isStartTrackingTouchSeekBar = false;
    private RelativeLayout re_map_track_params, re_map_point_params;
    private TextView tv_map_track_params_title, tv_map_track_params_height, tv_map_track_params_stay_time,
            tv_map_point_params_height, tv_map_point_params_radius;
    private SeekBar sb_map_track_height, sb_map_track_stay_time, sb_map_height, sb_map_radius;
    /**
     * curTrackMarkerNum is the list index of the point whose panel is open. The stop-tracking
     * handlers overwrite that index in the FlyCtrl lists with curTrackHeight or curTrackStayTime.
     */
    private int curTrackMarkerNum = 0, curTrackHeight = 10, curTrackStayTime = 0, curTrackSpeed = 0;
    private int curCircleHeight = 10,curCircleRadius =3;
    /**
     * Button size and margins derived in the constructor from the landscape screen size; within
     * this class they are only written.
     */
    int withBtn;
    int magin_top;
    private View customMarkerView = null;
    int magin_left;
    int map_w, map_h;
    /**
     * Together with firstFixCount, this lets the first two position updates re-centre the camera
     * and leaves it alone afterwards.
     */
    private boolean isFirstLoc = true;
    /**
     * With the +3 offset applied in the height listener, the orbit height bar spans 3 to 50 m.
     */
    private static final int POINT_HEIGHT_MAX = 47;
    private int firstFixCount = 0;
    /**
     * Set when a marker click opens a panel, so the next map tap only closes the panel instead of
     * adding a point.
     */
    private boolean isCancleShowParams = false;
    /**
     * 0 means taps add nothing, 1 means taps append waypoints in waypoint mode, and 2 means a tap
     * replaces the orbit centre in orbit mode.
     */
    private int intTrackType = 0;//当前轨迹的类型 1:画轨迹和橡皮擦的优先标识
    /**
     * Drag-sampling cursors into savemapLatLng: indext_start is the last sample accepted as a
     * waypoint and indext_end the sample being tested against it.
     */
    private int indext_start = 0,indext_end = 1;//轨迹画点的顺序标记
    private int distance = 0;
    /**
     * Equatorial radius in metres, used by gps2m. getGaodeDistance uses its own 6371 km.
     */
    private final double EARTH_RADIUS = 6378137;
    /**
     * Fallback position marker and 50 m shaded circle, drawn before the map's own location layer
     * has a fix and removed once it does.
     */
    private Marker drawCircelMarker = null;
    private boolean isDrawCircle = true;
    private Circle mCircle;
    /**
     * Only layout numbers are computed here; the map view itself is looked up in onCreate.
     */
    public GaodeMap(Activity ctx) {
        mActivity = ctx;
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        screenWidth = ApplicationUtils.getHasVirtualKey(mActivity);
        screenHeight = dm.heightPixels;
        // Swaps the sides when the reported width is the shorter one, so the proportions below
        // always scale from a landscape frame.
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }
        // Sizes are scaled against a 960-unit reference. With screenHeight 1080 and screenWidth
        // 1920: withBtn = 110, magin_top = (1080 - (135 + 660)) / 7 = 40, magin_left = 22, map_w =
        // 200 and map_h = 140, all by integer division.
        withBtn = (screenHeight * 98) / 960;
        magin_top = (screenHeight - ((screenHeight * 120) / 960 + withBtn * 6)) / 7;
        magin_left = (screenHeight * 20) / 960;
        map_w = screenWidth * 100 / 960;
        map_h = screenWidth * 70 / 960;
    }

    /**
     * Must run before onResume, because onResume and everything after it use gaode_mapView found
     * here.
     */
    public void onCreate(Bundle savedInstanceState) {
        gaode_mapView = mActivity.findViewById(R.id.map_gaode);
        gaode_mapView.onCreate(savedInstanceState);
    }

    /**
     * Runs on every onResume, so view lookups, listeners, seek bar ranges and panel layout params
     * are applied again each time.
     */
    private void initWidget() {
        Log.e("aaa","gaode_mapView initWidget");
        tv_lat_lon = mActivity.findViewById(R.id.tv_lat_lon);
        tv_north_rocker = mActivity.findViewById(R.id.tv_north_rocker);
        tv_east_rocker = mActivity.findViewById(R.id.tv_east_rocker);
        linear_waypoint_title = mActivity.findViewById(R.id.linear_waypoint_title);
        linear_delete = mActivity.findViewById(R.id.linear_delete);
        linear_delete_all = mActivity.findViewById(R.id.linear_delete_all);
        re_draw_l = mActivity.findViewById(R.id.re_waypoint_draw_l);
        iv_waypoint_draw_l = mActivity.findViewById(R.id.iv_waypoint_draw_l);
        re_draw_p = mActivity.findViewById(R.id.re_waypoint_draw_p);
        iv_waypoint_draw_p = mActivity.findViewById(R.id.iv_waypoint_draw_p);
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
        sb_map_radius.setOnSeekBarChangeListener(seekBarListenerRadius);
        sb_map_track_height.setOnSeekBarChangeListener(seekBarListenerHeight);
        sb_map_height.setOnSeekBarChangeListener(seekBarListenerHeight);
        sb_map_track_stay_time.setOnSeekBarChangeListener(seekBarListenerStayTime);
        // Each bar's progress is offset from the value it edits: radius is progress + 3, orbit
        // height is progress + 3, and track height is progress + 5.
        sb_map_radius.setMax(SettingDialog.MAX_RADIUS);
        sb_map_height.setMax(POINT_HEIGHT_MAX);
        // Progress 7 plus the offset of 3 gives 10, matching the default orbit height used in
        // curCircleHeight.
        sb_map_height.setProgress(7);
        // With the +5 offset, track heights span 5 m up to MAX_HEIGHT, capped at 100 m. For
        // example, MAX_HEIGHT 50 gives max 45, so the top of the bar is 50 m.
        if (SettingDialog.MAX_HEIGHT > 100) {
            sb_map_track_height.setMax(95);
        } else {
            sb_map_track_height.setMax(SettingDialog.MAX_HEIGHT - 5);
        }
        sb_map_track_height.setProgress(10);
        sb_map_track_stay_time.setMax(60); // 0-60S
        sb_map_track_stay_time.setProgress(0);
        // With a 1920x1080 landscape screen, the point panel is 720 wide and 1080 - 427 = 653 high
        // at left 1200 and top 427, which is flush with the right edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.width = 360 * screenWidth / 960;
        lp.height = screenHeight - (380 * screenHeight / 960);
        lp.leftMargin = screenWidth - (360 * screenWidth / 960);
        lp.topMargin = screenHeight * 380 / 960;
        re_map_point_params.setLayoutParams(lp);
        // With the same 1920x1080 screen, the track panel is 880 by 450 at left 960 and top 506,
        // so it ends 80 pixels short of the right edge.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp1.width = screenWidth * 440 / 960;
        lp1.height = screenHeight * 400 / 960;
        lp1.leftMargin = screenWidth - (screenWidth * 480 / 960);
        lp1.topMargin = screenHeight * 450 / 960;
        re_map_track_params.setLayoutParams(lp1);
    }

    /**
     * Applies the same track height limit as initWidget again after MAX_HEIGHT changes. The null
     * check covers calls made before onResume has found the bar.
     */
    public void setMax_height() {
        if (sb_map_track_height!=null){
            if (SettingDialog.MAX_HEIGHT > 100) {
                sb_map_track_height.setMax(95);
            } else {
                sb_map_track_height.setMax(SettingDialog.MAX_HEIGHT - 5);
            }
        }
    }
    /**
     * 设置地图中心点
     *
     */
    public void setMapPointCenter() {
        // Does nothing until a phone position is known; otherwise it zooms to level 19 and centres
        // on that position.
        if (curLatLng!=null){
            mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(curLatLng));
        }
    }

    /**
     * Set by the first usable location fix in onMyLocationChange, after which setPhone_Gps_LatLan
     * no longer draws its fallback marker.
     */
    private boolean map_positioning_success= false;
    /**
     * 手机定位中心点
     *
     */
    private void drawCircel() {
        // Starts from the last position that onMyLocationChange saved through ParamsConfig, so the
        // map opens near where the phone last was before a new fix arrives.
        curLatLng = new LatLng(ParamsConfig.readLatitude(mActivity.getApplicationContext()),ParamsConfig.readLongitude(mActivity.getApplicationContext()));
        Log.e(TAG, "curLatLng====" + curLatLng);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatLng, 19));
        mMap.moveCamera(CameraUpdateFactory.changeLatLng(curLatLng));
        // The old fallback overlays are removed first, so repeated onResume calls leave a single
        // circle and marker.
        if (mMap!=null){
            reMoveCircel();
            if (curLatLng!=null){
                mCircle = mMap.addCircle(new CircleOptions().
                        center( curLatLng).
                        radius(50).strokeColor(Color.TRANSPARENT)
                        .fillColor(Color.argb(20, 0, 0, 60))
                        .strokeWidth(0));
            }

            drawCircelMarker=  mMap.addMarker(new MarkerOptions().position(new LatLng(curLatLng.latitude, curLatLng.longitude)).title("Marker").anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)));
        }
    }
    /**
     * Lets the host supply a phone position before the map's own location layer succeeds. Once
     * map_positioning_success is true, calls are ignored, and a null argument is ignored as well.
     */
    public void setPhone_Gps_LatLan(LatLng latLng){
        if (!map_positioning_success){
            Log.e(TAG,"map_positioning_success="+map_positioning_success);
            if (latLng == null) {
                return;
            }
            // The new position also becomes the centre for the MAX_RADIUS check on taps and drags.
            curLatLng = new LatLng(latLng.latitude, latLng.longitude);
            reMoveCircel();
            if (mMap!=null){
                if (curLatLng!=null){
                    mCircle = mMap.addCircle(new CircleOptions().
                            center( curLatLng).
                            radius(50).strokeColor(Color.TRANSPARENT)
                            .fillColor(Color.argb(20, 0, 0, 60))
                            .strokeWidth(0));
                }

                drawCircelMarker=  mMap.addMarker(new MarkerOptions().position(new LatLng(curLatLng.latitude, curLatLng.longitude)).title("Marker").anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)));
            }
        }
    }
    /**
     * Removes the fallback overlays. The fields keep their old references, and calling remove
     * again on them later is harmless.
     */
    private void  reMoveCircel(){
        if(mCircle!=null){
            mCircle.remove();
        }
        if (drawCircelMarker!=null){
            drawCircelMarker.remove();
        }
    }
    /**
     * 设置无人机的中心点
     */
    public void setAirPointCenter() {
        // The aircraft position from FlyCtrl is passed through PositionUtil.gaode_gps84_To_Gcj02
        // before centring; nothing happens before FlyCtrl has a position.
        if (FlyCtrl.gaode_mAirLatlng!=null){
            LatLng airLatlng = new LatLng(PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.gaode_mAirLatlng.latitude, FlyCtrl.gaode_mAirLatlng.longitude).latitude, PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.gaode_mAirLatlng.latitude, FlyCtrl.gaode_mAirLatlng.longitude).longitude);
            mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(airLatlng));
        }
    }

    /**
     * Widget lookup, map setup and dialog creation come first, so the map view is resumed and the
     * fallback circle drawn only after mMap exists.
     */
    public void onResume() {

        initWidget();
        initMap();
        initDialog();
        if (mMap != null) {
            gaode_mapView.onResume();
            drawCircel();
            Log.e(TAG,"gaode_mapView.onResume()");
        }
    }

    public void onPause() {
        // Forwarded only once initMap has obtained the map, that is, after the first onResume.
        if (mMap != null)
            gaode_mapView.onPause();
    }

    public void onDestroy() {
        // Clearing the route here also empties FlyCtrl's shared point lists, not just this view's
        // overlays.
        if (mMap != null){
            gaode_mapView.onDestroy();
            Log.e(TAG,"gaode_mapView.onDestroy()");
        }
        // The local lists and FlyCtrl's shared ones are cleared together, so a later map instance
        // starts from the same empty route that it shows.
        cleanTrackMapMarker();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null)
            gaode_mapView.onSaveInstanceState(outState);
    }

    /**
     * These switch the base layer; each call is ignored until initMap has obtained the map.
     */
    public void map_standard() {
        if (mMap != null)
            mMap.setMapType(AMap.MAP_TYPE_NORMAL);
    }

    public void map_satellite() {
        if (mMap != null)
            mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
    }

    public void map_hybrid() {
        if (mMap != null)
            mMap.setMapType(AMap.MAP_TYPE_NIGHT);
    }

    /**
     * A new dialog is built on every onResume. Tapping outside it dismisses it.
     */
    private void initDialog() {
        warningDialog = new MainWarningDialog(
                mActivity, R.style.PopDialog);
        warningDialog.setCanceledOnTouchOutside(true);
    }

    @SuppressLint("NewApi")
    private void initMap() {
        // The map and listeners are set up only once per instance; later onResume calls skip this
        // block because mMap is already set.
        if (mMap == null) {
            mMap = gaode_mapView.getMap();
            // One inflated layout is reused for every route marker: its number text is set, then
            // it is rendered to a bitmap by createDrawableFromView for each marker.
            customMarkerView = LayoutInflater.from(mActivity).inflate(R.layout.custom_markers, null);
            cusTextMarkerNum = customMarkerView.findViewById(R.id.tv_marker_num);
            if (mMap != null) {
                gaode_proj = mMap.getProjection();
                mUisettings = mMap.getUiSettings();
                mUisettings.setZoomControlsEnabled(false);//缩放按钮是否显示：true为显示，false为不显示（默认为true）
                mMap.setOnMarkerClickListener(this);
                mMap.setOnMapClickListener(this);
                mMap.setOnMyLocationChangeListener(this);
                // The location layer uses the same gps_point icon and translucent fill as the
                // fallback circle, so the switch-over in onMyLocationChange looks seamless.
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
                myLocationStyle.strokeColor(Color.TRANSPARENT);
                myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 60));
                myLocationStyle.strokeWidth(0f);
                mMap.setMyLocationStyle(myLocationStyle);
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Touch handler on the drawing overlay shown by the draw-line button. Each drag replaces the
     * whole route with points sampled along the finger path.
     */
    private View.OnTouchListener map_move = new View.OnTouchListener() {
        int x, y;
        Point p;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                // A new drag resets both cursors and clears the previous route, then the press
                // point becomes the first sample and anchor.
                case MotionEvent.ACTION_DOWN:
                    indext_start = 0;
                    indext_end = 1;
                    x = (int) motionEvent.getX();
                    y = (int) motionEvent.getY();
                    p = new Point(x, y);
                    cleanTrackMapMarker();
                    centerMapPoint(p);
                    break;
                // Lifting the finger hides the overlay, so each new drag needs the draw-line
                // button again.
                case MotionEvent.ACTION_UP:
                    iv_lw93main_move.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = (int) motionEvent.getX();
                    y = (int) motionEvent.getY();
                    p = new Point(x, y);
                    centerMapPoint(p);
                    break;
            }
            // Returning true consumes the down event, which Android requires for this view to keep
            // receiving the move and up events.
            return true;
        }
    };

    /**
     * onClick 点击事件
     * 浮层点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Buttons on the map overlay only set modes or trigger actions; points are added later
            // by onMapClick or the drag handler, depending on intTrackType.
            switch (view.getId()) {
                // Tap-drawing mode: the drag overlay is hidden and map taps append waypoints.
                case R.id.iv_waypoint_draw_p:
                    iv_lw93main_move.setVisibility(View.GONE);
                    iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
                    re_draw_l.setVisibility(View.INVISIBLE);
                    iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
                    re_draw_p.setVisibility(View.INVISIBLE);
                    intTrackType = 1;
                    isDeletePoint = false;
                    break;
                // Drag-drawing mode: the overlay is shown and intTrackType 0 stops plain taps from
                // adding points.
                case R.id.iv_waypoint_draw_l:
                    iv_lw93main_move.setVisibility(View.VISIBLE);
                    iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
                    re_draw_l.setVisibility(View.INVISIBLE);
                    iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
                    re_draw_p.setVisibility(View.INVISIBLE);
                    intTrackType = 0;
                    isDeletePoint = false;
                    break;
                // Enters single-delete mode and, like deleteWayPoint, stamps the current time and
                // sets hover = 1 with joystick control mode in the shared control parameters.
                case R.id.iv_map_delete_p:
                    iv_map_delete_p.setVisibility(View.INVISIBLE);
                    re_del_p.setVisibility(View.INVISIBLE);
                    iv_map_delete_m.setVisibility(View.INVISIBLE);
                    re_del_m.setVisibility(View.INVISIBLE);
                    intTrackType = 0;
                    isDeletePoint = true;
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
                    FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                    break;
                case R.id.iv_map_delete_m://全部清楚
                    allMapDelete();
                    break;
                case R.id.iv_waypoint_draw_selector:
                    Log.e("aaa","gaode_mapView iv_waypoint_draw_selector");
                    // In waypoint mode this button toggles tap-drawing. Switching it off also
                    // deletes the whole route and restores the plain icon.
                    if (Applications.isCircle == 1) {
                        Log.e(TAG,"kjkjlllkklk33333");
                        if (isMapDrawBoolean) {
                            isMapDrawBoolean = false;
                            iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw);
                            // 全部删除
                            allMapDelete();
                            intTrackType = 0;
                        }else {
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
                        // In orbit mode the button only arms tap placement of the centre
                        // (intTrackType 2).
                        intTrackType = 2;
                        isDeletePoint = false;
                        Log.e(TAG,"kjkjlllkk444444444444");

                    }
                    break;
                case R.id.iv_map_delete_selector:
                    // In waypoint mode the delete button clears everything; in orbit mode it arms
                    // single deletion through a marker click.
                    if (Applications.isCircle == 1) {
                        allMapDelete();
                    } else if (Applications.isCircle == 3) {
                        // 单个删除
                        isDeletePoint = true;
                    }
                    break;
                case R.id.iv_map_start:
                    sendMapWayPointData();
                    break;
            }
        }
    };
    /**
     * Toggle state of the waypoint draw button; true while tap-drawing is on.
     */
    Boolean   isMapDrawBoolean = false;
    /**
     * Hides the delete buttons, then clears the whole route and the shared lists through
     * deleteWayPoint.
     */
    private void allMapDelete(){
        iv_map_delete_p.setVisibility(View.INVISIBLE);
        re_del_p.setVisibility(View.INVISIBLE);
        iv_map_delete_m.setVisibility(View.INVISIBLE);
        re_del_m.setVisibility(View.INVISIBLE);
        deleteWayPoint();
    }
    /**
     * Nothing is sent for an empty route. Otherwise it leaves delete mode, records which kind of
     * send was requested in Applications.intClickSendMapData, and lets FlyCtrl build the data.
     */
    public void sendMapWayPointData(){
        if (FlyCtrl.gaode_mapLatLngList.size() == 0) {
            // 地图没有点位 不发送数据
            return;
        }
        isDeletePoint = false;
        if (Applications.isCircle == 1) {
            // In waypoint mode the send happens only when Applications.isPointMode is false; the
            // value 1 marks a track route.
            if (!Applications.isPointMode) {
                Applications.intClickSendMapData = 1;
                FlyCtrl.getTrackRouteControlData();
                Log.e(TAG, "航点模式发送数据");
            }
        } else if (Applications.isCircle == 3) {
            if (FlyCtrl.gaode_mapLatLngList.size() == 0) {
                return;
            }
            Log.e(TAG, "环绕模式发送数据");
            // The value 2 marks an orbit send, built from the single centre point and FlyCtrl's
            // orbit height and radius.
            Applications.intClickSendMapData = 2;
            FlyCtrl.getFlyCircleControlData();
        }
    }


    /**
     * 开启轨迹绘制
     */
    public void drawWaypoint() {
        // Programmatic counterpart of the draw button: taps now append waypoints, and delete mode
        // is left.
        intTrackType = 1;
        isDeletePoint = false;
    }

    /**
     * 关闭轨迹绘制
     */
    public void closeDrawWaypoint() {
        // Taps stop adding points; the existing route stays.
        intTrackType = 0;
    }

    /**
     * 删除地图的点点的方法
     */
    public void deleteWayPoint() {
        // Full reset: overlays, both coordinate lists, all per-point parameter lists and drag
        // samples are cleared. Overlays are cleared only when the map exists, while the shared
        // FlyCtrl lists are cleared in any case.
        if (mMap != null) {
            for (int i = 0; i < saveMarker.size(); i++) {
                saveMarker.get(i).remove();
            }
            for (int i = 0; i < savePolyline.size(); i++) {
                savePolyline.get(i).remove();
            }
            saveMarker.clear();
            savePolyline.clear();
        }
        FlyCtrl.gaode_mapLatLngList.clear();
        mapLatLng_line.clear();
        FlyCtrl.mapTtrackPointHeight.clear();
        FlyCtrl.mapTtrackPointSpeed.clear();
        FlyCtrl.mapTtrackPointStayTime.clear();
        savemapLatLng.clear();
        intMarkerCount_p= 0;
        isDeletePoint = false;
        // After the route is wiped, the control parameters are set to hover under joystick
        // control, with saveCommandTime stamped now.
        FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
        FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
        FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
    }

    /**
     * 航点模式
     */
    public void showTrackView() {
        // Shows the waypoint-mode title and icons; the delete and delete-all rows are hidden by
        // setView.
        tv_waypoint_title.setText(R.string.str_waypoint_title);
        iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw);
        iv_map_delete_selector.setImageResource(R.drawable.del_selector_state);
        setView();
    }

    /**
     * 环绕模式
     */
    public void showCircleView() {
        // Orbit-mode counterpart; only the title and draw icon differ.
        tv_waypoint_title.setText(R.string.str_huanrao_title);
        iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw_h);
        setView();
    }

    /**
     * Shared by both modes: the title row is shown and both delete rows are hidden until a mode
     * button reveals them.
     */
    private void setView() {
        linear_waypoint_title.setVisibility(View.VISIBLE);
        linear_delete.setVisibility(View.INVISIBLE);
        linear_delete_all.setVisibility(View.INVISIBLE);
    }

    public void setEnabled() {
        // Disables the send button and swaps in the mapsenddata_state_pre image; setEnabledOK
        // restores both.
        iv_map_start.setEnabled(false);
        iv_map_start.setImageResource(R.drawable.mapsenddata_state_pre);
    }

    public void setEnabledOK() {
        iv_map_start.setEnabled(true);
        iv_map_start.setImageResource(R.drawable.mapsenddata_state);
    }

    /**
     * 隐藏参数浮层
     */
    public void setINVISIBLE() {
        // Closes both parameter panels without touching the stored values.
        re_map_track_params.setVisibility(View.INVISIBLE);
        re_map_point_params.setVisibility(View.INVISIBLE);
    }

    /**
     * 删除飞机的方法
     */
    public void removeAirMarker() {
        // Removes the aircraft marker from the map; the field keeps its reference, and a later
        // setAirMarker removes it again before adding a new one.
        if (curAirMarker != null) {
            curAirMarker.remove();
        }
    }

    /**
     * Redraws the aircraft marker at FlyCtrl's current position on each call, replacing the
     * previous one. It needs FlyCtrl.gaode_mAirLatlng to be set.
     */
    public void setAirMarker() {
        if (curAirMarker != null) {
            curAirMarker.remove();
        }
        if (mMap != null) {
            LatLng airLatLng = new LatLng(PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.gaode_mAirLatlng.latitude, FlyCtrl.gaode_mAirLatlng.longitude).latitude, PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.gaode_mAirLatlng.latitude, FlyCtrl.gaode_mAirLatlng.longitude).longitude);
            curAirMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.gaode_mAirLatlng.latitude, FlyCtrl.gaode_mAirLatlng.longitude).latitude, PositionUtil.gaode_gps84_To_Gcj02(FlyCtrl.gaode_mAirLatlng.latitude, FlyCtrl.gaode_mAirLatlng.longitude).longitude)).title("飞机位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gaodeaircraft_point)));
            // A flat marker lies on the map plane, so the yaw from the flight info turns the icon
            // with the aircraft's heading on the map.
            curAirMarker.setFlat(true);
            curAirMarker.setRotateAngle(FlyCtrl.mLWUartProtolBean.mFlyInfo.attitude.yaw);
            // The first-fix counter firstFixCount is shared with moveMap and
            // onMyLocationChange. The camera is centered only on the first two of these calls,
            // whichever method makes them. After that, isFirstLoc is false and the counter stays
            // 0, so nothing re-centers the map automatically again.
            if (isFirstLoc) {
                firstFixCount++;
            }
            if (firstFixCount == 1) {
                mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(airLatLng));
            }
            if (firstFixCount == 2) {
                mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(airLatLng));
                isFirstLoc = false;
                firstFixCount = 0;
            }
        }
    }

    /**
     * Camera-only counterpart of setAirMarker for a position given by the caller. It shares
     * firstFixCount and isFirstLoc with it and with onMyLocationChange, and a null position is
     * ignored.
     */
    public void moveMap(LatLng latlng) {
        if (latlng != null) {
            if (isFirstLoc) {
                firstFixCount++;
            }
            if (firstFixCount == 1) {
                mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            }
            if (firstFixCount == 2) {
                mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                isFirstLoc = false;
                firstFixCount = 0;
            }
        }
    }
    /**
     * 拖动绘制轨迹时按屏幕坐标添加航点
     *
     * @param point
     */
    private void centerMapPoint(Point point) {
        // Called for each touch sample of a drag. A sample becomes a waypoint only when it lies
        // more than SettingDialog.getCalibrate() metres from the last accepted sample and within
        // MAX_RADIUS of the phone.
        if (mMap!=null){
            // The route is capped at 30 points; beyond that, each further sample only shows a
            // toast and is not recorded.
            if(FlyCtrl.gaode_mapLatLngList.size() >= 30){
                Toast.makeText(mActivity, mActivity.getString(R.string.str_limited_point), 2000).show();
                return;
            }
            // Converts the screen position to map coordinates through the current projection, so
            // the same finger position maps to different places at different zoom levels.
            LatLng mapLatLng = mMap.getProjection().fromScreenLocation(point);
            savemapLatLng.add(mapLatLng);
            // indext_end always names the newest sample here: it starts at 1 when the list first
            // reaches two entries and grows by one on every recorded sample.
            if (savemapLatLng.size()>=2){
                distance = (int) getGaodeDistance(savemapLatLng.get(indext_start),savemapLatLng.get(indext_end));
                // Example with a threshold of 5 m and samples 2 m apart: sample 1 is 2 m from the
                // anchor and sample 2 is 4 m away, so both are skipped; sample 3 at 6 m is
                // accepted, and the anchor moves to index 3.
                if (distance > SettingDialog.getCalibrate()) {
                    // The anchor advances even when the point is then refused for distance, so
                    // spacing is measured from the last sample that passed the threshold.
                    indext_start = indext_end;
                    indext_end = indext_end+1;
                    //将高德坐标系转国际
                    LatLng gpsLatLng = PositionUtil.gaode_gcj_To_Gps84(mapLatLng.latitude, mapLatLng.longitude);
                    if (curLatLng != null) {
                        // The radius check compares map coordinates on both sides: curLatLng and
                        // the sample.
                        if (gps2m(curLatLng.latitude, curLatLng.longitude, mapLatLng.latitude, mapLatLng.longitude ) > SettingDialog.MAX_RADIUS) {
                            warningDialog.show();
                        } else {
                            FlyCtrl. gaode_mapLatLngList.add(gpsLatLng);
                            mapLatLng_line.add(mapLatLng);
                            //这里要把高度 , 速度 , 停留时间加入
                            FlyCtrl.mapTtrackPointHeight.add(SettingDialog.DEH_HEIGHT);
                            FlyCtrl.mapTtrackPointSpeed.add(SettingDialog.wayPointSeep);
                            FlyCtrl.mapTtrackPointStayTime.add(SettingDialog.wayPointTime);
                            intMarkerCount_p++;
                            // The shared marker view is relabelled before it is rendered, so the
                            // bitmap shows this point's number.
                            cusTextMarkerNum.setText(Integer.toString(intMarkerCount_p));
                            if (mMap != null) {
                                custom_marker = mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(mapLatLng.latitude, mapLatLng.longitude)).title("Marker" + intMarkerCount_p).anchor(0.5f, 0.5f)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
                                saveMarker.add(custom_marker);
                                for (int i = 0; i < mapLatLng_line.size(); i++) {
                                    mPolyline = mMap.addPolyline(new PolylineOptions().
                                            addAll(mapLatLng_line).width(15).color(0xCC00A2E6).geodesic(true));
                                    savePolyline.add(mPolyline);
                                }
                            }
                        }
                    } else {
                        warningDialog.show();
                    }
                } else {
                    indext_end++;
                }
            }
        }
    }

    /**
     * 描述: 根据两个坐标点算出距离
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine distance in metres on a sphere of radius EARTH_RADIUS. For example, two points
        // 0.001 degrees of latitude apart give about 111.3195 m.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Scaling by 10000, rounding and dividing keeps four decimals, that is, a tenth of a
        // millimetre.
        s = s * EARTH_RADIUS * 10000;
        s = Math.round(s) / 10000.0;
        return s;
    }


    /**
     * Spherical law of cosines on a 6371 km sphere, in metres. The same 0.001 degree step gives
     * about 111.195 m, which the drag handler truncates to 111.
     */
    private double getGaodeDistance(LatLng latlng1, LatLng latlng2) {
        double radLat1 = latlng1.latitude * (Math.PI / 180);
        double radLat2 = latlng2.latitude * (Math.PI / 180);
        double radLng1 = latlng1.longitude * (Math.PI / 180);
        double radLng2 = latlng2.longitude * (Math.PI / 180);
        return Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1)) * 6371 * 1000;
    }

    /**
     * 轨迹点清空
     */
    public void cleanTrackMapMarker() {
        // Wipes points like deleteWayPoint but leaves the flight control parameters alone. Used at
        // the start of each drag and in onDestroy.
        if (mMap != null) {
            for (int i = 0; i < saveMarker.size(); i++) {
                saveMarker.get(i).remove();
            }
            for (int i = 0; i < savePolyline.size(); i++) {
                savePolyline.get(i).remove();
            }
            saveMarker.clear();
            savePolyline.clear();
        }
        FlyCtrl.gaode_mapLatLngList.clear();
        mapLatLng_line.clear();
        FlyCtrl.mapTtrackPointHeight.clear();
        FlyCtrl.mapTtrackPointSpeed.clear();
        FlyCtrl.mapTtrackPointStayTime.clear();
        savemapLatLng.clear();
        // The panel index is reset so that it cannot point past the end of the now empty lists.
        curTrackMarkerNum = 0;
        intMarkerCount_p = 0;
    }

    /**
     * markClick
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Route markers are matched by identity against saveMarker. Clicks on other markers, such
        // as the aircraft or position marker, skip the panel logic below.
        for (int i = 0; i < saveMarker.size(); i++) {
            if (marker.equals(saveMarker.get(i))) {
                //判断是否是删除点
                if (!isDeletePoint) {
                    isDeletePoint = false;
                    // Set so that the next map tap closes the panel instead of adding a point.
                    isCancleShowParams = true;
                    if (Applications.isCircle == 1) {
                        re_map_track_params.setVisibility(View.VISIBLE);
                        re_map_track_params.bringToFront();
                        re_map_point_params.setVisibility(View.INVISIBLE);
                        // The point's index is found by matching the marker position against
                        // mapLatLng_line. That index reads the parallel FlyCtrl lists and becomes
                        // curTrackMarkerNum for the seek bar handlers.
                        for (int j = 0; j < mapLatLng_line.size(); j++) {
                            if (mapLatLng_line.get(j).equals(marker.getPosition())) {
                                tv_map_track_params_title.setText(mActivity.getString(R.string.str_params_title) + (j+1));
                                tv_map_track_params_height.setText(mActivity.getString(R.string.str_height1) + " " + FlyCtrl.mapTtrackPointHeight.get(j)+mActivity.getString(R.string.str_unit));
                                tv_map_track_params_stay_time.setText(mActivity.getString(R.string.str_stay_time) + " " + FlyCtrl.mapTtrackPointStayTime.get(j) + "s");
                                // Progress is the stored height minus the +5 offset. These
                                // setProgress calls happen while isStartTrackingTouchSeekBar is
                                // false, so the listeners ignore them.
                                sb_map_track_height.setProgress(FlyCtrl.mapTtrackPointHeight.get(j) - 5);
                                sb_map_track_stay_time.setProgress(FlyCtrl.mapTtrackPointStayTime.get(j));
                                curTrackHeight = FlyCtrl.mapTtrackPointHeight.get(j);
                                curTrackStayTime = FlyCtrl.mapTtrackPointStayTime.get(j);
                                Log.e(TAG, "当前对应的高度,速度 ,停留时间：" + FlyCtrl.mapTtrackPointHeight.get(j) + ";" + FlyCtrl.mapTtrackPointSpeed.get(j) + ";" + FlyCtrl.mapTtrackPointStayTime.get(j));
                                curTrackMarkerNum = j;
                            }
                        }
                    } else if (Applications.isCircle == 3) {
                        re_map_track_params.setVisibility(View.INVISIBLE);
                        re_map_point_params.setVisibility(View.VISIBLE);
                        // In orbit mode the panel shows the single shared orbit height and radius,
                        // not per-point values; progress again drops the +3 offset.
                        for (int j = 0; j < mapLatLng_line.size(); j++) {
                            if (mapLatLng_line.get(j).equals(marker.getPosition())) {
                                tv_map_point_params_height.setText(mActivity.getString(R.string.str_height) + " " + FlyCtrl.mapCirclePointHeight+mActivity.getString(R.string.str_unit));
                                tv_map_point_params_radius.setText(mActivity.getString(R.string.str_radius) + " " + FlyCtrl.mapCirclePointRadius+mActivity.getString(R.string.str_unit));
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
        // Delete mode: the clicked point is removed from both coordinate lists, and in waypoint
        // mode from the three parameter lists at the same index.
        if (isDeletePoint) {
            for (int i = 0; i < FlyCtrl.gaode_mapLatLngList.size(); i++) {
                if (mapLatLng_line.get(i).equals(marker.getPosition())) {
                    FlyCtrl.gaode_mapLatLngList.remove(FlyCtrl.gaode_mapLatLngList.get(i));
                    mapLatLng_line.remove(mapLatLng_line.get(i));
                    if (Applications.isCircle == 1) {
                        FlyCtrl.mapTtrackPointHeight.remove(i);
                        FlyCtrl.mapTtrackPointSpeed.remove(i);
                        FlyCtrl.mapTtrackPointStayTime.remove(i);
                    }else if (Applications.isCircle == 3) {
                        // In orbit mode, deleting the centre empties the route and restores the
                        // default height 10 and radius 3.
                        FlyCtrl.mapCirclePointHeight= 10;
                        FlyCtrl.mapCirclePointRadius = 3;
                        FlyCtrl.gaode_mapLatLngList.clear();
                        mapLatLng_line.clear();
                    }
                }
            }
            // After a deletion every overlay is rebuilt, so markers are renumbered 1..n in list
            // order and a single polyline joins the remaining points.
            if (mMap != null) {
                for (int j = 0; j < saveMarker.size(); j++) {
                    saveMarker.get(j).remove();
                }
                for (int j = 0; j < savePolyline.size(); j++) {
                    savePolyline.get(j).remove();
                }
                saveMarker.clear();
                savePolyline.clear();
                mPolyline = mMap.addPolyline(new PolylineOptions().
                    addAll(mapLatLng_line).width(15).color(0xCC00A2E6).geodesic(true));
                    for (int i = 0; i < mapLatLng_line.size(); i++) {
                        cusTextMarkerNum.setText(Integer.toString(i+1));
                        custom_marker = mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(mapLatLng_line.get(i).latitude, mapLatLng_line.get(i).longitude)).title("Marker " + (i + 1)).anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
                        custom_marker.setFlat(true);
                        saveMarker.add(custom_marker);
                        savePolyline.add(mPolyline);
                    }
            }
            // Keeps the next marker number in line with the surviving point count; for example,
            // deleting one of 5 points makes the next tap number 5.
            intMarkerCount_p= FlyCtrl.gaode_mapLatLngList.size();
            Log.e(TAG, "intMarkerCount_p=" + intMarkerCount_p);
            re_map_track_params.setVisibility(View.INVISIBLE);
            re_map_point_params.setVisibility(View.INVISIBLE);

        }
        // Returning true consumes the click, so the SDK does not also show its own reaction, such
        // as an info window or camera move.
        return true;
    }


    /**
     * 地图的点击方法
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Log.e(TAG, "点击了高德地图");
            // A tap right after a marker click only closes the open panel and adds no point.
            if (isCancleShowParams) {
                isCancleShowParams = false;
                re_map_track_params.setVisibility(View.INVISIBLE);
                re_map_point_params.setVisibility(View.INVISIBLE);
            } else {
                // Computed up front for both modes, but stored only if the tap passes the radius
                // and mode checks below.
                LatLng gpsLatLng = PositionUtil.gaode_gcj_To_Gps84(latLng.latitude, latLng.longitude);
                if (curLatLng != null) {
                    // Distance is measured from the phone position. The warning is raised only in
                    // waypoint mode, and orbit-mode taps outside the radius are dropped silently.
                    if (gps2m(curLatLng.latitude, curLatLng.longitude, latLng.latitude, latLng.longitude) > SettingDialog.MAX_RADIUS) {
                        if (Applications.isCircle == 1) {
                            warningDialog.show();
                        }
                    } else {
                        if (Applications.isCircle == 1) {
                            //航点模式
                            if (intTrackType == 1) {
                                // Appends to both coordinate lists and the three parameter lists
                                // together, keeping index i aligned across all five.
                                FlyCtrl. gaode_mapLatLngList.add(gpsLatLng);
                                mapLatLng_line.add(latLng);
                                //这里要把高度 , 速度 , 停留时间加入
                                FlyCtrl.mapTtrackPointHeight.add(SettingDialog.DEH_HEIGHT);
                                FlyCtrl.mapTtrackPointSpeed.add(SettingDialog.wayPointSeep);
                                FlyCtrl.mapTtrackPointStayTime.add(SettingDialog.wayPointTime);
                                intMarkerCount_p++;
                                cusTextMarkerNum.setText(Integer.toString(intMarkerCount_p));
                                if (mMap != null) {
                                    // A new polyline through all points so far is added on each
                                    // tap and kept in savePolyline, so it can be removed later.
                                    mPolyline = mMap.addPolyline(new PolylineOptions()
                                            .addAll(mapLatLng_line).width(15).color(0xCC00A2E6).geodesic(true));
                                    savePolyline.add(mPolyline);
                                    custom_marker = mMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(latLng.latitude, latLng.longitude))
                                            .title("Marker " + (intMarkerCount_p))
                                            .anchor(0.5f, 0.5f)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
                                    custom_marker.setFlat(true);
                                    saveMarker.add(custom_marker);
                                }
                            }
                        } else if (Applications.isCircle == 3) {
                            //环绕模式
                            twoPointDistance = (int) gps2m(curLatLng.latitude, curLatLng.longitude, latLng.latitude, latLng.longitude);
                            Log.e(TAG, "twoPointDistance两点距离=" + twoPointDistance);
                            // Orbit mode keeps exactly one point: each tap in placement mode
                            // clears the old centre and its marker, then stores the tapped
                            // position.
                            if (intTrackType == 2) {
                                isDeletePoint = false;
                                if (mMap != null) {
                                    for (int i = 0; i < saveMarker.size(); i++) {
                                        saveMarker.get(i).remove();
                                    }
                                    saveMarker.clear();
                                }
                                FlyCtrl.gaode_mapLatLngList.clear();
                                mapLatLng_line.clear();
                                FlyCtrl.gaode_mapLatLngList.add(gpsLatLng);
                                mapLatLng_line.add(latLng);
                                FlyCtrl.mapTtrackPointHeight.clear();
                                FlyCtrl.mapTtrackPointSpeed.clear();
                                FlyCtrl.mapTtrackPointStayTime.clear();
                                // Height and radius return to their defaults whenever a new centre
                                // is placed.
                                FlyCtrl.mapCirclePointHeight = 10;
                                FlyCtrl.mapCirclePointRadius = 3;
                                // The radius bar is capped so that the circle stays inside
                                // MAX_RADIUS. For example, with MAX_RADIUS 100 and a centre 60 m
                                // away, progress tops out at 40, a radius of 43 m with the +3
                                // offset.
                                sb_map_radius.setMax(SettingDialog.MAX_RADIUS - twoPointDistance);
                                cusTextMarkerNum.setText("1");
                                if (mMap != null) {
                                    custom_marker = mMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(latLng.latitude, latLng.longitude)).title("Marker " + 1)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mActivity, customMarkerView))));
                                    custom_marker.setFlat(true);
                                    saveMarker.add(custom_marker);
                                }
                            }
                        }
                    }
                } else {
                    if (Applications.isCircle == 1) {
                        warningDialog.show();
                    }
                }
            }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix of exactly 0,0 counts as no fix, so the fallback circle stays.
        if (location!=null){
            if (mMap!=null){
                if (location.getLatitude()!=0 || location.getLongitude()!=0){
                    //表示定位成功
                    map_positioning_success = true;
                    // The new position becomes the centre for radius checks and feeds the
                    // coordinate readout when connected.
                    curLatLng  = new LatLng(location.getLatitude(),location.getLongitude());
                    getCurLatLng(curLatLng);
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // Stored as float for drawCircel on the next resume. A float keeps about seven
                    // significant digits, so a longitude near 116 keeps roughly five decimals,
                    // about a metre.
                    ParamsConfig.writeLatitude(mActivity, (float) latitude);
                    ParamsConfig.writeLongitude(mActivity, (float) longitude );
                    // The map's own location layer now shows the position, so the fallback circle
                    // and marker are removed.
                    reMoveCircel();
                    Log.e(TAG,"删除圆111111");
                    if (isFirstLoc){
                        firstFixCount++;
                    }
                    if (firstFixCount == 1){
                        mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(curLatLng));
                    }
                    if (firstFixCount == 2){
                        mMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(curLatLng));
                        isFirstLoc = false;
                        firstFixCount = 0;
                    }
                }
                Bundle locBundle = location.getExtras();
                if(locBundle !=null){
                    int errorCode = locBundle.getInt(MyLocationStyle.ERROR_CODE);
                    String errorInfo = locBundle.getString(MyLocationStyle.ERROR_INFO);
                    int locationType = locBundle.getInt(MyLocationStyle.LOCATION_TYPE);
                }
            }else {
                Log.e(TAG,"定位失败");
            }
        }
    }

    private  void getCurLatLng(LatLng curLatLng) {
        // The readout is updated only while Applications.isConnect is true; otherwise the labels
        // keep their last text.
        if (Applications.isConnect) {
        if (curLatLng == null) {
            return;
        }
        BigDecimal bLat = new BigDecimal(curLatLng.latitude);
        BigDecimal bLon = new BigDecimal(curLatLng.longitude);
        // Rounds half-up to six decimals, about 0.1 m. For example, 22.5431235 becomes 22.543124,
        // and -113.9 is shown as W113.9.
        Double roundedLat = bLat.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        Double roundedLon = bLon.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

        String latText = Double.toString(Math.abs(roundedLat));
        String lonText = Double.toString(Math.abs(roundedLon));

        // The N/S or E/W prefix stands for the sign, so the number is shown without it.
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

    private SeekBar.OnSeekBarChangeListener seekBarListenerRadius = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores progress changes made in code. Only a user drag updates the pending radius
            // and its label.
            if (!isStartTrackingTouchSeekBar) {
                return;
            }
            // Orbit radii are progress + 3, as in onMarkerClick.
            curCircleRadius = progress + 3;
            tv_map_point_params_radius.setText(mActivity.getString(R.string.str_radius) + " " + curCircleRadius+mActivity.getString(R.string.str_unit));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = false;
            // The radius is committed to FlyCtrl only when the drag ends, not on each step.
            FlyCtrl.mapCirclePointRadius = curCircleRadius;
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListenerStayTime = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The same shared flag means the stay-time label does not change when onMarkerClick
            // sets the bar in code.
            if (!isStartTrackingTouchSeekBar) {
                return;
            }
            curTrackStayTime = progress;
            tv_map_track_params_stay_time.setText(mActivity.getString(R.string.str_stay_time) + " " + curTrackStayTime + "s");
            Log.e(TAG, "这里吗curTrackStayTime=" + curTrackStayTime);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = false;
            // Replaces the stay time at the open point's index by removing and reinserting there.
            // For example, [0, 0, 0] with point 2 open and 12 s chosen becomes [0, 12, 0].
            if ( FlyCtrl.mapTtrackPointStayTime.size()>0){
                FlyCtrl.mapTtrackPointStayTime.remove(curTrackMarkerNum);
                FlyCtrl.mapTtrackPointStayTime.add(curTrackMarkerNum, curTrackStayTime);
                for (int i = 0; i < FlyCtrl.mapTtrackPointStayTime.size(); i++) {
                    Log.e(TAG, "对应点的停留时间=" + (i) + " : " + String.valueOf(FlyCtrl.mapTtrackPointStayTime.get(i)));
                }
            }

        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListenerSpeed = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!isStartTrackingTouchSeekBar) {
                return;
            }
            curTrackSpeed = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = false;
            if ( FlyCtrl.mapTtrackPointSpeed.size()>0){
                FlyCtrl.mapTtrackPointSpeed.remove(curTrackMarkerNum);
                FlyCtrl.mapTtrackPointSpeed.add(curTrackMarkerNum, curTrackSpeed);
                for (int i = 0; i < FlyCtrl.mapTtrackPointSpeed.size(); i++) {
                    Log.e(TAG, "对应点的停留时间=" + (i) + " : " + String.valueOf(FlyCtrl.mapTtrackPointSpeed.get(i)));
                }
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListenerHeight = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!isStartTrackingTouchSeekBar) {
                return;
            }
            // One listener serves both height bars, so the active mode decides which value and
            // offset apply: +5 for track points and +3 for the orbit.
            if (Applications.isCircle == 1) {
                //航点模式
                curTrackHeight = progress + 5;
                tv_map_track_params_height.setText(mActivity.getString(R.string.str_height1) + " " + curTrackHeight+mActivity.getString(R.string.str_unit));
                Log.e(TAG, "这里吗curTrackHeight=" + curTrackHeight);
            } else if (Applications.isCircle == 3) {
                //环绕模式
                curCircleHeight = progress + 3;
                tv_map_point_params_height.setText(mActivity.getString(R.string.str_height1) + " " + curCircleHeight+mActivity.getString(R.string.str_unit));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isStartTrackingTouchSeekBar = false;
            // On release, a waypoint height replaces the entry at curTrackMarkerNum in the same
            // way as stay time, while an orbit height goes into FlyCtrl's single field.
            if (Applications.isCircle == 1) {
                //航点模式
                Log.e(TAG,"curTrackMarkerNum="+curTrackMarkerNum);
                if ( FlyCtrl.mapTtrackPointHeight.size()>0){
                    FlyCtrl.mapTtrackPointHeight.remove(curTrackMarkerNum);
                    FlyCtrl.mapTtrackPointHeight.add(curTrackMarkerNum, curTrackHeight);
                    for (int i = 0; i < FlyCtrl.mapTtrackPointHeight.size(); i++) {
                        Log.e(TAG, "对应点的高度=" + (i) + " : " + String.valueOf(FlyCtrl.mapTtrackPointHeight.get(i)));
                    }
                }

            } else if (Applications.isCircle == 3) {
                //环绕模式
                FlyCtrl.mapCirclePointHeight = curCircleHeight;
            }
        }
    };

    /**
     * Renders a view into an ARGB bitmap for a marker icon. The context must be an Activity,
     * because its window manager supplies the display size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The display pixel sizes are passed as measure specs and as layout bounds, and the bitmap
        // takes the view's measured width and height.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void hideVirtulrockerView() {
    }
}
