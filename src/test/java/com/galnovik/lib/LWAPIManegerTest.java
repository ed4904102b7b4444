package com.galnovik.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** LWAPIManeger's camera pipeline on the drone stand-in fed from the drone.dir folder. */
@RunWith(RobolectricTestRunner.class)
public class LWAPIManegerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Luma of the frames' first pixel; the frame size when it is wrong. */
    private final Set<Object> seen = ConcurrentHashMap.newKeySet();
    private final LWAPIManeger manager = LWAPIManeger.getInstance();

    @Before
    public void setUp() throws Exception {
        System.setProperty("drone.dir", tmp.getRoot().getPath());
        File camera = tmp.newFolder("camera");
        // the second frame is wider at the same height: the buffers must grow with it
        jpeg(new File(camera, "1.jpg"), 320, 240, Color.BLACK);
        jpeg(new File(camera, "2.jpg"), 640, 240, Color.WHITE);
    }

    @After
    public void tearDown() throws InterruptedException {
        manager.unInit();
        Thread.sleep(300);
        System.clearProperty("drone.dir");
    }

    private static void jpeg(File file, int w, int h, Color color) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageIO.write(img, "jpg", file);
    }

    private void startStream() throws InterruptedException {
        manager.init(GalnovikLib.HD_flag);
        manager.setDataCb(new Callbacks());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    @Test
    public void cameraFramesReachTheCallbackDecodedAt720p() throws Exception {
        startStream();
        waitFor(() -> seen.size() >= 2);
        // dark and bright frames in I420 of 1280x720 (video-range luma 16 and 235)
        assertTrue(seen.toString(), seen.contains(16) && seen.contains(235));
        assertEquals(LWAPIManeger.connectType93, manager.getConnectType());
    }

    private class Callbacks implements LWAPIManeger.DataCb {
        @Override
        public void onFrameRecv(byte[] data, int width, int height, boolean filter) {
            seen.add(width == 1280 && height == 720 && data.length == width * height * 3 / 2
                    ? (Object) (data[0] & 0xFF) : width + "x" + height);
        }

        @Override public void conectWifi() {}
        @Override public void connectSuc(boolean success, int type) {}
        @Override public void disConectWifi() {}
        @Override public void onPhoto(boolean success, String path) {}
        @Override public void onFrameRecv(Bitmap bitmap, int width, int height) {}
        @Override public void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4) {}
        @Override public void onKeyRecv(int keyId, int keyValue) {}
        @Override public void onPhotoReceiveProgressCB(int state, int length, int all, int ratio) {}
        @Override public void onReadAacFinish() {}
        @Override public void onRecordStart(boolean start) {}
        @Override public void onRecordStop() {}
        @Override public void onTakePhotoHand(String handType) {}
        @Override public void onTakeRecordHand() {}
        @Override public void onUdpRecv(byte[] data, int length) {}
    }
}
