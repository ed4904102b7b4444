package com.galnovik.multiple.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galnovik.uart_protol.FlyInfo;
import com.lwcx.lw139.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a drone folder for the GalnovikLib stand-in (telemetry in, control frames out) and
 * the flight screen opened from the home screen's fly button.
 */
class LW93MainScreen {

    final File drone;
    ActivityController<LW93MainActivity> controller;
    LW93MainActivity activity;

    LW93MainScreen() throws IOException {
        drone = Files.createTempDirectory("drone").toFile();
        new File(drone, "telemetry").mkdirs();
        System.setProperty("drone.dir", drone.getPath());
    }

    LW93MainActivity open() {
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        home.findViewById(R.id.iv_fly).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(LW93MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    void close() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("drone.dir");
    }

    /** Runs what is posted to the screen. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Runs what the threads post to the screen until the check holds; false after 20 s (a busy machine). */
    boolean until(Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle();
            if (check.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts a flight-information frame (the stand-in protocol's layout) in the drone's telemetry. */
    void telemetry(String name, FlyInfo f) throws IOException {
        ByteBuffer p = ByteBuffer.allocate(256);
        p.putFloat(f.attitude.roll).putFloat(f.attitude.pitch).putFloat(f.attitude.yaw);
        p.putShort((short) f.versionSyncOK);
        for (String s : new String[] {f.paraInfo.version, f.paraInfo.name}) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            p.put((byte) b.length).put(b);
        }
        FlyInfo.ParaInfo i = f.paraInfo;
        int[] shorts = {i.limitedHeight, i.limitedRadius, i.homewardHeight, i.Pointspeed, i.Pointtime,
                i.circleRadius, i.circleHeight, i.followDistance, i.followHeight, f.mode_gps, f.BatVal1,
                f.LowBat, f.unLowHomeward, f.GpsNum, f.rockerSignal, f.mFlyMode, f.MagNoise, f.RF_follow,
                f.mFlySate, f.GeoCalib, f.CalibProgress, f.AccCalib, f.GpsFine, f.paraInfoSetOK,
                f.circleFlyOk, f.pointFlyOk, f.paraInfoSync};
        for (int v : shorts) {
            p.putShort((short) v);
        }
        p.putDouble(f.coordinate.latitude).putDouble(f.coordinate.longitude);
        p.putFloat(f.height).putFloat(f.distant).putFloat(f.speed).putFloat(f.velocity);
        int n = p.position();
        byte[] out = new byte[n + 6];
        out[0] = (byte) 0xA5;
        out[1] = 0x02;
        out[3] = (byte) (n >> 8);
        out[4] = (byte) n;
        System.arraycopy(p.array(), 0, out, 5, n);
        for (int k = 1; k < n + 5; k++) {
            out[n + 5] ^= out[k];
        }
        // Written beside the folder and moved in whole: the drone reads each name only once.
        File part = new File(drone, name + ".part");
        Files.write(part.toPath(), out);
        Files.move(part.toPath(), new File(drone, "telemetry/" + name).toPath(),
                java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * The control frames the drone got, each as its fields in the stand-in's order (ctlmode,
     * throttle, rudder, aileron, elvator, 3 trims, ptz_h, ptz_v, getFlyInfo, unlock, roll, headless,
     * homeward, autoTakeoff, autoLanding, joystickOn, hover, ...).
     */
    List<short[]> sent() throws IOException {
        List<short[]> frames = new ArrayList<>();
        File f = new File(drone, "sent.bin");
        byte[] all = f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
        for (int at = 0; at + 5 < all.length; ) {
            int n = ((all[at + 3] & 0xFF) << 8) | (all[at + 4] & 0xFF);
            if (at + n + 6 > all.length) {
                break; // still being written
            }
            ByteBuffer p = ByteBuffer.wrap(all, at + 5, 58);
            short[] fields = new short[29];
            for (int k = 0; k < fields.length; k++) {
                fields[k] = p.getShort();
            }
            frames.add(fields);
            at += n + 6;
        }
        return frames;
    }

    static final int THROTTLE = 1, HEADLESS = 13, AUTO_TAKEOFF = 15;

    boolean anySent(int field, int value) throws IOException {
        for (short[] frame : sent()) {
            if (frame[field] == value) {
                return true;
            }
        }
        return false;
    }
}
