/*
 * Robolectric tests that open LWPlayFilterActivity against a temporary folder named by the
 * "drone.dir" system property, which starts out holding one white 64x48 JPEG, and then drive its
 * buttons, touch views and the LWAPIManeger stream. setUp builds a FlyCtrl on the main looper and
 * calls init before the activity is set up, and tearDown calls unInit and clears the property, so
 * every test is bracketed by one init and one unInit. Work from other threads is awaited with
 * waitFor, which advances the main looper's clock, and GL drawing is played by hand through
 * drawFrame. Encoder input is observed through codecs registered with ShadowMediaCodecList and
 * ShadowMediaCodec, and private state is read by reflection through field and yuvBuffer.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.encode.LWH264Encoder;
import com.galnovik.encode.LWMediaMuxer;
import com.galnovik.filter.LWFilterFactory;
import com.galnovik.filter.LWGPUImageColorInvertFilter;
import com.galnovik.filter.LWGPUImageFilter2;
import com.galnovik.filter.widget.LWFilterView3;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.YuvUtils;
import com.galnovik.multiple.adapter.HorizontalListView;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.main.widget.LWVerticalSlider;
import com.lwcx.lw139.R;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** The MV live view as the flight screen opens it: FlyCtrl built and the stream started. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LWPlayFilterActivityTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so pictures written
     * by one test never reach another.
     */
    @Rule
    public TemporaryFolder drone = new TemporaryFolder();

    /**
     * Kept so tests can pause and resume the activity around another screen, as the music test
     * does.
     */
    private ActivityController<LWPlayFilterActivity> controller;
    private LWPlayFilterActivity activity;
    private LWFilterView3 view;

    @Before
    public void setUp() throws Exception {
        File camera = drone.newFolder("camera");
        // A new BufferedImage is all black; the fill uses the graphics' default colour, which is
        // white, so every camera pixel is white.
        BufferedImage white = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        white.getGraphics().fillRect(0, 0, 64, 48);
        ImageIO.write(white, "jpg", new File(camera, "0001.jpg"));
        // Set before FlyCtrl, init and the activity are created, so anything that reads it while
        // they are built already sees this test's folder.
        System.setProperty("drone.dir", drone.getRoot().getPath());
        // The instance is not kept; its Handler is bound to the main looper, so anything posted
        // through it runs only when a test idles that looper.
        new FlyCtrl(new Handler(Looper.getMainLooper()));
        LWAPIManeger.getInstance().init(GalnovikLib.HD_flag);
        // setup() runs the activity through create, start and resume before any test body runs.
        controller = Robolectric.buildActivity(LWPlayFilterActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.lw_filter_view);
    }

    @After
    public void tearDown() {
        // Undoes the init from setUp, so the next test's init does not start on top of a running
        // stream.
        LWAPIManeger.getInstance().unInit();
        System.clearProperty("drone.dir");
    }

    /**
     * Runs the main looper, with the clock moving on, until the check holds: frames and timers come
     * from other threads.
     */
    private static void waitFor(java.util.function.BooleanSupplier check) throws InterruptedException {
        // The 20-second deadline is wall-clock time, because the frames come from real threads
        // that ignore Robolectric's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!check.getAsBoolean()) {
            // Checked before each sleep, so a condition that never holds fails with "timed out"
            // rather than hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Each round first gives other threads 20 ms of real time, then runs main-looper tasks
            // due within the next 50 ms of fake time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Plays the GL thread: draws the last frame once. */
    private void drawFrame() {
        // No GL context exists here, so null is passed; the size is set again before every draw so
        // the frame always has a 400x240 target.
        view.onSurfaceChanged(null, 400, 240);
        view.onDrawFrame(null);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only looks at the runtime class itself, so the field must be declared
        // there and not in a superclass, or NoSuchFieldException is thrown.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Lists a phone H.264 encoder, up to 1920x1080, that takes the given colour format. */
    private static void addPhoneEncoder(int colorFormat) {
        // The codec is named after the MIME type and lists a single colour format, so only encoder
        // setups that ask for that format can match it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(MediaFormat.MIMETYPE_VIDEO_AVC)
                .setIsEncoder(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true).setColorFormats(new int[] {colorFormat})
                        .build()).build());
    }

    /**
     * The tests index into these lists by position: 1 for the zoom factor, 2 for the colour filter
     * and 3 for the split.
     */
    private static List<LWGPUImageFilter2> chain(boolean recording) {
        LWFilterFactory factory = LWFilterFactory.getInstance();
        return (recording ? factory.getGPUImageFilterGroupFilterCB() : factory.getGPUImageFilterGroupFilter())
                .getFilters();
    }

    private static boolean scanned(File file) {
        // Looks through every broadcast the application has sent for a media-scan request; the
        // data must equal Uri.fromFile of the same path, so a different path form does not match.
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                    && Uri.fromFile(file).equals(intent.getData())) {
                return true;
            }
        }
        return false;
    }

    private static File[] files(String folder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles returns null when the folder does not exist yet, so callers get a length of 0
        // rather than a NullPointerException.
        return files == null ? new File[0] : files;
    }

    @Test
    public void droneFramesReachTheLiveView() throws Exception {
        // Waits until the activity has made the filter view visible before hooking into it.
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        int[] size = new int[2];
        // size starts at 0, 0, so a non-zero width also shows that the callback has run at least
        // once.
        view.setImageEncodeCB(info -> {
            size[0] = info.width;
            size[1] = info.height;
        });
        view.startRecording();
        // No GL thread runs, so each round draws by hand; a draw before a picture has arrived
        // leaves size at zero and the loop tries again.
        waitFor(() -> {
            drawFrame();
            return size[0] != 0;
        });
        // The stream hands the drone's JPEG pictures on at 1280x720.
        assertArrayEquals(new int[] {1280, 720}, size);
    }

    @Test
    public void splitAndColourFilterChangeBothChains() throws Exception {
        // Split button first, then colour filter 13; both chains must then hold the invert filter
        // at position 2 and a 2 by 2 split at position 3.
        activity.findViewById(R.id.screen4_btn).performClick();
        activity.findViewById(R.id.le_filter_fb_13_btn).performClick();
        for (boolean recording : new boolean[] {false, true}) {
            List<LWGPUImageFilter2> filters = chain(recording);
            assertTrue(filters.get(2) instanceof LWGPUImageColorInvertFilter);
            assertEquals(2, field(filters.get(3), "horizontalPart"));
            assertEquals(2, field(filters.get(3), "verticalPart"));
        }
        // The two chains hold separate filter objects, so a change must be applied to each chain
        // and cannot reach both through one shared instance.
        assertNotSame(chain(false).get(2), chain(true).get(2));
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs; integer division drops a trailing odd value, and pointer
        // ids run from 0 to count - 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; metaState, buttonState, deviceId, edgeFlags,
        // source and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(t, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsBothChains() throws Exception {
        View zoom = activity.findViewById(R.id.lw_multi_touch_view);
        // First finger at (100, 200); the second goes down at (200, 200), 100 px away, then moves
        // to (260, 200), 160 px away.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // The pointer index shifted into the action marks pointer 1 as the one that went down.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 200, 200, 200));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 260, 200));
        for (boolean recording : new boolean[] {false, true}) {
            // field returns a boxed Float, which the cast unboxes; both chains must end with the
            // same factor, within 1e-4.
            assertEquals(1.1f, (float) field(chain(recording).get(1), "factorPart"), 1e-4f);
        }
    }

    @Test
    public void photoIsSavedAndScanned() throws Exception {
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        // A photo that arrives garbled saves nothing, but the button takes the next tap.
        File frame = new File(drone.getRoot(), "camera/0001.jpg");
        // The good bytes are kept so the picture can be put back after the garbled attempt.
        byte[] picture = Files.readAllBytes(frame.toPath());
        // With invalid data disallowed, BitmapFactory returns null for undecodable bytes instead
        // of a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(frame.toPath(), "garbled".getBytes());
        activity.findViewById(R.id.lw_take_photo_btn).performClick();
        // The private takePhotoFinish flag turning true shows the failed capture has released the
        // button for the next tap.
        Field finished = LWPlayFilterActivity.class.getDeclaredField("takePhotoFinish");
        finished.setAccessible(true);
        waitFor(() -> {
            try {
                return finished.getBoolean(activity);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Files.write(frame.toPath(), picture);
        activity.findViewById(R.id.lw_take_photo_btn).performClick();
        // Waits for exactly one saved file and its scan broadcast; a file left by the garbled tap
        // would keep the count at 2 and time out.
        waitFor(() -> files("DCIM/WiFiUFOPhotos").length == 1 && scanned(files("DCIM/WiFiUFOPhotos")[0]));
        assertTrue(files("DCIM/WiFiUFOPhotos")[0].getName().endsWith(".jpg"));
    }

    @Test
    public void recordingWithMusicWritesAVideo() throws Exception {
        // The phone's H.264 encoder, as Robolectric's codec stand-in.
        addPhoneEncoder(CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // It notes the size it is set up for and the first pixel's luma of each frame it gets.
        int[] encoderSize = new int[2];
        Set<Integer> lumas = ConcurrentHashMap.newKeySet();
        // 1920 * 1080 * 3 / 2 = 3,110,400 bytes, one YUV 4:2:0 frame at the largest listed size;
        // each processed frame writes 16 zero bytes of output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                1920 * 1080 * 3 / 2, 64, new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // An absolute get leaves the buffer's position alone; & 0xFF turns the
                        // signed byte into 0 to 255, and the set keeps only distinct values.
                        lumas.add(in.get(in.position()) & 0xFF);
                        out.put(new byte[16]);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        encoderSize[0] = format.getInteger(MediaFormat.KEY_WIDTH);
                        encoderSize[1] = format.getInteger(MediaFormat.KEY_HEIGHT);
                    }
                }));
        // The music button starts the picker; its intent is taken from the shadow and used to
        // build the picker activity.
        activity.findViewById(R.id.mv_music1).performClick();
        Intent music = Shadows.shadowOf(activity).getNextStartedActivity();
        // Pausing here and resuming after the picker closes follows the lifecycle of leaving and
        // returning to this screen.
        controller.pause();
        LWMusicActivity picker = Robolectric.buildActivity(LWMusicActivity.class, music).setup().get();
        HorizontalListView list = picker.findViewById(R.id.lw_music_listview);
        // The eighth child, so the list must have laid out at least eight tracks.
        View track = list.getChildAt(7);
        // A down and an up 5 px inside the track's top-left corner count as a tap on that track.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, track.getLeft() + 5, track.getTop() + 5));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, track.getLeft() + 5, track.getTop() + 5));
        picker.findViewById(R.id.play_back).performClick();
        controller.resume();
        // After resuming, the end-time label must show the length of the track chosen in the
        // picker.
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.filter_aac_end_time)).getText().toString());

        waitFor(() -> view.getVisibility() == View.VISIBLE);
        ImageView rec = activity.findViewById(R.id.lw_take_rec_btn);
        TextView time = activity.findViewById(R.id.filter_record_time);
        rec.performClick();
        // Frames are drawn by hand each round; the timer label leaving 00:00 shows recording has
        // started taking frames.
        waitFor(() -> {
            drawFrame();
            return !"00:00".equals(time.getText().toString());
        });
        // getCreatedFromResId tells which drawable the button shows: videoen while recording,
        // videodis after stopping.
        assertEquals(R.drawable.videoen, Shadows.shadowOf(rec.getDrawable()).getCreatedFromResId());
        rec.performClick();
        // Runs the work posted by the stop tap before the icon and the saved file are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.videodis, Shadows.shadowOf(rec.getDrawable()).getCreatedFromResId());
        // Exactly one non-empty file, and a scan request for it.
        File[] videos = files("DCIM/WiFiUFOVideos");
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
        assertTrue(scanned(videos[0]));
        // Only the filtered pictures, at the size the drone's JPEG pictures are handed on. The
        // filter view's pictures read back black (luma 16) here, the camera's are white (235).
        assertArrayEquals(new int[] {1280, 720}, encoderSize);
        // A set printed as "[16]" holds only 16, so no frame's first byte was anything else.
        assertEquals("[16]", lumas.toString());
    }

    @Test
    public void joystickButtonTogglesSticksAndJoystickOn() {
        Rudder rudder = activity.findViewById(R.id.rudder_lw93main);
        View button = activity.findViewById(R.id.lw_game_btn);
        // The starting visibility is not assumed; each expectation is derived from it, and the
        // second click must restore the first state.
        boolean shown = rudder.getVisibility() == View.VISIBLE;
        button.performClick();
        assertEquals(shown ? View.INVISIBLE : View.VISIBLE, rudder.getVisibility());
        assertEquals(shown ? 0 : 1, FlyCtrl.mLWUartProtolBean.mControlPara.joystickOn);
        button.performClick();
        assertEquals(shown ? View.VISIBLE : View.INVISIBLE, rudder.getVisibility());
        assertEquals(shown ? 1 : 0, FlyCtrl.mLWUartProtolBean.mControlPara.joystickOn);
    }

    @Test
    public void stickMoveChangesRudderData() {
        // A static flag, set to false so the result does not depend on what an earlier test left
        // behind.
        Applications.isRightHandMode = false;
        Rudder rudder = activity.findViewById(R.id.rudder_lw93main);
        // Positions are taken in a 960-unit design space and scaled: for a 960x480 rudder, x =
        // 270, radius = 120 and y = 150 + 120 = 270.
        float x = 270f * rudder.getWidth() / 960, y = 300f * rudder.getHeight() / 960 + 120f * rudder.getWidth() / 960;
        float radius = 120f * rudder.getWidth() / 960;
        long t = SystemClock.uptimeMillis();
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving up by one full radius must give 2000 in rudderdata[3] while rudderdata[4] stays
        // at 1500.
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - radius, 0));
        assertEquals(2000, FlyCtrl.rudderdata[3]);
        assertEquals(1500, FlyCtrl.rudderdata[4]);
        // Letting go must bring rudderdata[3] back to 1500.
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - radius, 0));
        assertEquals(1500, FlyCtrl.rudderdata[3]);
        // The right knob is not drawn, but its pad still steers.
        float rx = 690f * rudder.getWidth() / 960;
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rx, y, 0));
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, rx + radius, y, 0));
        assertEquals(2000, FlyCtrl.rudderdata[1]);
        assertEquals(1500, FlyCtrl.rudderdata[2]);
    }

    @Test
    public void sliderMadeInCodeDrawsAndReportsRelease() {
        LWVerticalSlider slider = new LWVerticalSlider(activity);
        // 9 is a value the listener is not expected to report, so reading 0 proves the listener
        // was called.
        int[] state = {9};
        slider.setOnStateChangedListener(s -> state[0] = s);
        // An exact 70x700 measure and layout give the view its bounds, so the touch at its centre
        // (35, 350) lands inside.
        slider.measure(View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 70, 700);
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 35, 350));
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 35, 350));
        // Drawing into a real bitmap after the touch runs the view's drawing code; the test fails
        // if that throws.
        slider.draw(new Canvas(Bitmap.createBitmap(70, 700, Bitmap.Config.ARGB_8888)));
        assertEquals(0, state[0]);
    }

    /** The stand-in's picture buffer, which the native library's allocateMemo and releaseMemo model. */
    private static int[] yuvBuffer() {
        try {
            // A static field, hence the null receiver in get.
            Field f = YuvUtils.class.getDeclaredField("argb");
            f.setAccessible(true);
            return (int[]) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void buffersAreSizedAgainOnReconnectAndToEachPicture() throws Exception {
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        // A second picture as wide as the first, but shorter.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(drone.getRoot(), "camera/0002.jpg"));
        // Stops the running stream and starts a new one with the same flag.
        LWAPIManeger.getInstance().reConnect(GalnovikLib.HD_flag);
        // The stopped stream frees them, the new one takes them again, sized to each picture.
        waitFor(() -> yuvBuffer() == null);
        waitFor(() -> yuvBuffer() != null);
        waitFor(() -> {
            int[] buffer = yuvBuffer();
            // 64 * 40 = 2560 entries, one per pixel of the shorter picture.
            return buffer != null && buffer.length == 64 * 40;
        });
    }

    @Test
    public void streamGoesOnPastAGarbledPicture() throws Exception {
        // A picture that arrived garbled: as on a phone, no bitmap decodes from it.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Only 0002.jpg is garbled; 0001.jpg is still a good picture.
        Files.write(new File(drone.getRoot(), "camera/0002.jpg").toPath(), "garbled".getBytes());
        AtomicInteger frames = new AtomicInteger();
        LWAPIManeger.getInstance().reConnect(GalnovikLib.HD_flag);
        // A dynamic proxy implements DataCb and counts onFrameRecv calls; every method returns
        // null.
        LWAPIManeger.getInstance().setDataCb((LWAPIManeger.DataCb) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {LWAPIManeger.DataCb.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onFrameRecv")) {
                        frames.incrementAndGet();
                    }
                    return null;
                }));
        // Six frames from a folder of two pictures means delivery did not stop at the garbled one.
        waitFor(() -> frames.get() >= 6);
    }

    @Test
    public void musicEndingAfterTheScreenLetGoEndsTheRecording() throws Exception {
        LWAPIManeger manager = LWAPIManeger.getInstance();
        // The music is the raw handclap resource, with 15 passed alongside it; the same 15 goes to
        // startRecFilter.
        manager.setAAC("", R.raw.s15_handclap, 15);
        manager.startRecFilter(new File(drone.getRoot(), "mv.mp4").getPath(), true, 15);
        // Drops the data callback before the music ends, as when the screen has let the stream go.
        manager.setDataCbNull();
        ((LWMediaMuxer.ReadAacFile) field(LWMediaMuxer.getInstance(), "mReadAacFile")).onReadFinish();
        assertFalse(manager.isRecording93());
        // The manager is a singleton, so the music setting is cleared with -1 values before the
        // next test.
        manager.setAAC("", -1, -1);
    }

    @Test
    public void unfilteredRecordingOfPicturesHoldsNoBlankFrames() throws Exception {
        // An encoder that takes planar frames only. It notes the first pixel's luma of each frame.
        addPhoneEncoder(CodecCapabilities.COLOR_FormatYUV420Planar);
        Set<Integer> lumas = ConcurrentHashMap.newKeySet();
        AtomicInteger encoded = new AtomicInteger();
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                1920 * 1080 * 3 / 2, 64, (in, out) -> {
                    lumas.add(in.get(in.position()) & 0xFF);
                    encoded.incrementAndGet();
                    out.put(new byte[16]);
                }));
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        LWAPIManeger manager = LWAPIManeger.getInstance();
        // Paired with the call in finally, so the second setFilter runs even if the wait below
        // times out.
        manager.setFilter();
        try {
            // First call starts the recording and the second stops it, after at least four frames
            // have gone to the encoder.
            manager.takeRecord93();
            waitFor(() -> encoded.get() >= 4);
            manager.takeRecord93();
        } finally {
            manager.setFilter();
        }
        // Only the camera's white pictures.
        assertEquals("[235]", lumas.toString());
    }

    @Test
    public void stoppingARecordingOfAnH264StreamReleasesTheEncoder() throws Exception {
        // The camera now sends H.264: one key frame, over and over.
        assertTrue(new File(drone.getRoot(), "camera/0001.jpg").delete());
        // jcodec encodes a zero-filled 64x48 picture into a 64 KB buffer; the remaining bytes of
        // the returned data form the key frame.
        ByteBuffer unit = H264Encoder.createH264Encoder()
                .encodeFrame(Picture.create(64, 48, ColorSpace.YUV420J), ByteBuffer.allocate(65536)).getData();
        byte[] bytes = new byte[unit.remaining()];
        unit.get(bytes);
        Files.write(new File(drone.getRoot(), "camera/0001.h264").toPath(), bytes);
        addPhoneEncoder(CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(65536, 64, (in, out) -> out.put(new byte[16])));
        LWAPIManeger manager = LWAPIManeger.getInstance();
        AtomicInteger decoded = new AtomicInteger();
        manager.reConnect(GalnovikLib.HD_flag);
        manager.setDataCb((LWAPIManeger.DataCb) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {LWAPIManeger.DataCb.class}, (proxy, method, args) -> {
                    // Counts only the four-argument onFrameRecv whose fourth argument is true.
                    if (method.getName().equals("onFrameRecv") && args.length == 4 && (boolean) args[3]) {
                        decoded.incrementAndGet();
                    }
                    return null;
                }));
        // Recording begins only once at least one frame of the H.264 stream has come through.
        waitFor(() -> decoded.get() > 0);
        manager.takeRecord93();
        // The encoder's codec field is set while recording and must be null again after the second
        // takeRecord93.
        assertNotNull(field(LWH264Encoder.getInstance(), "codec"));
        manager.takeRecord93();
        assertNull(field(LWH264Encoder.getInstance(), "codec"));
    }
}
