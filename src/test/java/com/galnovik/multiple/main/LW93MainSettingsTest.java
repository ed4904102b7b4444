/*
 * Robolectric tests of the flight screen's settings dialog, which setUp opens fresh for each test
 * through the settings button. Closing the dialog commits the fields: the tests then read the
 * control parameters, the stored preferences and the dialog's statics. Changes sent to the drone
 * are written by another thread, so the tests poll the sent frames with until() and do not read
 * them once. Private fields are read by reflection where no public value shows the effect.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.view.ResetDialog;
import com.galnovik.multiple.view.SettingDialog;
import com.lwcx.lw139.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The settings dialog of the flight screen: committed on close, clamped, resolution, head reset. */
@RunWith(RobolectricTestRunner.class)
public class LW93MainSettingsTest {

    private LW93MainScreen screen;
    private LW93MainActivity activity;
    private Dialog settings;

    @Before
    public void setUp() throws Exception {
        screen = new LW93MainScreen();
        activity = screen.open();
        activity.findViewById(R.id.iv_lw93main_setting).performClick();
        settings = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Each id is looked up in the dialog, not in the activity, because the fields belong to the
     * dialog's own layout.
     */
    private EditText field(int id) {
        return (EditText) settings.findViewById(id);
    }

    @Test
    public void limitsAreCommittedWhenTheDialogCloses() throws Exception {
        assertTrue(settings instanceof SettingDialog && settings.isShowing());
        // It opens on the drone tab, the only one highlighted.
        assertEquals(0, ((ColorDrawable) settings.findViewById(R.id.relative_virtulrocker).getBackground()).getColor());
        // The parameter row's opaque grey against the rocker row's transparent 0 is what marks
        // which tab is selected.
        assertEquals(0xFF999999, ((ColorDrawable) settings.findViewById(R.id.relative_param).getBackground()).getColor());
        field(R.id.et_max_height).setText("120");
        field(R.id.et_default_height).setText("15");
        field(R.id.et_speed_waypoint).setText("4");
        settings.findViewById(R.id.activity_setting_cancel_btn).performClick();
        // The new limit goes out with pointset raised: [20] pointset, [27] limitedHeight.
        assertTrue(screen.until(() -> {
            boolean sent = false;
            for (short[] frame : screen.sent()) {
                sent |= frame[20] == 1 && frame[27] == 120;
            }
            return sent;
        }));
        // One commit reaches three places: the control parameters, the stored default height and
        // the dialog's static waypoint speed.
        assertEquals(120, FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight);
        assertEquals(15, ParamsConfig.readDefault_height(activity));
        assertEquals(4, SettingDialog.wayPointSeep);
    }

    @Test
    public void anOverLimitEntryIsClampedInItsOwnFieldWithTheToast() {
        EditText orbitHeight = field(R.id.et_orbit_height);
        // Typing 9 gets the field rewritten to 5 at once, with the cursor placed after that single
        // character.
        orbitHeight.setText("9");
        assertEquals("5", orbitHeight.getText().toString());
        assertEquals(1, orbitHeight.getSelectionStart());
        assertEquals(activity.getString(R.string.str_over_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resolutionRowsSelectTheirResolutionAndReconnect() throws Exception {
        // reConnect restarts the stream with the chosen resolution.
        Field shot = LWAPIManeger.class.getDeclaredField("shotSwitching");
        shot.setAccessible(true);
        settings.findViewById(R.id.relative_720p).performClick();
        assertTrue(screen.until(() -> shot.getInt(LWAPIManeger.getInstance()) == 1));
        settings.findViewById(R.id.relative_480p).performClick();
        // The 480p row is clicked twice; the HD flag and the switch must still end at 0.
        settings.findViewById(R.id.relative_480p).performClick();
        assertEquals(0, GalnovikLib.HD_flag);
        assertTrue(screen.until(() -> shot.getInt(LWAPIManeger.getInstance()) == 0));
    }

    @Test
    public void headResetAsksBeforeResettingTheTrims() {
        // This button only opens a confirmation dialog; the test does not answer it or check the
        // trims.
        settings.findViewById(R.id.iv_credle_head_reset_yes).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset instanceof ResetDialog && reset.isShowing());
    }

    @Test
    public void aLowMaxHeightIsKeptAndAnEmptyFieldStopsNoCommit() throws Exception {
        // 7 is inside the (5~200m) range the dialog shows; the orbit radius is left empty.
        field(R.id.et_max_height).setText("7");
        // An empty orbit radius does not block the commit: the 7 m limit is still sent and stored.
        field(R.id.et_orbit_radius).setText("");
        settings.findViewById(R.id.activity_setting_cancel_btn).performClick();
        assertTrue(screen.until(() -> {
            boolean sent = false;
            for (short[] frame : screen.sent()) {
                sent |= frame[20] == 1 && frame[27] == 7;
            }
            return sent;
        }));
        assertEquals(7, SettingDialog.MAX_HEIGHT);
    }
}
