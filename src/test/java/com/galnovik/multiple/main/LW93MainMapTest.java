/*
 * Robolectric tests of the flight screen's map, driven by simulated touches. The route lives in
 * static lists on FlyCtrl, so each test clears them and stores a last phone position before
 * opening the screen. Taps are given as pixel offsets from the map's centre, where the phone is.
 * The tests read the route from those statics and from the control parameters that the start
 * button fills. Some tests reopen the screen under an English locale with GPS granted, so that the
 * Google map is hosted and simulated fixes reach it.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.amap.api.maps.model.LatLng;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.utils.PositionUtil;
import com.galnovik.multiple.view.MainWarningDialog;
import com.galnovik.uart_protol.ControlPara;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lwcx.lw139.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The map of the flight screen (AMap under a Chinese locale): waypoints and orbit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-land")
public class LW93MainMapTest {

    /**
     * activity and map are replaced whenever a test closes and reopens the screen, so they always
     * point at the current instance.
     */
    private LW93MainScreen screen;
    private LW93MainActivity activity;
    private View map;

    /**
     * Clearing the statics and writing the position both happen before open(), so the screen
     * starts from them rather than from another test's leftovers.
     */
    @Before
    public void setUp() throws Exception {
        screen = new LW93MainScreen();
        // A fresh start: the route lists are FlyCtrl's statics.
        FlyCtrl.gaode_mapLatLngList.clear();
        FlyCtrl.mapLatLngList.clear();
        FlyCtrl.mapTtrackPointHeight.clear();
        FlyCtrl.mapTtrackPointSpeed.clear();
        FlyCtrl.mapTtrackPointStayTime.clear();
        // The phone's last fix, which the map restores on resume and measures ranges from.
        ParamsConfig.writeLatitude(RuntimeEnvironment.getApplication(), 30.5f);
        ParamsConfig.writeLongitude(RuntimeEnvironment.getApplication(), 114.3f);
        activity = screen.open();
        map = activity.findViewById(R.id.map_gaode);
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Down, move and up share one timestamp; with toX equal to x the gesture is a tap. The looper
     * is drained afterwards so map callbacks posted by the touch have run before the test asserts.
     */
    private void touch(View v, float x, float y, float toX) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
        screen.idle();
    }

    /** A tap dx, dy pixels from the map's centre, where the phone is. */
    private void tap(float dx, float dy) {
        // For example, on a 1000 by 600 map, tap(40, 0) touches (540, 300).
        float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f + dy;
        touch(map, x, y, x);
    }

    @Test
    public void waypointsWithinTheLimitAreSentAndOneBeyondItIsRefused() throws Exception {
        // A 20 m limit from the settings dialog; at zoom 19 a pixel is about a quarter metre.
        activity.findViewById(R.id.iv_lw93main_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.et_max_radius)).setText("20");
        // Closing the dialog by this button is what commits the typed limit.
        settings.findViewById(R.id.activity_setting_cancel_btn).performClick();

        activity.findViewById(R.id.iv_lw93main_waypoint).performClick();
        screen.idle();
        assertEquals(View.VISIBLE, map.getVisibility());
        // The selector turns on drawing, so taps on the map add points instead of panning.
        activity.findViewById(R.id.iv_waypoint_draw_selector).performClick();
        // 40 px is about 10 m at a quarter metre per pixel, inside the 20 m limit.
        tap(40, 0);
        tap(0, 40);
        tap(-40, 0);
        // 200 px is about 50 m, past the 20 m limit: the warning shows and the point is not added,
        // which is why only 3 points are sent below.
        tap(200, 0);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof MainWarningDialog && warning.isShowing());
        // The warning is dismissed so that later taps reach the map.
        warning.cancel();

        // Start copies the drawn route into the control parameters and switches the mode to point
        // flight.
        activity.findViewById(R.id.iv_map_start).performClick();
        ControlPara control = FlyCtrl.mLWUartProtolBean.mControlPara;
        assertEquals(ControlPara.ControlMode.CTL_Point, control.ctlmode);
        assertEquals(3, control.pointNum);
        for (int i = 0; i < 3; i++) {
            assertEquals(FlyCtrl.gaode_mapLatLngList.get(i).latitude, control.pointArray[i].coordinate.latitude, 1e-9);
            assertEquals(FlyCtrl.gaode_mapLatLngList.get(i).longitude, control.pointArray[i].coordinate.longitude, 1e-9);
        }
        // East of the phone, then south, then west.
        assertTrue(control.pointArray[0].coordinate.longitude > control.pointArray[2].coordinate.longitude);
        // Screen y grows downward, so the point tapped 40 px below the centre has the lower
        // latitude.
        assertTrue(control.pointArray[1].coordinate.latitude < control.pointArray[0].coordinate.latitude);

        // Deleting point 1 (in the delete-point mode) renumbers the rest: the route keeps
        // points 2 and 3, and point 2 opens as point 1.
        String title = activity.getString(R.string.str_params_title);
        // Tapping an existing point (point 2, at 0, 40) opens its parameter panel instead of
        // adding a point; the title is the string followed by the 1-based number.
        tap(0, 40);
        assertEquals(title + 2, screen.text(R.id.tv_map_track_params_title));
        // A copy is taken because the deletion changes the static list in place.
        List<LatLng> before = new ArrayList<>(FlyCtrl.gaode_mapLatLngList);
        activity.findViewById(R.id.iv_map_delete_p).performClick();
        tap(40, 0);
        // The height list shrinks along with the coordinates, so the two stay index-aligned.
        assertEquals(before.subList(1, 3), FlyCtrl.gaode_mapLatLngList);
        assertEquals(2, FlyCtrl.mapTtrackPointHeight.size());
        activity.findViewById(R.id.iv_waypoint_draw_p).performClick();
        // The same spot now holds the former point 2, which opens as point 1.
        tap(0, 40);
        assertEquals(title + 1, screen.text(R.id.tv_map_track_params_title));
    }

    @Test
    public void orbitSetsItsCentreHeightAndRadius() {
        activity.findViewById(R.id.iv_lw93main_orbit).performClick();
        screen.idle();
        activity.findViewById(R.id.iv_waypoint_draw_selector).performClick();
        // In orbit mode a single tap sets the centre, so the list holds exactly one point.
        tap(60, 0);
        assertEquals(1, FlyCtrl.gaode_mapLatLngList.size());
        tap(60, -5); // on the centre's marker, which stands above its point
        View panel = activity.findViewById(R.id.re_map_point_params);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Drained again so the panel is laid out before the bars' widths are read.
        screen.idle();

        View height = activity.findViewById(R.id.sb_map_height);
        View radius = activity.findViewById(R.id.sb_map_radius);
        // Each bar is dragged from a quarter to half of its width; the test only checks that
        // height and radius end above 10 and 3, not the bars' exact scaling.
        touch(height, height.getWidth() / 4f, height.getHeight() / 2f, height.getWidth() / 2f);
        touch(radius, radius.getWidth() / 4f, radius.getHeight() / 2f, radius.getWidth() / 2f);
        assertTrue(FlyCtrl.mapCirclePointHeight > 10);
        assertTrue(FlyCtrl.mapCirclePointRadius > 3);

        activity.findViewById(R.id.iv_map_start).performClick();
        // For an orbit, start raises circleSendFlag instead of filling the point list.
        assertEquals(1, FlyCtrl.mLWUartProtolBean.mControlPara.circleSendFlag);
    }

    @Test
    @Config(qualifiers = "en-land")
    public void googleMapTakesWaypointsAroundThePhonesFix() {
        // Outside China the screen hosts the Google map, which gets the phone's fixes.
        LocationManager locations = reopenWithGps();
        map = activity.findViewById(R.id.map_google);
        fix(locations, 48.85, 2.35);

        activity.findViewById(R.id.iv_lw93main_waypoint).performClick();
        screen.idle();
        assertEquals(View.VISIBLE, map.getVisibility());
        activity.findViewById(R.id.iv_waypoint_draw_selector).performClick();
        tap(20, 0);
        tap(-20, 0);
        activity.findViewById(R.id.iv_map_start).performClick();
        assertEquals(2, FlyCtrl.mLWUartProtolBean.mControlPara.pointNum);
        assertEquals(48.85, FlyCtrl.mLWUartProtolBean.mControlPara.pointArray[0].coordinate.latitude, 0.001);
    }

    @Test
    public void aRecreatedScreenStartsFromAnEmptyRoute() {
        drawWaypoints();
        tap(30, 0);
        tap(-30, 0);
        screen.close();
        activity = screen.open();
        map = activity.findViewById(R.id.map_gaode);
        drawWaypoints();
        tap(0, 30);
        assertEquals(1, FlyCtrl.gaode_mapLatLngList.size());
        assertEquals(1, FlyCtrl.mapTtrackPointHeight.size());
    }

    @Test
    public void aSecondResumeLeavesNoPhoneMarkerOnceTheMapHasAFix() {
        LocationManager locations = reopenWithGps();
        map = activity.findViewById(R.id.map_gaode);
        // The pause and resume make this the screen's second resume since opening, which is the
        // case the test name covers.
        screen.controller.pause().resume();
        // A fix where the phone was last seen (the map takes it in its own coordinates): the
        // phone's circle and marker go, so a tap there adds a waypoint.
        LatLng gps = PositionUtil.gaode_gcj_To_Gps84(30.5f, 114.3f);
        fix(locations, gps.latitude, gps.longitude);
        drawWaypoints();
        tap(0, 0);
        assertEquals(1, FlyCtrl.gaode_mapLatLngList.size());
    }

    @Test
    public void aHeightBarTouchedWithoutMovingKeepsThePointsHeight() {
        untouchedHeightBarKeepsThePointsHeight();
    }

    @Test
    @Config(qualifiers = "en-land")
    public void googleHeightBarTouchedWithoutMovingKeepsThePointsHeight() {
        LocationManager locations = reopenWithGps();
        map = activity.findViewById(R.id.map_google);
        fix(locations, 48.85, 2.35);
        untouchedHeightBarKeepsThePointsHeight();
    }

    @Test
    @Config(qualifiers = "en-land")
    public void googleTrackDrawnByDragInChinaIsConvertedAsTapsAre() {
        LocationManager locations = reopenWithGps();
        map = activity.findViewById(R.id.map_google);
        // A fix at 30.5, 114.3 places the map inside China, where drawn points need the same
        // conversion as taps.
        fix(locations, 30.5, 114.3);
        activity.findViewById(R.id.iv_lw93main_waypoint).performClick();
        screen.idle();
        activity.findViewById(R.id.iv_waypoint_draw_l).performClick();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        // The line is drawn by dragging over the move overlay rather than the map, 30 px to the
        // right from the map's centre.
        touch(activity.findViewById(R.id.iv_lw93main_move), x, y, x + 30);
        GoogleMap[] google = new GoogleMap[1];
        ((MapView) map).getMapAsync(m -> google[0] = m);
        screen.idle();
        // The drag's end point is projected back to coordinates, then converted the same way as a
        // tap, and the result must match the stored point to 1e-9.
        com.google.android.gms.maps.model.LatLng drawn = google[0].getProjection().fromScreenLocation(new Point((int) x + 30, (int) y));
        com.google.android.gms.maps.model.LatLng sent = PositionUtil.gcj_To_Gps84(drawn.latitude, drawn.longitude);
        assertEquals(1, FlyCtrl.mapLatLngList.size());
        assertEquals(sent.latitude, FlyCtrl.mapLatLngList.get(0).latitude, 1e-9);
        assertEquals(sent.longitude, FlyCtrl.mapLatLngList.get(0).longitude, 1e-9);
    }

    /** Closes the screen and opens it again with the phone's GPS on. */
    private LocationManager reopenWithGps() {
        // The permission and the enabled GPS provider are set while the screen is closed, so they
        // are already in place when the new screen starts.
        screen.close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = screen.open();
        screen.idle();
        return locations;
    }

    private void fix(LocationManager locations, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // simulateLocation hands the fix to whatever listeners the screen registered; the idle
        // runs any work they post.
        shadowOf(locations).simulateLocation(fix);
        screen.idle();
    }

    /** Waypoint mode with drawing on. */
    private void drawWaypoints() {
        activity.findViewById(R.id.iv_lw93main_waypoint).performClick();
        screen.idle();
        activity.findViewById(R.id.iv_waypoint_draw_selector).performClick();
    }

    /**
     * Example: width 400 with 20 px padding on each side, progress 30 of max 120, gives 20 + 360 ×
     * 0.25 = 110.
     */
    private static float thumbX(SeekBar bar) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        return bar.getPaddingLeft() + width * (float) bar.getProgress() / bar.getMax();
    }

    /**
     * Point 1's height is dragged to the bottom of the bar; then point 2's panel opens and its bar
     * is touched without moving: point 2 keeps the height the bar shows.
     */
    private void untouchedHeightBarKeepsThePointsHeight() {
        drawWaypoints();
        // Two points are placed, then each tap at the same offsets opens that point's panel
        // instead of adding one.
        tap(30, 0);
        tap(-30, 0);
        SeekBar height = activity.findViewById(R.id.sb_map_track_height);
        tap(30, 0);
        // Dragging from the thumb to x 0 sets point 1 to the bar's minimum; the height stored is
        // progress plus 5, so 0 becomes the 5 asserted below.
        touch(height, thumbX(height), height.getHeight() / 2f, 0);
        tap(-30, 0);
        float x = thumbX(height);
        // Down, move and up all at the thumb's own x, so the bar sees a touch without any change
        // of position.
        touch(height, x, height.getHeight() / 2f, x);
        assertEquals(5, (int) FlyCtrl.mapTtrackPointHeight.get(0));
        assertEquals(height.getProgress() + 5, (int) FlyCtrl.mapTtrackPointHeight.get(1));
    }
}
