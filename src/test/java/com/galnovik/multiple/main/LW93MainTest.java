/*
 * Robolectric tests of the flight screen opened from the home screen's fly button, talking to the
 * drone through files. Telemetry frames are written into the drone folder, and the control frames
 * the drone received are read back. Both sides run on other threads, so assertions poll with
 * until() while the main looper is drained. The tests cover stick and take-off input, stop,
 * calibration and warning dialogs, and the buttons that lead to other screens.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.lib.FlyCtrl;
import com.galnovik.multiple.view.CalibrationDialog;
import com.galnovik.multiple.view.CompassDialog;
import com.galnovik.multiple.view.HorizontalCalibrationDialog;
import com.galnovik.multiple.view.LowChannelDialogs;
import com.galnovik.multiple.view.StopTipsDialog;
import com.galnovik.uart_protol.FlyInfo;
import com.lwcx.lw139.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The flight screen as the home screen's fly button opens it: link, dialogs and other screens. */
@RunWith(RobolectricTestRunner.class)
public class LW93MainTest {

    private LW93MainScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = new LW93MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Sends one event only, so a test can press and move a stick without lifting it.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void sticksAndTakeOffReachTheDroneAndTelemetryReachesTheScreen() throws Exception {
        FlyInfo info = new FlyInfo();
        info.BatVal1 = 795;
        info.height = 10f;
        // The frame is written before open(), so it is already waiting when the link starts; the
        // battery text reads BatVal1 / 100, 795 giving "7.95".
        screen.telemetry("001", info);
        LW93MainActivity activity = screen.open();
        assertTrue(screen.until(() -> screen.text(R.id.tv_battery_rocker).equals("7.95")));
        // Not a Chinese locale: feet.
        assertEquals("32.8", screen.text(R.id.tv_height_rocker));

        // Left stick pushed full up: the throttle (left-hand mode).
        View rudder = activity.findViewById(R.id.rudder_lw93main);
        // The stick's position is set in a 960-unit design space scaled to the view: with width
        // and height 960, cx is 270, r is 120 and cy is 420, and moving up by r pushes it full up.
        float cx = 270f * rudder.getWidth() / 960, r = 120f * rudder.getWidth() / 960;
        float cy = 300f * rudder.getHeight() / 960 + r;
        touch(rudder, MotionEvent.ACTION_DOWN, cx, cy);
        touch(rudder, MotionEvent.ACTION_MOVE, cx, cy - r);
        activity.findViewById(R.id.iv_lw93main_takeoff).performClick();
        activity.findViewById(R.id.iv_lw93main_headless).performClick();
        // With the stick still held down, some frame must carry throttle 2000 together with the
        // take-off and headless presses.
        assertTrue(screen.until(() -> screen.anySent(LW93MainScreen.THROTTLE, 2000)
                && screen.anySent(LW93MainScreen.AUTO_TAKEOFF, 1) && screen.anySent(LW93MainScreen.HEADLESS, 1)));
        // The take-off press holds for its 1200 ms window, then clears.
        assertTrue(screen.until(() -> {
            boolean pressed = false;
            for (short[] frame : screen.sent()) {
                if (pressed && frame[LW93MainScreen.AUTO_TAKEOFF] == 0) {
                    return true;
                }
                pressed |= frame[LW93MainScreen.AUTO_TAKEOFF] == 1;
            }
            return false;
        }));
    }

    @Test
    public void stopDialogStopsTheDrone() throws Exception {
        LW93MainActivity activity = screen.open();
        activity.findViewById(R.id.iv_lw93main_stop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StopTipsDialog && dialog.isShowing());
        dialog.findViewById(R.id.relative_reset_yes).performClick();
        screen.idle();
        assertFalse(dialog.isShowing());
        // The stop press is armed in the screen's FlyCtrl (no control-frame field carries it).
        Field flyCtrl = LW93MainActivity.class.getDeclaredField("flyCtrl");
        Field stop = FlyCtrl.class.getDeclaredField("isOneKeyStop");
        flyCtrl.setAccessible(true);
        stop.setAccessible(true);
        assertTrue(stop.getBoolean(flyCtrl.get(activity)));
    }

    @Test
    public void calibrationsShowTheirDialogsUntilDone() throws Exception {
        LW93MainActivity activity = screen.open();
        activity.findViewById(R.id.iv_lw93main_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.iv_magnetometer_calibrate_yes).performClick();
        screen.idle();
        Dialog calibration = ShadowDialog.getLatestDialog();
        assertTrue(calibration instanceof CalibrationDialog && calibration.isShowing());

        FlyInfo info = new FlyInfo();
        // A telemetry frame with GeoCalib 3 is what closes the compass calibration dialog.
        info.GeoCalib = 3;
        screen.telemetry("001", info);
        assertTrue(screen.until(() -> !calibration.isShowing()));

        // Level calibration: its dialog closes when FlyCtrl's 1.2 s calibration window ends.
        settings.findViewById(R.id.iv_accelerometer_calibrate_yes).performClick();
        screen.idle();
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level instanceof HorizontalCalibrationDialog && level.isShowing());
        assertTrue(screen.until(() -> !level.isShowing()));
    }

    @Test
    public void droneWarningsOpenTheirDialogsWhenTheyBegin() throws Exception {
        LW93MainActivity activity = screen.open();
        FlyInfo noise = new FlyInfo();
        // MagNoise 600 is enough for the screen to open the compass dialog.
        noise.MagNoise = 600;
        screen.telemetry("001", noise);
        assertTrue(screen.until(() -> ShadowDialog.getLatestDialog() instanceof CompassDialog));
        Dialog compass = ShadowDialog.getLatestDialog();
        assertTrue(compass.isShowing());
        compass.findViewById(R.id.CompassDialogrelative_reset_no).performClick();
        // Still disturbed: not asked again; calm, then disturbed again: asked again.
        noise.BatVal1 = 700;
        screen.telemetry("002", noise);
        assertTrue(screen.until(() -> screen.text(R.id.tv_battery_rocker).equals("7.0")));
        assertFalse(compass.isShowing());
        // Each frame gets a new file name because the drone reads a name only once; a default
        // FlyInfo is the calm frame.
        screen.telemetry("003", new FlyInfo());
        screen.telemetry("004", noise);
        // The same dialog instance is shown again, which is why compass itself is polled.
        assertTrue(screen.until(compass::isShowing));
        compass.findViewById(R.id.CompassDialogrelative_reset_yes).performClick();
        screen.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalibrationDialog);

        FlyInfo low = new FlyInfo();
        // unLowHomeward set to 1 opens the low-channel dialog.
        low.unLowHomeward = 1;
        screen.telemetry("005", low);
        assertTrue(screen.until(() -> ShadowDialog.getLatestDialog() instanceof LowChannelDialogs
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void buttonsOpenTheOtherScreensAndBackGoesHome() {
        LW93MainActivity activity = screen.open();
        activity.findViewById(R.id.iv_lw93main_mv).performClick();
        assertEquals(LWPlayFilterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_lw93main_album).performClick();
        assertEquals(PlaybackActivityOther.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Video and album leave the flight screen running; help, checked next, also finishes it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_lw93main_help).performClick();
        assertEquals(HelpPDFViewActivity_H.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsHome() {
        LW93MainActivity activity = screen.open();
        // Back starts the home screen and finishes this one, instead of only popping this screen.
        activity.onBackPressed();
        assertEquals(HomeActivityNew.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
