package com.galnovik.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** FlyCtrl's control link to the drone stand-in fed from the drone.dir folder. */
@RunWith(RobolectricTestRunner.class)
public class FlyCtrlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Message> messages = new ArrayList<>();
    private FlyCtrl flyCtrl;

    @Before
    public void setUp() {
        System.setProperty("drone.dir", tmp.getRoot().getPath());
        flyCtrl = new FlyCtrl(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        flyCtrl.stopSendDataThread();
        flyCtrl.stopRecDataThread();
        Thread.sleep(100);
        System.clearProperty("drone.dir");
    }

    /** The short fields of each whole control frame in sent.bin (layout: LWUartProtolSdk). */
    private List<short[]> sentFrames() throws Exception {
        List<short[]> frames = new ArrayList<>();
        File sent = new File(tmp.getRoot(), "sent.bin");
        ByteBuffer b = ByteBuffer.wrap(sent.exists() ? Files.readAllBytes(sent.toPath()) : new byte[0]);
        while (b.remaining() >= 6) {
            int start = b.position(), n = b.getShort(start + 3) & 0xFFFF;
            if (b.remaining() < n + 6) {
                break;
            }
            short[] fields = new short[17];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = b.getShort(start + 5 + 2 * i);
            }
            frames.add(fields);
            b.position(start + n + 6);
        }
        return frames;
    }

    @Test
    public void sticksAndTakeOffPressReachTheControlFrame() throws Exception {
        FlyCtrl.rudderdata[3] = 1800; // throttle
        flyCtrl.setOneKeyUp();
        flyCtrl.startSendDataThread93();
        // throttle is field 1, autoTakeoff field 15; the press holds for 1200 ms, then clears
        boolean pressed = false, released = false;
        for (long end = System.currentTimeMillis() + 5000; !released && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            for (short[] f : sentFrames()) {
                assertEquals(1800, f[1]);
                pressed |= f[15] == 1;
                released = pressed && f[15] == 0;
            }
        }
        assertTrue(pressed);
        assertTrue(released);
    }

    @Test
    public void telemetryFrameReachesTheHandler() throws Exception {
        ByteBuffer p = ByteBuffer.allocate(200);
        p.putFloat(1.5f).putFloat(12.5f).putFloat(-30f); // roll, pitch, yaw
        p.putShort((short) 1); // versionSyncOK
        for (String s : new String[] {"1.0", "X1"}) {
            p.put((byte) s.length()).put(s.getBytes(StandardCharsets.UTF_8));
        }
        for (int i = 0; i < 9; i++) {
            p.putShort((short) 0); // paraInfo limits
        }
        for (int i = 0; i < 18; i++) {
            p.putShort((short) (i == 1 ? 795 : 0)); // mode_gps, BatVal1 = 795, ... paraInfoSync
        }
        p.putDouble(22.5).putDouble(113.9);
        p.putFloat(10f).putFloat(20f).putFloat(1f).putFloat(2f);
        int n = p.position();
        byte[] frame = new byte[n + 6];
        frame[0] = (byte) 0xA5;
        frame[1] = 0x02;
        frame[3] = (byte) (n >> 8);
        frame[4] = (byte) n;
        System.arraycopy(p.array(), 0, frame, 5, n);
        for (int i = 1; i < n + 5; i++) {
            frame[n + 5] ^= frame[i];
        }
        File telemetry = new File(tmp.getRoot(), "telemetry");
        telemetry.mkdirs();
        Files.write(new File(telemetry, "0001.bin").toPath(), frame);

        flyCtrl.receiveData93();
        Object battery = null, pitch = null;
        for (long end = System.currentTimeMillis() + 5000; (battery == null || pitch == null)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (Message m : messages) {
                battery = m.what == FlyCtrl.RECV_BATTERY40 ? m.obj : battery;
                pitch = m.what == FlyCtrl.MAP_PITCH ? m.obj : pitch;
            }
        }
        assertEquals(7.95, battery);
        assertEquals(12.5f, pitch);
    }
}
